/*
 * Keeps multi-question votings in a local SQLite database and rebuilds them for display and
 * submission. Three tables form a chain: votings belong to a section, questions belong to a
 * voting, and answers belong to a question, each linked by a cascading foreign key. The add
 * methods upsert data received from the server while carrying over what the user has already
 * entered. The setters and saveData record the user's choices and progress, and getVoteItemContent
 * reads everything back, which getJsonResult turns into the payload string. Each method opens its
 * own connection to DB_NAME and closes it before returning.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MULTI_VOTING.Model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welbedex.moyproffsoyuz.Objects.NameIdTabsObject;
import com.welbedex.moyproffsoyuz.Objects.VotingObjectNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ModelMultyVoting {

    private final String DB_NAME = "mydb";

    public static final String DB_TABLE_VoteQuestions = "NEWvotequestions";
    public static final String COLUMN_ID_VoteQ = "_id";
    public static final String COLUMN_VOTE_ID_VoteQ = "vote_id";
    public static final String COLUMN_SORT_VoteQ = "sort";
    public static final String COLUMN_QUEST_NAME_Q = "quest_name";
    public static final String COLUMN_HAVE_CUSTOM_Q = "have_custom";
    public static final String COLUMN_CUSTOM_ANSWER_Q = "custom_answer";
    public static final String COLUMN_IS_CHECKED_Q = "is_checked_custom";
    public static final String COLUMN_ANSWER_IDS_Q = "answer_ids";
    public static final String COLUMN_ANSWER_LIMIT_Q = "answersLimit";
    public static final String COLUMN_IS_VALID_Q = "is_valid";
    public static final String COLUMN_ACTUAL_QUEST_ID = "actual_quest_id";
    /**
     * The columns the server fills have no default, while the user-state columns (is_valid,
     * is_checked_custom, answer_ids, custom_answer) carry defaults, so a freshly inserted question
     * starts unanswered.
     */
    public static final String DB_CREATE_VoteQuestions =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_VoteQuestions + " ("
                    + COLUMN_ID_VoteQ + " integer primary key  , "
                    + COLUMN_VOTE_ID_VoteQ + " integer   not null, "
                    + COLUMN_ANSWER_LIMIT_Q + " integer   not null, "
                    + COLUMN_IS_VALID_Q + " integer DEFAULT 0  not null, "
                    + COLUMN_SORT_VoteQ + " integer  DEFAULT 0 not null, "
                    + COLUMN_HAVE_CUSTOM_Q + " integer   not null, "
                    + COLUMN_IS_CHECKED_Q + " integer DEFAULT 0    not null, "
                    + COLUMN_ANSWER_IDS_Q + " text DEFAULT ''  not null , "
                    + COLUMN_CUSTOM_ANSWER_Q + " text DEFAULT ''  not null , "
                    + COLUMN_QUEST_NAME_Q + " text   not null, "
                    + " FOREIGN KEY(" + COLUMN_VOTE_ID_VoteQ + ") REFERENCES NEWvoteslist(_id)  ON DELETE CASCADE);";


    public static final String DB_TABLE_VotesList = "NEWvoteslist";
    public static final String COLUMN_ID_VotesList = "_id";
    public static final String COLUMN_SORT_VotesList = "sort";
    public static final String COLUMN_SECTION_ID_VotesList = "section_id";
    public static final String COLUMN_NAME_VotesList = "name";

    /**
     * actual_quest_id holds the question position the user last reached in this voting;
     * setActualQuest writes it and getActualQuest reads it.
     */
    public static final String DB_CREATE_VotesList =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_VotesList + " ("
                    + COLUMN_ID_VotesList + " integer primary key, "
                    + COLUMN_SORT_VotesList + " integer DEFAULT 0  not null , "
                    + COLUMN_ACTUAL_QUEST_ID + " integer DEFAULT 0  not null, "
                    + COLUMN_NAME_VotesList + " text  not null, "
                    + COLUMN_SECTION_ID_VotesList + " integer  not null,  FOREIGN KEY(section_id) REFERENCES section(_id)  ON DELETE CASCADE  )  ;";

        public static final String DB_TABLE_VOTE_ANSWERS = "NEWvoteanswers";

    public static final String COLUMN_ID_VOTE_ANSWERS = "_id";
    public static final String COLUMN_ANSWER_VOTE_ANSWERS = "answer";
    public static final String COLUMN_SORT_VOTE_ANSWERS = "sort";
    public static final String COLUMN_QUESTION_ID_VOTE_ANSWERS = "question_id";
    public static final String COLUMN_IS_CHECKED_VOTE_ANSWERS = "is_checked";
    /**
     * Unlike the other state columns, is_checked is not declared NOT NULL, so a new answer
     * inserted through addVoteAnswers stores NULL there until saveCheck sets a value.
     */
    public static final String DB_CREATE_VOTE_ANSWERS =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_VOTE_ANSWERS + " ("
                    + COLUMN_ID_VOTE_ANSWERS + " integer primary key  , "
                    + COLUMN_SORT_VOTE_ANSWERS + " integer  not null, "
                    + COLUMN_QUESTION_ID_VOTE_ANSWERS + " integer   not null, "
                    + COLUMN_IS_CHECKED_VOTE_ANSWERS + " integer  DEFAULT 0, "
                    + COLUMN_ANSWER_VOTE_ANSWERS + " text  not null ," +
                    "  FOREIGN KEY(" + COLUMN_QUESTION_ID_VOTE_ANSWERS + ") REFERENCES NEWvotequestions(_id) ON DELETE CASCADE);";

    /**
     * Writes the position straight into the voting row; if no row has that id, the update changes
     * nothing.
     */
    public void setActualQuest(int voting_id, int position, Context context, SQLiteDatabase mDB) {
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        String strSQL = "UPDATE " + DB_TABLE_VotesList + " SET " + COLUMN_ACTUAL_QUEST_ID + " = " +
                position + " WHERE " + COLUMN_ID_VotesList + " = " + voting_id;
        db.execSQL(strSQL);
        db.close();
    }

    /**
     * The value is stored as given; getRadioResult counts an answer as picked only when its flag
     * equals 1.
     */
    public void saveCheck(int anser_id, int value, Context context, SQLiteDatabase mDB) {
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        String strSQL = "UPDATE " + DB_TABLE_VOTE_ANSWERS + " SET " + COLUMN_IS_CHECKED_VOTE_ANSWERS + " = " +
                value + " WHERE " + COLUMN_ID_VOTE_ANSWERS + " = " + anser_id;
        db.execSQL(strSQL);
        db.close();
    }

    /**
     * Returns 0 when the voting row is missing; because _id is the primary key, the loop sees at
     * most one row.
     */
    public int getActualQuest(int voting_id, Context context, SQLiteDatabase mDB) {
        int position = 0;
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        String query = "SELECT " + COLUMN_ACTUAL_QUEST_ID + " FROM " + DB_TABLE_VotesList +
                " WHERE " + COLUMN_ID_VotesList + " = " + voting_id;

        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            do {
                position = cursor.getInt(cursor.getColumnIndex(COLUMN_ACTUAL_QUEST_ID));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return position;
    }

    public void saveData(int quest_id, int valid, String custom, Context context, SQLiteDatabase mDB) {
        // Single quotes are doubled so the text fits inside the SQL string literal, e.g. it's
        // becomes it''s.
        String escaped = custom.replaceAll("'", "''");
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        String strSQL = "UPDATE " + DB_TABLE_VoteQuestions + " SET " + COLUMN_IS_VALID_Q + " = " +
                valid + ", " + COLUMN_CUSTOM_ANSWER_Q + " = '" + escaped + "' WHERE " + COLUMN_ID_VoteQ + " = " + quest_id + ";";
        db.execSQL(strSQL);
        db.close();
    }

    /**
     * getJsonResult includes a question's custom text only when this flag is 1.
     */
    public void setCheckedCustomAnswer(int quest_id, int value, Context context, SQLiteDatabase mDB) {
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        String strSQL = "UPDATE " + DB_TABLE_VoteQuestions + " SET " + COLUMN_IS_CHECKED_Q + " = " +
                value + " WHERE " + COLUMN_ID_VoteQ + " = " + quest_id;
        db.execSQL(strSQL);
        db.close();
    }

    /**
     * Builds one entry per question of the voting, keyed by question id. Each entry holds custom
     * (the typed text, when the custom flag is 1) and numbers (space-separated ids of the checked
     * answers). For example, question 12 with its custom flag set and answers 5 and 9 checked
     * gives {"12":{"custom":"...","numbers":"5 9"}}.
     */
    public String getJsonResult(Context context, int voting_id, SQLiteDatabase mDB) {
        Map<String, Map<String, String>> toJson = new HashMap<>();
        Map<String,String> quest_result;

        List<VotingObjectNew> voteList = getVoteItemContent(context, voting_id, mDB);

        for (int i=0; i<voteList.size();i++){
            quest_result = new HashMap<String, String>();
            if (voteList.get(i).getIs_checked_custom_answwer()==1){
                String answer = voteList.get(i).getCustom_answer();
                quest_result.put("custom", answer);
            }
            String radioanswer = getRadioResult(voteList.get(i));
            if (!radioanswer.equals("")) {
                quest_result.put("numbers", radioanswer);
            }
            // A question with no checked custom flag and no checked answers still gets an entry,
            // as an empty object.
            toJson.put(String.valueOf(voteList.get(i).getQuest_id()), quest_result);
        }


        String res = new JSONObject(toJson).toString();
        return res;
    }



    /**
     * Pairs flags with ids by position, which works because the is_checked map is a LinkedHashMap
     * filled in the same loop as answers_ids in getVoteItemContent, so both lists keep the same
     * order. Example: ids [5,7,9] with flags [1,0,1] give "5 9".
     */
    private String getRadioResult(VotingObjectNew current_quest) {
        StringBuilder builder = new StringBuilder();
        ArrayList<Integer> is_checked = new ArrayList<Integer>(current_quest.getIs_checked().values());
        for (int i = 0; i < is_checked.size(); i++) {
            if (is_checked.get(i) == 1) {
                builder.append(String.valueOf(current_quest.getAnswers_ids().get(i)));
                builder.append(" ");
            }
        }

        // trim removes the trailing space; an empty result means nothing was checked, and
        // getJsonResult then leaves out numbers.
        return builder.toString().trim();
    }

    /**
     * For a new id, the subselect yields NULL, and under OR REPLACE SQLite puts the NOT NULL
     * column's default in its place, so the position starts at 0; for an existing id, the old
     * position is copied over.
     */
    public void addVotes(int id, int sort, String name, int section_id, Context context, SQLiteDatabase mDB) {
        String escaped = name.replaceAll("'", "''");
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        // keeps the stored actual question position when the row is replaced
        db.execSQL("INSERT OR REPLACE INTO " + DB_TABLE_VotesList +
                " (" + COLUMN_ID_VotesList + ", " + COLUMN_SORT_VotesList + ", " +
                COLUMN_NAME_VotesList + ", " + COLUMN_SECTION_ID_VotesList + ", " + COLUMN_ACTUAL_QUEST_ID +
                " )" +

                " " + " VALUES " + "(" + id + ","
                + sort + ",'" + escaped + "'," + section_id + "," +
                "(SELECT "+COLUMN_ACTUAL_QUEST_ID +
                " FROM "+ DB_TABLE_VotesList+
                " WHERE "+COLUMN_ID_VotesList+" ="+id+"))");
        db.close();
    }

    /**
     * Only id, vote_id, sort, name, have_custom and limit come from the caller; the four
     * user-state columns are copied from the existing row with the same id. For a new question,
     * each subselect yields NULL, which OR REPLACE turns into that NOT NULL column's default.
     */
    public void addVoteQuestions(int id, int vote_id, int sort, String question_name, int have_custom, int answer_limit, Context context, SQLiteDatabase mDB) {
        String escaped = question_name.replaceAll("'", "''");
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        // keeps the stored user state when the row is replaced
        db.execSQL("INSERT OR REPLACE INTO " + DB_TABLE_VoteQuestions +
                " (" + COLUMN_ID_VoteQ + ", " + COLUMN_VOTE_ID_VoteQ + ", " + COLUMN_SORT_VoteQ + ", " + COLUMN_QUEST_NAME_Q + ", "
                + COLUMN_HAVE_CUSTOM_Q + ", " + COLUMN_ANSWER_LIMIT_Q + ", "
                + COLUMN_IS_CHECKED_Q + ", " + COLUMN_CUSTOM_ANSWER_Q + ", "
                + COLUMN_IS_VALID_Q + ", " + COLUMN_ANSWER_IDS_Q +
                "   )" + " " +
                " VALUES " + "(" + id + "," + vote_id + "," + sort + ", '"
                + escaped + "' ," + have_custom + "," + answer_limit + ","
                + "(SELECT "+COLUMN_IS_CHECKED_Q+
                " FROM "+ DB_TABLE_VoteQuestions+" WHERE "+COLUMN_ID_VoteQ+" = "+id+"),"

                + "(SELECT "+COLUMN_CUSTOM_ANSWER_Q+
                " FROM "+ DB_TABLE_VoteQuestions+" WHERE "+COLUMN_ID_VoteQ+" = "+id+"),"

                + "(SELECT "+COLUMN_IS_VALID_Q+
                " FROM "+ DB_TABLE_VoteQuestions+" WHERE "+COLUMN_ID_VoteQ+" = "+id+"),"

                + "(SELECT "+COLUMN_ANSWER_IDS_Q+
                " FROM "+ DB_TABLE_VoteQuestions+" WHERE "+COLUMN_ID_VoteQ+" = "+id+"))");
        db.close();
    }

    /**
     * Replacing keeps the old checked flag for the same id, so refreshing answers from the server
     * does not clear the user's selections.
     */
    public void addVoteAnswers(int id, int question_id, int sort, String answer, Context context, SQLiteDatabase mDB) {
        String escaped = answer.replaceAll("'", "''");

        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        db.execSQL("INSERT OR REPLACE INTO " + DB_TABLE_VOTE_ANSWERS +
                " (" + COLUMN_ID_VOTE_ANSWERS + ", " + COLUMN_QUESTION_ID_VOTE_ANSWERS + ", " + COLUMN_SORT_VOTE_ANSWERS + ", " +
                COLUMN_ANSWER_VOTE_ANSWERS+", "+COLUMN_IS_CHECKED_VOTE_ANSWERS +
                ")" + " " + " VALUES " + "(" + id + "," + question_id + "," + sort + ", '" +
                escaped + "',"+"(SELECT "+COLUMN_IS_CHECKED_VOTE_ANSWERS+
                " FROM "+ DB_TABLE_VOTE_ANSWERS+" WHERE "+COLUMN_ID_VOTE_ANSWERS+" ="+id+"" + "))");
        db.close();
    }

    /**
     * id is a section id. The inner join with questions drops votings that have no questions yet,
     * GROUP BY collapses the one row per question back to one row per voting, and the order is by
     * sort, with ties broken by id.
     */
    public ArrayList<NameIdTabsObject> getTabsForVoting(Context context, int id, SQLiteDatabase mDB) {
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor mCursor = db.rawQuery("SELECT " + DB_TABLE_VotesList + "." + COLUMN_ID_VotesList + ", " + DB_TABLE_VotesList + "." + COLUMN_NAME_VotesList +
                " FROM  " + DB_TABLE_VotesList + "  " +
                " INNER JOIN " + DB_TABLE_VoteQuestions + " ON " + DB_TABLE_VotesList + "." + COLUMN_ID_VotesList + " = " + DB_TABLE_VoteQuestions + "." + COLUMN_VOTE_ID_VoteQ + "  " +
                " WHERE " + COLUMN_SECTION_ID_VotesList + " = " + id + " " +
                " GROUP BY " + DB_TABLE_VotesList + "." + COLUMN_ID_VotesList +
                "  " + " ORDER BY " + DB_TABLE_VotesList + "." + COLUMN_SORT_VotesList + ", " + DB_TABLE_VotesList + "." + COLUMN_ID_VotesList, null);
        ArrayList<NameIdTabsObject> arr = new ArrayList<>();
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {

                arr.add(new NameIdTabsObject(mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_VotesList)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_NAME_VotesList))));

            } while (mCursor.moveToNext());
        }
        mCursor.close();
        db.close();
        return arr;
    }

    /**
     * Questions come ordered by sort. For each one, a second query loads its answers, also ordered
     * by sort, into three parallel collections: texts, ids and an id-to-checked map. That inner
     * cursor is closed before the outer cursor moves to the next question.
     */
    public ArrayList<VotingObjectNew> getVoteItemContent(Context context, int voting_id, SQLiteDatabase mDB) {
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        ArrayList<VotingObjectNew> result = new ArrayList<>();

        Cursor mCursor = db.rawQuery("SELECT * FROM  " + DB_TABLE_VoteQuestions + " WHERE " + COLUMN_VOTE_ID_VoteQ + " = " + voting_id
                + " ORDER BY " + COLUMN_SORT_VoteQ, null);
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                int quest_id = mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_VoteQ));
                String quest_text = mCursor.getString(mCursor.getColumnIndex(COLUMN_QUEST_NAME_Q));
                int custom = mCursor.getInt(mCursor.getColumnIndex(COLUMN_HAVE_CUSTOM_Q));
                String customAnswer = mCursor.getString(mCursor.getColumnIndex(COLUMN_CUSTOM_ANSWER_Q));
                int is_checked_custom_answer = mCursor.getInt(mCursor.getColumnIndex(COLUMN_IS_CHECKED_Q));
                int limit = mCursor.getInt(mCursor.getColumnIndex(COLUMN_ANSWER_LIMIT_Q));

                ArrayList<String> answers = new ArrayList<>();
                ArrayList<Integer> answer_ids = new ArrayList<>();
                LinkedHashMap<Integer, Integer> is_checked_values = new LinkedHashMap<>();

                Cursor cursor = db.rawQuery("SELECT * FROM  " + DB_TABLE_VOTE_ANSWERS + "  WHERE " + COLUMN_QUESTION_ID_VOTE_ANSWERS + " " +
                                " = " + quest_id + " ORDER BY " + COLUMN_SORT_VOTE_ANSWERS, null);
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    do {
                        String answer_text;
                        Integer answer_id, is_checked;

                        answer_text = cursor.getString(cursor.getColumnIndex(COLUMN_ANSWER_VOTE_ANSWERS));
                        answer_id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID_VOTE_ANSWERS));
                        is_checked = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_CHECKED_VOTE_ANSWERS));

                        answers.add(answer_text);
                        answer_ids.add(answer_id);
                        // Keyed by answer id; since _id is the primary key, no entry is
                        // overwritten, so the map keeps the same length and order as answer_ids.
                        is_checked_values.put(answer_id, is_checked);
                    } while (cursor.moveToNext());
                }
                cursor.close();

                result.add(new VotingObjectNew(quest_id, quest_text, custom, answers, answer_ids, is_checked_values,
                        customAnswer, is_checked_custom_answer, limit));

            } while (mCursor.moveToNext());
        }
        mCursor.close();
        db.close();

        return result;
    }

}
