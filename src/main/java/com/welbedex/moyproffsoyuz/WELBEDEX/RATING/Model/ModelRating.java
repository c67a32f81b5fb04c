/*
 * Stores rating groups and their questions in two SQLite tables of the "mydb" database. Each
 * method opens the database by name from the given Context, runs one statement or query and closes
 * it again, so no connection is held between calls. Questions carry an is_sended flag:
 * addRaitingQuestionDinamic stores a user's new rating with flag 0, getAllRatingQuestionForSend
 * lists the flag-0 rows, and WasSentRaitingvQuestion sets the flag to 1 once the server has
 * accepted the rating. Reads return lists ordered by the sort column, or an empty list, a null
 * object or 0 when nothing matches.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welbedex.moyproffsoyuz.ObjectsJSON.Rating;
import com.welbedex.moyproffsoyuz.ObjectsJSON.RatingQuestions;

import java.util.ArrayList;

public class ModelRating {
    /**
     * модель рейтинга
     */

    /**
     * таблицы
     **/
    public static final String DB_TABLE_RATING = "rating";
    public static final String DB_TABLE_RATING_QUESTION = "rating_questions";
    /**
     * rating
     **/
    public static final String COLUMN_ID_RATING = "_id";
    public static final String COLUMN_SECTION_ID_RATING = "section_id";
    public static final String COLUMN_SORT_RATING = "sort";
    public static final String COLUMN_NAME_RATING = "name";


    /**
     * Each rating belongs to a section row; the foreign key is declared with ON DELETE CASCADE, so
     * deleting a section is meant to remove its ratings too.
     */
    public static final String DB_CREATE_RATING =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_RATING + " ("
                    + COLUMN_ID_RATING + " integer primary key , "
                    + COLUMN_SECTION_ID_RATING + " integer , "
                    + COLUMN_SORT_RATING + " integer , "
                    + COLUMN_NAME_RATING + " text,  "
                    + " FOREIGN KEY(" + COLUMN_SECTION_ID_RATING + ") REFERENCES section(_id) "
                    + " ON DELETE CASCADE );";


    /**
     * rating_question
     **/
    public static final String COLUMN_ID_RATING_QUESTION = "_id";
    public static final String COLUMN_RARING_ID_RATING_QUESTION = "rating_id";
    public static final String COLUMN_SORT_RATING_QUESTION = "sort";
    public static final String COLUMN_IS_SENDED_RATING_QUESTION = "is_sended";
    public static final String COLUMN_RATING_RATING_QUESTION = "rating";
    public static final String COLUMN_QUESTION_RATING_QUESTION = "question";

    /**
     * is_sended defaults to 1, so a question inserted without the flag counts as already sent and
     * never shows up in getAllRatingQuestionForSend.
     */
    public static final String DB_CREATE_RATING_QUESTION =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_RATING_QUESTION + " ("
                    + COLUMN_ID_RATING_QUESTION + " integer primary key , "
                    + COLUMN_RARING_ID_RATING_QUESTION + " integer , "
                    + COLUMN_SORT_RATING_QUESTION + " integer , "
                    + COLUMN_IS_SENDED_RATING_QUESTION + " integer DEFAULT 1 , "
                    + COLUMN_RATING_RATING_QUESTION + " integer, "
                    + COLUMN_QUESTION_RATING_QUESTION + " text,  "
                    + " FOREIGN KEY(" + COLUMN_RARING_ID_RATING_QUESTION + ") REFERENCES " + DB_TABLE_RATING + "(" + COLUMN_ID_RATING+ ") "
                    + " ON DELETE CASCADE );";




    /**
     * Every method opens this database file by name through the Context.
     */
    private final String DB_NAME = "mydb";

    /**
     * replace inserts the row or overwrites the row with the same _id, so adding id 5 a second
     * time replaces its section, sort and name instead of failing on the primary key.
     */
    public void addRating(Integer id, Integer sort, Integer section_id, String name, Context context, SQLiteDatabase mDB ) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID_RATING, id);
        cv.put(COLUMN_SECTION_ID_RATING, section_id);
        cv.put(COLUMN_SORT_RATING, sort);
        cv.put(COLUMN_NAME_RATING, name);
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        database.replace(DB_TABLE_RATING, null, cv);
        database.close();

    }

    /**
     * The is_sended value is written explicitly, so the column default does not apply here;
     * passing a null Integer stores NULL, which matches neither 0 nor 1.
     */
    public void addRatingQuestion(Integer id, Integer rating_id, Integer sort, Integer is_sended, Integer raiting ,String question, Context context, SQLiteDatabase mDB) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID_RATING_QUESTION, id);
        cv.put(COLUMN_RARING_ID_RATING_QUESTION, rating_id);
        cv.put(COLUMN_SORT_RATING_QUESTION, sort);
        cv.put(COLUMN_IS_SENDED_RATING_QUESTION, is_sended);
        cv.put(COLUMN_RATING_RATING_QUESTION, raiting);
        cv.put(COLUMN_QUESTION_RATING_QUESTION, question);
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        database.replace(DB_TABLE_RATING_QUESTION, null, cv);
        database.close();

    }

    /**
     * Returns the ratings of one section ordered by sort, or an empty list when the section has
     * none. section_id is an int concatenated into the SQL.
     */
    public ArrayList<Rating> getAllRating(Context context,int section_id, SQLiteDatabase mDB  ) {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor mCursor = database.rawQuery("SELECT * FROM " + DB_TABLE_RATING+
                " WHERE " + COLUMN_SECTION_ID_RATING + " = " + section_id +
                "  ORDER BY " + COLUMN_SORT_RATING + " ", null);

        ArrayList<Rating> arr = new ArrayList<>();

        // ставим позицию курсора на первую строку выборки
        // если в выборке нет строк, вернется false
        if (mCursor.moveToFirst()) {
            do {
                // Only the name and _id are carried into Rating; section_id and sort stay in the
                // table.
                Rating rating = new Rating(mCursor.getString(mCursor.getColumnIndex(COLUMN_NAME_RATING)),mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_RATING)));
                arr.add(rating);
            }
            while (mCursor.moveToNext());
        }
        mCursor.close();
        database.close();
        return arr;

    }

    /**
     * Returns the questions of one rating ordered by sort, or an empty list.
     */
    public ArrayList<RatingQuestions> getRatingQuestion(int rating_id, Context context, SQLiteDatabase mDB  ) {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor mCursor = database.rawQuery("SELECT * FROM " + DB_TABLE_RATING_QUESTION+
                " WHERE " + COLUMN_RARING_ID_RATING_QUESTION + " = " + rating_id +
                "  ORDER BY " + COLUMN_SORT_RATING_QUESTION + " ", null);

        ArrayList<RatingQuestions> arr = new ArrayList<>();

        // ставим позицию курсора на первую строку выборки
        // если в выборке нет строк, вернется false
        if (mCursor.moveToFirst()) {
            do {
                // RatingQuestions gets _id, the stored rating and the question text; rating_id,
                // sort and is_sended are not carried.
                RatingQuestions rating = new RatingQuestions(mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_RATING_QUESTION)),
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_RATING_RATING_QUESTION)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_QUESTION_RATING_QUESTION)));
                arr.add(rating);
            }
            while (mCursor.moveToNext());
        }
        mCursor.close();
        database.close();
        return arr;

    }

    /**
     * Returns the section that a rating belongs to.
     */
    public int getSection_id(int rating_id, Context context, SQLiteDatabase mDB) {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor mCursor = database.rawQuery("SELECT " + COLUMN_SECTION_ID_RATING + " FROM " + DB_TABLE_RATING+
                " WHERE " + COLUMN_ID_RATING + " = " + rating_id
                , null);

        // Stays 0 when no rating has this _id. Since _id is the primary key the loop reads at most
        // one row.
        int section_id = 0 ;

        // ставим позицию курсора на первую строку выборки
        // если в выборке нет строк, вернется false
        if (mCursor.moveToFirst()) {
            do {
                section_id = mCursor.getInt(mCursor.getColumnIndex(COLUMN_SECTION_ID_RATING));
            }
            while (mCursor.moveToNext());
        }
        mCursor.close();
        database.close();

        return section_id;

    }

    /**
     * Returns the question with this _id, or null when there is none. The primary key limits the
     * result to one row, so the ORDER BY has no effect.
     */
    public RatingQuestions getOneRatingQuestion(int question_id, Context context, SQLiteDatabase mDB  ) {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor mCursor = database.rawQuery("SELECT * FROM " + DB_TABLE_RATING_QUESTION+
                " WHERE " + COLUMN_ID_RATING_QUESTION + " = " + question_id +
                "  ORDER BY " + COLUMN_SORT_RATING_QUESTION + " ", null);

        RatingQuestions arr = null;

        // ставим позицию курсора на первую строку выборки
        // если в выборке нет строк, вернется false
        if (mCursor.moveToFirst()) {
            do {
                arr = new RatingQuestions(mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_RATING_QUESTION)),
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_RATING_RATING_QUESTION)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_QUESTION_RATING_QUESTION)));
            }
            while (mCursor.moveToNext());
        }
        mCursor.close();
        database.close();
        return arr;

    }

    /**
     * Lists the questions whose rating still has to be sent. The text '0' is compared against a
     * column with integer affinity, so SQLite converts it and it matches the stored integer 0.
     */
    public ArrayList<RatingQuestions> getAllRatingQuestionForSend(Context context, SQLiteDatabase mDB  ) {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor mCursor = database.rawQuery("SELECT * FROM " + DB_TABLE_RATING_QUESTION+
                " WHERE " + COLUMN_IS_SENDED_RATING_QUESTION + "= '0' ", null);

        ArrayList<RatingQuestions> arr = new ArrayList<>();

        // ставим позицию курсора на первую строку выборки
        // если в выборке нет строк, вернется false
        if (mCursor.moveToFirst()) {
            do {
                RatingQuestions rating = new RatingQuestions(mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_RATING_QUESTION)),
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_RATING_RATING_QUESTION)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_QUESTION_RATING_QUESTION)));
                arr.add(rating);
            }
            while (mCursor.moveToNext());
        }
        mCursor.close();
        database.close();
        return arr;


    }

    /**
     * INSERT OR REPLACE rewrites the whole row, so the subselects copy rating_id, sort and
     * question from the existing row with this id before it is replaced. Only rating changes, and
     * is_sended becomes 0. For example, question 7 rated 3 and then rated 5 keeps its group and
     * text, and ends up with rating 5 and is_sended 0. If no row with this id exists, the
     * subselects yield NULL and the new row holds only the id, the rating and the flag.
     */
    public void addRaitingQuestionDinamic(int id, int raiting ,Context context, SQLiteDatabase mDB ) {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        database.execSQL("INSERT OR REPLACE INTO " + DB_TABLE_RATING_QUESTION + "" +
                                                                            " (" + COLUMN_ID_RATING_QUESTION + ", "
                                                                                 + COLUMN_RARING_ID_RATING_QUESTION + ", "
                                                                                 + COLUMN_SORT_RATING_QUESTION + ","
                                                                                 + COLUMN_IS_SENDED_RATING_QUESTION + ","
                                                                                 + COLUMN_RATING_RATING_QUESTION + ", "
                                                                                 + COLUMN_QUESTION_RATING_QUESTION + ") " +

                                                                     " VALUES (" + id +                                                     //  _id
                                                                             ",(SELECT " + COLUMN_RARING_ID_RATING_QUESTION + " FROM " + DB_TABLE_RATING_QUESTION + " WHERE " + COLUMN_ID_RATING_QUESTION + " =" + id +")" +   // rating_id
                                                                             ",(SELECT " + COLUMN_SORT_RATING_QUESTION + " FROM " + DB_TABLE_RATING_QUESTION + " WHERE " + COLUMN_ID_RATING_QUESTION + " =" + id +")" +      // sort
                                                                             ",0" +                                                                                   //  is_sended
                                                                             "," + raiting +                                                                          //  rating
                                                                             ",(SELECT " + COLUMN_QUESTION_RATING_QUESTION + " FROM " + DB_TABLE_RATING_QUESTION + " WHERE " + COLUMN_ID_RATING_QUESTION + " =" + id +"))");    // question

        database.close();
    }

    /**
     * Uses the same copy-and-replace pattern as addRaitingQuestionDinamic, but keeps the stored
     * rating as well and sets only is_sended to 1.
     */
    public void WasSentRaitingvQuestion(int id , Context context, SQLiteDatabase mDB ) {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        database.execSQL("INSERT OR REPLACE INTO " + DB_TABLE_RATING_QUESTION + "" +
                                                                            " (" + COLUMN_ID_RATING_QUESTION + ", "
                                                                                 + COLUMN_RARING_ID_RATING_QUESTION + ", "
                                                                                 + COLUMN_SORT_RATING_QUESTION + ","
                                                                                 + COLUMN_IS_SENDED_RATING_QUESTION + ", "
                                                                                 + COLUMN_RATING_RATING_QUESTION + ", "
                                                                                 + COLUMN_QUESTION_RATING_QUESTION + ") " +

                                                                     " VALUES (" + id +                                                     //  _id
                                                                             ",(SELECT " + COLUMN_RARING_ID_RATING_QUESTION + " FROM " + DB_TABLE_RATING_QUESTION + " WHERE " + COLUMN_ID_RATING_QUESTION + " =" + id +")" +   // rating_id
                                                                             ",(SELECT " + COLUMN_SORT_RATING_QUESTION + " FROM " + DB_TABLE_RATING_QUESTION + " WHERE " + COLUMN_ID_RATING_QUESTION + " =" + id +")" +      // sort
                                                                             ",1" +                                                                                   //  is_sended
                                                                             ",(SELECT " + COLUMN_RATING_RATING_QUESTION + " FROM " + DB_TABLE_RATING_QUESTION + " WHERE " + COLUMN_ID_RATING_QUESTION + " =" + id +")" +      //  rating
                                                                             ",(SELECT " + COLUMN_QUESTION_RATING_QUESTION + " FROM " + DB_TABLE_RATING_QUESTION + " WHERE " + COLUMN_ID_RATING_QUESTION + " =" + id +"))");    // question




        database.close();
    }













}
