/*
 * Stores polls in a local SQLite database as three linked tables (polls per section, questions per
 * poll, answer options per question) and turns a poll's saved choices into a JSON string. The add
 * methods upsert incoming rows by primary key while keeping the user's saved choice columns, and
 * the set methods record which option or free-text answer was picked. getVoteItemContent loads a
 * poll's questions with their options, which getAllResults then checks and serializes. Every
 * method opens the database named by DB_NAME itself and closes it before returning, so no
 * connection is held between calls.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.Model;

import static android.content.Context.MODE_PRIVATE;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.ValidationObject;
import com.welbedex.moyproffsoyuz.Objects.NameIdTabsObject;
import com.welbedex.moyproffsoyuz.Objects.VotingObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ModelVoting {
    /**
     * Column names of the voteslist table; the same "_id" and "sort" names recur in the other two
     * tables, so joined queries qualify them with the table name.
     */
    public static final String COLUMN_ID_VotesList = "_id";
    public static final String COLUMN_NAME_VotesList = "name";
    public static final String COLUMN_SECTION_ID_VotesList = "section_id";
    public static final String COLUMN_SORT_VotesList = "sort";

    public static final String COLUMN_VOTE_ID_VoteQuestions = "vote_id";
    public static final String COLUMN_SORT_VoteQuestions = "sort";
    public static final String COLUMN_CUSTOM_VoteQuestions = "custom";
    public static final String COLUMN_ID_VoteQuestions = "_id";
    public static final String COLUMN_QUESTION_VoteQuestions = "question";
    /**
     * On a question row this flag is 1 when the free-text answer is the selected choice and 0 when
     * a listed option is, as written by setCustomRadioAnswer and setRadioAnswer.
     */
    public static final String COLUMN_IS_CHECKED_VoteQuestions = "is_checked";
    public static final String COLUMN_CUSTOM_ANSWER_VoteQuestions = "custom_answer";


    public static final String COLUMN_QUESTION_ID_VOTE_ANSWERS = "question_id";
    public static final String COLUMN_ANSWER_VOTE_ANSWERS = "answer";
    public static final String COLUMN_SORT_VOTE_ANSWERS = "sort";
    /**
     * On an answer row this flag is 1 for the selected option of its question; setRadioAnswer
     * keeps at most one such row per question.
     */
    public static final String COLUMN_IS_CHECKED_VOTE_ANSWERS = "is_checked";
    public static final String COLUMN_ID_VOTE_ANSWERS = "_id";


    // DB
    private final String DB_NAME = "mydb";
    /**
     * Polls belong to a section; deleting the referenced section row cascades to its polls, then
     * to their questions and answers through the foreign keys below.
     */
    public static final String DB_TABLE_VotesList = "voteslist";
    public static final String DB_CREATE_VotesList =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_VotesList + " (" +
                    COLUMN_ID_VotesList + " integer primary key " + "  " + "," +
                    COLUMN_SORT_VotesList + " integer " + " not null" + "," +
                    COLUMN_NAME_VotesList + " text " + " not null"+ ", " +
                    COLUMN_SECTION_ID_VotesList + " integer "+ " not null" +", "
                    + "FOREIGN KEY("+ COLUMN_SECTION_ID_VotesList+") REFERENCES section(_id) " + " ON DELETE CASCADE" + "  "
                    +")" + "  " + ";";

    /**
     * Besides the question text, each question row carries the user's free-text answer and the
     * custom-choice flag, both with defaults so a fresh row starts unanswered.
     */
    public static final String DB_TABLE_VoteQuestions = "votequestions";
    public static final String DB_CREATE_VoteQuestions =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_VoteQuestions + " (" +
                    COLUMN_ID_VoteQuestions + " integer primary key " + " " + ", " +
                    COLUMN_VOTE_ID_VoteQuestions + " integer "+ "  not null" + ", " +
                    COLUMN_SORT_VoteQuestions + " integer "+ "  not null" + ", " +
                    COLUMN_CUSTOM_VoteQuestions + " integer "+ "  not null" + ", " +
                    COLUMN_IS_CHECKED_VoteQuestions  + " integer DEFAULT 0 " + "   not null"+ ", " +
                    COLUMN_CUSTOM_ANSWER_VoteQuestions  + " text DEFAULT '' " + " not null"+ " , " +
                    COLUMN_QUESTION_VoteQuestions  + " text "+ "  not null" +",  "
                    + "FOREIGN KEY("+ COLUMN_VOTE_ID_VoteQuestions+") " + "REFERENCES "+DB_TABLE_VotesList+"("+COLUMN_ID_VotesList+") " +" ON DELETE CASCADE"
                    +");";

    /**
     * is_checked here has DEFAULT 0 but no NOT NULL, unlike the question table, so it may hold
     * NULL.
     */
    public static final String DB_TABLE_VOTE_ANSWERS = "voteanswers";
    public static final String DB_CREATE_VOTE_ANSWERS =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_VOTE_ANSWERS + " (" +
                    COLUMN_ID_VOTE_ANSWERS + " integer primary key " + " " + ", " +
                    COLUMN_SORT_VOTE_ANSWERS + " integer"+ "  not null" + ", " +
                    COLUMN_QUESTION_ID_VOTE_ANSWERS + " integer"+ "   not null" + ", " +
                    COLUMN_IS_CHECKED_VOTE_ANSWERS + " integer " +" DEFAULT 0" + ", " +
                    COLUMN_ANSWER_VOTE_ANSWERS + " text "+ " not null" +" ,  " +
                    "FOREIGN KEY("+ COLUMN_QUESTION_ID_VOTE_ANSWERS+") " + "REFERENCES "+DB_TABLE_VoteQuestions+"("+COLUMN_ID_VoteQuestions+")" +" ON DELETE CASCADE"
                    +");";

    /**
     * Builds a JSON object keyed by question id, each value being {"custom": text} or {"number":
     * answerId}. Success starts true and, once cleared, stays false, so rows are added to the map
     * only while all earlier questions were valid and the JSON is set only when every question
     * passed. Every failing question is still recorded in bad_quest_ids by its list position, not
     * its id. Example: questions with ids 7, 9, 12 where 9 has nothing chosen gives bad_quest_ids
     * [1] and no result string.
     */
    public ValidationObject getAllResults(Context mContext, int VOTING_ID, SQLiteDatabase myDB) {
        ValidationObject result = new ValidationObject();
        result.setSuccesfull(true);
        Map<String,  Map<String,String>> toJson = new HashMap<String, Map<String,String>>();
        List<VotingObject> objects = getVoteItemContent(mContext, VOTING_ID, myDB);
        for (int i = 0; i < objects.size(); i++){
            Map<String,String> detail_result = new HashMap<>();

            // The question-level flag decides which answer kind counts: a chosen custom option
            // needs non-blank text, otherwise one checked listed option is required.
            if (objects.get(i).getIs_checked_custom_answwer() == 1 ){
               String  custom_answer = objects.get(i).getCustom_answer();
               if (!custom_answer.trim().equals("")){
                   detail_result.put("custom", custom_answer);
               }else{
                   result.setSuccesfull(false);
                   result.bad_quest_ids.add(i);
               }

            }else{
                String answers_string = getRadioResult(objects.get(i));
                if (answers_string.trim().equals("")){
                    result.setSuccesfull(false);
                    result.bad_quest_ids.add(i);
                }else{
                    detail_result.put("number", answers_string );
                }

            }
            // Checked after each question, so the map stops growing at the first failure even
            // though later questions are still validated.
            if (result.isSuccesfull()){
                toJson.put(String.valueOf(objects.get(i).getQuest_id()), detail_result);
            }

        }
        if (result.isSuccesfull()){
            JSONObject jsonObject = new JSONObject(toJson);
            String finalResultString = jsonObject.toString();
            result.setResult(finalResultString);
        }


        return result;
    }


   /**
    * Walks the parallel is_checked and answer id lists filled by getVoteItemContent and returns
    * the id at the last position whose flag is 1, as text. With no checked option it returns the
    * empty string, which getAllResults treats as unanswered. Example: flags [0,1,0] with ids
    * [40,41,42] gives "41".
    */
   String getRadioResult(VotingObject item){
       String result = "";
       ArrayList<Integer> is_checked =  item.getIs_checked();
       for (int i = 0; i < is_checked.size(); i++){
           if (is_checked.get(i) == 1){
               result = String.valueOf(item.getAnswers_ids().get(i));
           }
       }
       return result;
    }





    /**
     * Marks the free-text choice as selected for a question by clearing every option flag of that
     * question and setting the question's own flag to 1, so the two kinds of selection never both
     * appear chosen.
     */
    public void setCustomRadioAnswer(int question_id, Context mContext, SQLiteDatabase myDB) {



        final String SQL_UPDATE_SET_ANSWERS = "Update " + DB_TABLE_VOTE_ANSWERS + " SET " + COLUMN_IS_CHECKED_VOTE_ANSWERS + " = " + 0 + " " + " WHERE " + COLUMN_QUESTION_ID_VOTE_ANSWERS + " = " + question_id;
        final String SQL_UPDATE_SET_QUESTIONS = "Update " + DB_TABLE_VoteQuestions + " SET " + COLUMN_IS_CHECKED_VoteQuestions + " =  " + 1 + " WHERE " + COLUMN_ID_VoteQuestions + " = " + question_id;

        SQLiteDatabase mydatabase = mContext.openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        mydatabase.execSQL(SQL_UPDATE_SET_ANSWERS);
        mydatabase.execSQL(SQL_UPDATE_SET_QUESTIONS);
        mydatabase.close();



    }

    /**
     * Selects one listed option: first clears every option of the question, then sets the chosen
     * answer row, then clears the question's custom flag. The zeroing must run before the setting
     * statement, otherwise the chosen row would be reset along with the rest.
     */
    public void setRadioAnswer(int answer_id, int question_id,  Context mContext, SQLiteDatabase myDB) {

        final String SQL_UPDATE_SET_ANSWERS_ZERO = "Update " + DB_TABLE_VOTE_ANSWERS + " SET " + COLUMN_IS_CHECKED_VOTE_ANSWERS + " = " + 0 + " " + " WHERE " + COLUMN_QUESTION_ID_VOTE_ANSWERS + " = " + question_id;
        final String SQL_UPDATE_SET_ANSWERS_ONE = "Update " + DB_TABLE_VOTE_ANSWERS + " SET " + COLUMN_IS_CHECKED_VOTE_ANSWERS + " = " + 1 + " " + " WHERE " + COLUMN_ID_VOTE_ANSWERS + " = " + answer_id;
        final String SQL_UPDATE_SET_QUESTIONS = "Update " + DB_TABLE_VoteQuestions + " SET " + COLUMN_IS_CHECKED_VoteQuestions + " =  " + 0 + " WHERE " + COLUMN_ID_VoteQuestions + " = " + question_id;

        SQLiteDatabase mydatabase = mContext.openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        mydatabase.execSQL(SQL_UPDATE_SET_ANSWERS_ZERO);
        mydatabase.execSQL(SQL_UPDATE_SET_ANSWERS_ONE);
        mydatabase.execSQL(SQL_UPDATE_SET_QUESTIONS);
        mydatabase.close();
    }

    /**
     * Saves the user's free-text answer for a question while copying every other column from the
     * existing row through subqueries. If no row with that id exists, the vote_id subquery yields
     * NULL and the NOT NULL constraint without a default makes execSQL throw.
     */
    public void setCustomAnswer(int question_id, String answer, Context mContext, SQLiteDatabase myDB) {


        SQLiteDatabase mydatabase = mContext.openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_CUSTOM_ANSWER_VoteQuestions, answer);
        // update table itself
        String SQL_REPLACE_QUESTION_TABLE =
                "INSERT OR REPLACE INTO "
                        + DB_TABLE_VoteQuestions
                        + " ("
                        + COLUMN_ID_VoteQuestions
                        + ", "
                        + COLUMN_VOTE_ID_VoteQuestions
                        + ", "
                        + COLUMN_SORT_VoteQuestions
                        + ","
                        + COLUMN_QUESTION_VoteQuestions
                        + ","
                        + COLUMN_CUSTOM_VoteQuestions
                        + ", "
                        + COLUMN_CUSTOM_ANSWER_VoteQuestions
                        + ", "
                        + COLUMN_IS_CHECKED_VoteQuestions
                        + " ) "
                        + " VALUES "
                        + "("
                        + question_id
                        + ","
                        + "(SELECT "+ COLUMN_VOTE_ID_VoteQuestions+" FROM "+DB_TABLE_VoteQuestions+" WHERE " + COLUMN_ID_VoteQuestions + " =" + question_id + ")"
                        + ","
                        + "(SELECT "+ COLUMN_SORT_VoteQuestions+" FROM "+DB_TABLE_VoteQuestions+" WHERE " + COLUMN_ID_VoteQuestions + " =" + question_id + ")"
                        + ","
                        + "(SELECT "+ COLUMN_QUESTION_VoteQuestions+" FROM "+DB_TABLE_VoteQuestions+" WHERE " + COLUMN_ID_VoteQuestions + " =" + question_id + ")"
                        + ","
                        + "(SELECT "+ COLUMN_CUSTOM_VoteQuestions+" FROM "+DB_TABLE_VoteQuestions+" WHERE " + COLUMN_ID_VoteQuestions + " =" + question_id + ")"
                        + "," + "'" + answer.replaceAll("'", "''") + "' "
                        +","+"(SELECT "+ COLUMN_IS_CHECKED_VoteQuestions +" FROM "+DB_TABLE_VoteQuestions+" WHERE " + COLUMN_ID_VoteQuestions + " =" + question_id + ")"
                        + ")";
        // Single quotes in the answer are doubled so the text stays one SQL literal, for example
        // it's becomes 'it''s'.
        mydatabase.execSQL(SQL_REPLACE_QUESTION_TABLE);

        // Writes the same text again through a parameterized ContentValues update on the row just
        // replaced.
        mydatabase.update(DB_TABLE_VoteQuestions, cv, COLUMN_ID_VoteQuestions + " = " + question_id, null);

        mydatabase.close();
    }




    /**
     * Inserts a poll or, when a row with the same _id exists, replaces it whole, since the poll
     * table has no user-state columns to keep.
     */
    public void addVotes(int _id, int sort, String voteName, int id_section,  Context mContext, SQLiteDatabase myDB) {

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID_VotesList, _id);
        cv.put(COLUMN_SORT_VotesList, sort);
        cv.put(COLUMN_NAME_VotesList, voteName);
        cv.put(COLUMN_SECTION_ID_VotesList, id_section);

        SQLiteDatabase mydatabase = mContext.openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        mydatabase.replace(DB_TABLE_VotesList, null, cv);

        mydatabase.close();
    }

    /**
     * Upserts a question from incoming data while preserving the user's state: the subqueries read
     * custom_answer and is_checked from the current row before REPLACE swaps it. For a new _id
     * they return NULL, and SQLite's REPLACE conflict handling then substitutes the column
     * defaults '' and 0 for those NOT NULL columns.
     */
    public void addVoteQuestions(int _id, int vote_id , int sort ,  String quest,  int is_custom , Context mContext, SQLiteDatabase myDB) {


        SQLiteDatabase mydatabase = mContext.openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        String SQL_REPLACE_QUESTION_TABLE =
                "INSERT OR REPLACE INTO "
                        + DB_TABLE_VoteQuestions
                        + " ("
                        + COLUMN_ID_VoteQuestions
                        + ", "
                        + COLUMN_VOTE_ID_VoteQuestions
                        + ", "
                        + COLUMN_SORT_VoteQuestions
                        + ","
                        + COLUMN_QUESTION_VoteQuestions
                        + ","
                        + COLUMN_CUSTOM_VoteQuestions
                        + ", "
                        + COLUMN_CUSTOM_ANSWER_VoteQuestions
                        + ", "
                        + COLUMN_IS_CHECKED_VoteQuestions
                        + " ) "
                        + " VALUES "
                        + "("
                        + _id
                        + ","
                        + vote_id
                        + ","
                        + sort
                        + ","
                        + " '" + quest.replaceAll("'", "''") + "' "
                        + ","
                        + is_custom
                        + "," + "(SELECT "+ COLUMN_CUSTOM_ANSWER_VoteQuestions+" FROM "+DB_TABLE_VoteQuestions+" WHERE " + COLUMN_ID_VoteQuestions + " =" +_id + ")"
                        +","+"(SELECT "+ COLUMN_IS_CHECKED_VoteQuestions +" FROM "+DB_TABLE_VoteQuestions+" WHERE " + COLUMN_ID_VoteQuestions + " =" + _id+ ")"
                        + ")";
        mydatabase.execSQL(SQL_REPLACE_QUESTION_TABLE);


        mydatabase.close();
    }

    /**
     * Upserts an answer option and carries over its is_checked flag through a subquery on the same
     * _id; for a new option that subquery is NULL and, as the column allows NULL, NULL is stored.
     */
    public void addVoteAnswers(int _id, int question_id , int sort ,  String answer,  Context mContext, SQLiteDatabase myDB) {


        // Quotes are doubled because the text is spliced into the SQL literal below.
        String answer_f = answer.replaceAll("'", "''");

        SQLiteDatabase mydatabase = mContext.openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        String SQL_REPLACE_ANSWERS_TABLE =
                "INSERT OR REPLACE INTO "
                        + DB_TABLE_VOTE_ANSWERS
                        + " ("
                        + COLUMN_ID_VOTE_ANSWERS
                        + ", "
                        + COLUMN_QUESTION_ID_VOTE_ANSWERS
                        + ", "
                        + COLUMN_SORT_VOTE_ANSWERS
                        + ","
                        + COLUMN_ANSWER_VOTE_ANSWERS
                        + ", "
                        + COLUMN_IS_CHECKED_VOTE_ANSWERS
                        + ") "
                        + " VALUES "
                        + "("
                        + _id
                        + "," + question_id
                        + "," + sort
                        + ", " + "'" + answer_f + "'"
                        +","+"(SELECT "+ COLUMN_IS_CHECKED_VOTE_ANSWERS +" FROM "+DB_TABLE_VOTE_ANSWERS+" WHERE " + COLUMN_ID_VOTE_ANSWERS + " =" + _id+ ")"
                        + ")";
        mydatabase.execSQL(SQL_REPLACE_ANSWERS_TABLE);



        mydatabase.close();
    }

    /**
     * Returns id and name of each poll in a section that has at least one question: the inner join
     * drops polls without questions, and GROUP BY collapses the one joined row per question back
     * to one row per poll. Order is by sort, then id for ties. An empty section yields an empty
     * list.
     */
    public ArrayList<NameIdTabsObject> getTabsForVoting(Context mContext, int section_id, SQLiteDatabase myDB) {
        SQLiteDatabase mydatabase = mContext.openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        // The section id is compared as a quoted literal; the integer affinity of section_id makes
        // SQLite compare it numerically.
        Cursor mCursor = mydatabase.rawQuery("SELECT "+ DB_TABLE_VotesList+"."+COLUMN_ID_VotesList+", "+DB_TABLE_VotesList+"."+COLUMN_NAME_VotesList+" FROM  "+DB_TABLE_VotesList +"   INNER JOIN "+DB_TABLE_VoteQuestions+" ON "+DB_TABLE_VotesList+"."+COLUMN_ID_VotesList+" = "+DB_TABLE_VoteQuestions+"."+COLUMN_VOTE_ID_VoteQuestions +"   WHERE "+COLUMN_SECTION_ID_VotesList+" ='" + section_id + "'" + "  GROUP BY "+DB_TABLE_VotesList+"."+COLUMN_ID_VotesList + "   ORDER BY "+ DB_TABLE_VotesList+"."+COLUMN_SORT_VotesList + ", "+DB_TABLE_VotesList+"."+COLUMN_ID_VotesList, null);
        ArrayList<NameIdTabsObject> votings = new ArrayList<>();
        // moveToFirst followed by the isAfterLast check skips the loop when the query returned no
        // rows.
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                NameIdTabsObject additional_info = new NameIdTabsObject(mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_VotesList)), mCursor.getString(mCursor.getColumnIndex(COLUMN_NAME_VotesList)));
                votings.add(additional_info);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        mydatabase.close();
        return votings;
    }

    /**
     * Loads a poll's questions in sort order and, for each one, runs a second query for its
     * options in sort order. The three option lists are filled in step, so the same index in
     * answers, answers_ids and is_checked always refers to one option row; getRadioResult relies
     * on that alignment. A poll without questions gives an empty list.
     */
    public ArrayList<VotingObject> getVoteItemContent( Context mContext, int voting_id, SQLiteDatabase myDB) {

        SQLiteDatabase mydatabase = mContext.openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        ArrayList<VotingObject> result = new ArrayList<>();


        Cursor mCursor = mydatabase.rawQuery("SELECT * FROM  " + DB_TABLE_VoteQuestions + " WHERE " + COLUMN_VOTE_ID_VoteQuestions + " = " + voting_id + " ORDER BY " + COLUMN_SORT_VoteQuestions, null);
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                int quest_id = mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_VoteQuestions));
                String quest_text = mCursor.getString(mCursor.getColumnIndex(COLUMN_QUESTION_VoteQuestions));
                int is_custom = mCursor.getInt(mCursor.getColumnIndex(COLUMN_CUSTOM_VoteQuestions));
                String custom_answer = mCursor.getString(mCursor.getColumnIndex(COLUMN_CUSTOM_ANSWER_VoteQuestions));
                // The question's is_checked column is passed on as the custom-answer flag that
                // getAllResults tests.
                int is_checked_custom = mCursor.getInt(mCursor.getColumnIndex(COLUMN_IS_CHECKED_VoteQuestions));
                ArrayList<String> answers = new ArrayList<>();
                ArrayList<Integer> answers_ids = new ArrayList<>();
                ArrayList<Integer> is_checked = new ArrayList<>();


                // The options cursor is closed inside the loop before the next question, so at
                // most two cursors are open at once.
                Cursor mCursorAnswers = mydatabase.rawQuery("SELECT * FROM  " + DB_TABLE_VOTE_ANSWERS + "  WHERE " + COLUMN_QUESTION_ID_VOTE_ANSWERS + "  = " + quest_id + " ORDER BY " + COLUMN_SORT_VOTE_ANSWERS, null);
                mCursorAnswers.moveToFirst();
                if (!mCursorAnswers.isAfterLast()) {
                    do {
                        String answer_text = mCursorAnswers.getString(mCursorAnswers.getColumnIndex(COLUMN_ANSWER_VOTE_ANSWERS));
                        Integer answer_id = mCursorAnswers.getInt(mCursorAnswers.getColumnIndex(COLUMN_ID_VOTE_ANSWERS));
                        Integer is_checked_i = mCursorAnswers.getInt(mCursorAnswers.getColumnIndex(COLUMN_IS_CHECKED_VOTE_ANSWERS));
                        answers.add(answer_text);
                        answers_ids.add(answer_id);
                        is_checked.add(is_checked_i);


                    } while (mCursorAnswers.moveToNext());
                }
                mCursorAnswers.close();

                result.add(new VotingObject(quest_id, quest_text, is_custom, answers, answers_ids, is_checked, custom_answer, is_checked_custom));
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        mydatabase.close();
        return result;
    }

    /**
     * Looks up the section of a poll; the loop keeps the last row, but _id is the primary key so
     * there is at most one. Returns 0 when the poll is not found.
     */
    public int getSectionIdForVoteId(int voteId, Context mContext, SQLiteDatabase myDB) {
        SQLiteDatabase mydatabase = mContext.openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        Cursor mCursor = mydatabase.rawQuery("SELECT "+COLUMN_SECTION_ID_VotesList+" FROM " + DB_TABLE_VotesList + " WHERE " + COLUMN_ID_VotesList + " = " + voteId, null);
        int result = 0;
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
               result = mCursor.getInt(mCursor.getColumnIndex(COLUMN_SECTION_ID_VotesList));
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        mydatabase.close();
        return result;
    }

    /**
     * Finds a question's section by joining the question to its poll through vote_id; returns 0
     * when the question or its poll is missing.
     */
    public int getSectionIdForQuestionId(int questionId, Context mContext, SQLiteDatabase myDB) {
        SQLiteDatabase mydatabase = mContext.openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        Cursor mCursor = mydatabase.rawQuery("SELECT "+COLUMN_SECTION_ID_VotesList+" FROM " + DB_TABLE_VotesList + " INNER JOIN "+DB_TABLE_VoteQuestions   + "  ON "+ DB_TABLE_VotesList+"."+COLUMN_ID_VotesList   + "  =" +DB_TABLE_VoteQuestions +"."+COLUMN_VOTE_ID_VoteQuestions+ "  WHERE "+DB_TABLE_VoteQuestions+"."+COLUMN_ID_VoteQuestions + " = " + questionId, null);
        int result = 0;
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                result = mCursor.getInt(mCursor.getColumnIndex(COLUMN_SECTION_ID_VotesList));
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        mydatabase.close();
        return result;
    }
}
