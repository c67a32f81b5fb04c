/*
 * Stores interview questions in the local SQLite table one_question, one row per question keyed by
 * _id and tied to a section through section_id, plus a flag recording whether it was answered.
 * Each method opens the mydb database itself and closes it before returning, replacing whatever
 * SQLiteDatabase is passed in with its own handle. addInterview stores questions, getInterview
 * reads a section's question back, and addAnswer sets the flag.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.INTERVIEW.Model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welbedex.moyproffsoyuz.Objects.InterviewQuestionObject;

public class ModelInterview {

    public static final String DB_TABLE_ONE_QUESTION = "one_question";
    public static final String COLUMN_ID_ONE_QUESTION = "_id";
    public static final String COLUMN_SECTION_ID_ONE_QUESTION = "section_id";
    public static final String COLUMN_CONTENT_ONE_QUESTION = "content";
    public static final String COLUMN_ANSWER_ONE_QUESTION = "answer";

    /**
     * Question rows are declared to be deleted along with their section through the cascading
     * foreign key.
     */
    public static final String DB_CREATE_ONE_QUESTION =
            "CREATE TABLE IF NOT EXISTS " +
                    DB_TABLE_ONE_QUESTION + " ("  +
                    COLUMN_ID_ONE_QUESTION + " integer primary key , " +

                    COLUMN_SECTION_ID_ONE_QUESTION +
                    " integer, " + COLUMN_CONTENT_ONE_QUESTION +
                    " text, " + COLUMN_ANSWER_ONE_QUESTION +
                    " INTEGER DEFAULT 0, " +

                    " FOREIGN KEY(" + COLUMN_SECTION_ID_ONE_QUESTION + ") REFERENCES " +
                    "section(_id) " +

                    " ON DELETE CASCADE " +

                    ");";

    private final String DB_NAME = "mydb";


    public InterviewQuestionObject getInterview(Context context, int section_id, SQLiteDatabase mDB){

        mDB = context.openOrCreateDatabase("mydb", context.MODE_PRIVATE, null);
        InterviewQuestionObject arr = new InterviewQuestionObject();
        String sqlQuery = "SELECT * FROM  "+DB_TABLE_ONE_QUESTION+" WHERE "+COLUMN_SECTION_ID_ONE_QUESTION +"= " + section_id;
        Cursor mCursor = mDB.rawQuery(sqlQuery, null);

                // Every matching row is written into the same object, so with several questions in
                // one section only the last row read survives; with none, arr is returned with its
                // fields unset.
                mCursor.moveToFirst();
                if(!mCursor.isAfterLast()) {
                    do {

                        arr.setContent(mCursor.getString(mCursor.getColumnIndex(ModelInterview.COLUMN_CONTENT_ONE_QUESTION)));
                        arr.setId(mCursor.getInt(mCursor.getColumnIndex(ModelInterview.COLUMN_ID_ONE_QUESTION)));

                    } while (mCursor.moveToNext());
                }

            mCursor.close();


            mDB.close();


        return arr;
    }

    public void addInterview(int id, int section_id, String content , Context context, SQLiteDatabase mDB){
        mDB = context.openOrCreateDatabase("mydb", context.MODE_PRIVATE, null);
        // keeps the stored answer flag of an already existing question
        String sqlQuery =  "INSERT OR REPLACE INTO " + ModelInterview.DB_TABLE_ONE_QUESTION +" ("
                + ModelInterview.COLUMN_ID_ONE_QUESTION + ", "
                + ModelInterview.COLUMN_SECTION_ID_ONE_QUESTION + ", "
                + ModelInterview.COLUMN_CONTENT_ONE_QUESTION + ","
                + ModelInterview.COLUMN_ANSWER_ONE_QUESTION
                + ") "
                + " VALUES (?, ?, ?, (SELECT " + ModelInterview.COLUMN_ANSWER_ONE_QUESTION
                + " FROM " + ModelInterview.DB_TABLE_ONE_QUESTION  + " WHERE "
                + ModelInterview.COLUMN_ID_ONE_QUESTION + " =?))";

        // The id is bound twice: once as the row key and once for the subquery that looks up the
        // existing answer value.
        mDB.execSQL(sqlQuery, new String[]{String.valueOf(id), String.valueOf(section_id), content, String.valueOf(id)});

        mDB.close();
    }

    public void addAnswer(int id, Context context, SQLiteDatabase mDB){
        mDB = context.openOrCreateDatabase("mydb", context.MODE_PRIVATE, null);

        // Sets the flag on the row with this _id; if no such row exists nothing changes.
        mDB.execSQL("UPDATE one_question SET answer='1' WHERE _id="+id);

        mDB.close();
    }
}
