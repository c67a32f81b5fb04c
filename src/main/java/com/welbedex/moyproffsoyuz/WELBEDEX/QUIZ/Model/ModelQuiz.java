/*
 * Stores quiz questions and their answer options in two SQLite tables in the "mydb" database and
 * reads them back one section at a time. Each method opens its own handle with
 * openOrCreateDatabase and closes it before returning, so no connection is shared between calls.
 * Questions carry a was_answer flag, 0 until WasAnswer writes 1, which getAllForOneQuiz uses to
 * pick the next question and compute progress. Answers carry an is_send flag: IsSend sets it to 0
 * to queue an answer, and getAllQuizForSend reads the queue. Both upserts carry these flags over
 * from an existing row, so re-storing content does not reset progress or the queue.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.QUIZ.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welbedex.moyproffsoyuz.Objects.Quiz;
import com.welbedex.moyproffsoyuz.Objects.QuizAnswer;

import java.util.ArrayList;

/**
 * описание таблицы
 * Вопросы викторины:
 * _ID - ID вопроса
 * question - текст вопроса
 * section_id - ID раздела, к которому привязан вопрос
 * photo - картинка вопроса
 * sort - сортировка
 * was_answer - ответили на этот вопрос или нет.
 */

public  class ModelQuiz {

    /**
     * Every method opens this file in private mode and closes its handle before returning.
     */
    private final String DB_NAME = "mydb";

    public static final String DB_TABLE_QUIZ_IMAGE_QUESTION = "quiz_image_question";
    public static final String COLUMN_QUESTION_QUIZ_IMAGE_QUESTION = "question";
    public static final String COLUMN_ID_QUIZ_IMAGE_QUESTION = "_id";
    public static final String COLUMN_SORT_QUIZ_IMAGE_QUESTION = "sort";
    public static final String COLUMN_WAS_ANSWER_QUIZ_IMAGE_QUESTION = "was_answer";
    public static final String COLUMN_SECTION_ID_QUIZ_IMAGE_QUESTION = "section_id";
    public static final String COLUMN_PHOTO_QUIZ_IMAGE_QUESTION = "photo";
    /**
     * The NOT NULL DEFAULT 0 on was_answer lets addQuizImageQuestion pass NULL for a brand-new
     * row: under INSERT OR REPLACE, SQLite replaces a NULL in a NOT NULL column with the column
     * default, so the new question starts unanswered.
     */
    public static final String DB_CREATE_QUIZ_IMAGE_QUESTION =
            "CREATE TABLE IF NOT EXISTS " +
                    DB_TABLE_QUIZ_IMAGE_QUESTION + " (" +
                    "_id integer primary key , " +
                    COLUMN_SECTION_ID_QUIZ_IMAGE_QUESTION + " integer , " +
                    COLUMN_PHOTO_QUIZ_IMAGE_QUESTION + " text , " +
                    COLUMN_QUESTION_QUIZ_IMAGE_QUESTION + " text , " +
                    COLUMN_SORT_QUIZ_IMAGE_QUESTION + " integer, " +
                    COLUMN_WAS_ANSWER_QUIZ_IMAGE_QUESTION + " integer DEFAULT 0 NOT NULL, " +
                    " FOREIGN KEY(section_id) REFERENCES section(_id) " +
                    " ON DELETE CASCADE );";

    /**
     * описание таблицы
     * Варианты ответов:
     * _ID - ID ответа
     * question_id - ID вопроса к которому привязан этот ответ
     * sort - сортировка
     * is_send - отправлен ли ответ (0 - ждёт отправки)
     */
    public static final String DB_TABLE_QUIZ_IMAGE_ANSWER = "quiz_image_answer";
    public static final String COLUMN_QUESTION_ID_QUIZ_IMAGE_ANSWER = "question_id";
    public static final String COLUMN_ANSWER_QUIZ_IMAGE_ANSWER = "answer";
    public static final String COLUMN_ID_QUIZ_IMAGE_ANSWER = "_id";
    public static final String COLUMN_SORT_QUIZ_IMAGE_ANSWER = "sort";
    public static final String COLUMN_WAS_SEND_QUIZ_IMAGE_ANSWER = "is_send";
    public static final String COLUMN_IS_CORRECT_QUIZ_IMAGE_ANSWER = "is_correct";
    /**
     * is_send defaults to 1, so an answer row stored by addQuizImageAnswer is not returned by
     * getAllQuizForSend until IsSend writes 0 for it.
     */
    public static final String DB_CREATE_QUIZ_IMAGE_ANSWER =
            "CREATE TABLE IF NOT EXISTS " +
                    DB_TABLE_QUIZ_IMAGE_ANSWER + " (" +
                    "_id integer primary key , " +
                    COLUMN_QUESTION_ID_QUIZ_IMAGE_ANSWER + " integer , " +
                    COLUMN_ANSWER_QUIZ_IMAGE_ANSWER + " text , " +
                    COLUMN_WAS_SEND_QUIZ_IMAGE_ANSWER + " integer DEFAULT 1 NOT NULL," +
                    COLUMN_IS_CORRECT_QUIZ_IMAGE_ANSWER + " integer , " +
                    COLUMN_SORT_QUIZ_IMAGE_ANSWER + " integer,  " +
                    " FOREIGN KEY(question_id) REFERENCES quiz_image_question(_id) " +
                    " ON DELETE CASCADE );";



    /**
     * Upserts one question by _id, keeping its current was_answer. The photo and question values
     * are written as SQL text literals built in the string.
     */
    public void addQuizImageQuestion(Integer id,Integer section_id, String photo,String question,Integer sort,Context context, SQLiteDatabase mDB) {

        // Single quotes are doubled because the values are spliced between quotes in the SQL, e.g.
        // it's becomes it''s. A null photo, question or section_id throws NullPointerException
        // here or when the SQL is built.
        String photo1 = photo.replaceAll("'","''");
        String question1 = question.replaceAll("'","''");

        SQLiteDatabase mDBM = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // The was_answer subquery is evaluated before the replace removes the old row. An answered
        // question therefore stays at 1. For an unknown id the subquery yields NULL, which the
        // REPLACE rule turns into the default 0.
        mDBM.execSQL("INSERT OR REPLACE INTO "+ DB_TABLE_QUIZ_IMAGE_QUESTION +" (" +
                COLUMN_ID_QUIZ_IMAGE_QUESTION +", "+
                COLUMN_SECTION_ID_QUIZ_IMAGE_QUESTION +", "+
                COLUMN_PHOTO_QUIZ_IMAGE_QUESTION +","+
                COLUMN_QUESTION_QUIZ_IMAGE_QUESTION +","+
                COLUMN_SORT_QUIZ_IMAGE_QUESTION +","+
                COLUMN_WAS_ANSWER_QUIZ_IMAGE_QUESTION +" " +
                ") "+
                " VALUES (" + id +
                "," + section_id.intValue()  +
                ",'" + photo1  +
                "' ," + "'"+ question1 + "' " +
                "," + sort+
                " ," +"(SELECT "+COLUMN_WAS_ANSWER_QUIZ_IMAGE_QUESTION+" FROM "+ DB_TABLE_QUIZ_IMAGE_QUESTION +" WHERE _id ="+ id+")"+
                ")");
        mDBM.close();
    }

    /**
     * The values are bound, so no quote escaping is needed. A replaced row keeps its is_send, so an
     * answer still waiting to be sent (0) stays pending; a new row gets the default 1.
     */
    public void addQuizImageAnswer(Integer id,Integer question_id, String answer,Integer is_correct,Integer sort,Context context, SQLiteDatabase mDB) {

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID_QUIZ_IMAGE_ANSWER, id);
        cv.put(COLUMN_QUESTION_ID_QUIZ_IMAGE_ANSWER, question_id);
        cv.put(COLUMN_ANSWER_QUIZ_IMAGE_ANSWER, answer);
        cv.put(COLUMN_IS_CORRECT_QUIZ_IMAGE_ANSWER, is_correct);
        cv.put(COLUMN_SORT_QUIZ_IMAGE_ANSWER,sort);
        SQLiteDatabase mDBM = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // replace() rewrites the whole row, so is_send must be read first and put back. Otherwise
        // a queued answer would fall back to the default 1 and drop out of getAllQuizForSend.
        Cursor old = mDBM.rawQuery("SELECT " + COLUMN_WAS_SEND_QUIZ_IMAGE_ANSWER + " FROM " + DB_TABLE_QUIZ_IMAGE_ANSWER
                + " WHERE " + COLUMN_ID_QUIZ_IMAGE_ANSWER + " = ?", new String[]{String.valueOf(id)});
        // With no existing row, is_send is left out of cv and the new row gets the column default.
        if (old.moveToFirst()) cv.put(COLUMN_WAS_SEND_QUIZ_IMAGE_ANSWER, old.getInt(0));
        old.close();

        mDBM.replace(DB_TABLE_QUIZ_IMAGE_ANSWER, null, cv);
        mDBM.close();
    }

    /**
     * Returns the section of a question, or 0 when no question has that _id. _id is the primary
     * key, so the loop sees at most one row.
     */
    public int getSection_id(int question_id,Context context, SQLiteDatabase mDB){
        SQLiteDatabase mDBM = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        int section_id = 0;
        Cursor mCursor = mDBM.rawQuery("SELECT "+ COLUMN_SECTION_ID_QUIZ_IMAGE_QUESTION+" FROM "+ DB_TABLE_QUIZ_IMAGE_QUESTION + " WHERE _id = " + question_id ,null);
        mCursor.moveToFirst();
        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and 0 is returned.
        if (!mCursor.isAfterLast()) {
            do {
                section_id = mCursor.getInt(mCursor.getColumnIndex(COLUMN_SECTION_ID_QUIZ_IMAGE_QUESTION));
            } while (mCursor.moveToNext());
        }

        mCursor.close();
        mDBM.close();
        return  section_id;
    }

    /**
     * Builds a snapshot of one section with three queries: the total question count, the first
     * unanswered question by sort then _id, and that question's answers ordered by sort.
     * current_position is the number already answered. For example, 5 questions with 3 unanswered
     * gives count 5 and current_position 2. When every question is answered, id stays 0, photo and
     * question are not set, and current_position equals count.
     */
    public Quiz getAllForOneQuiz(Context context,int section_id, SQLiteDatabase mDB){

        SQLiteDatabase mDBM = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        Quiz quiz = new Quiz();
        int id = 0;

            // This query is used only for its row count.
            Cursor mCursor = mDBM.rawQuery("SELECT * FROM "+ DB_TABLE_QUIZ_IMAGE_QUESTION +" WHERE "+ COLUMN_SECTION_ID_QUIZ_IMAGE_QUESTION +" = " + section_id+ "  ORDER BY "+ COLUMN_SORT_QUIZ_IMAGE_QUESTION +" " ,null);
            mCursor.moveToFirst();
            int coutn = mCursor.getCount();
            int countCurrent = 0;
            quiz.setCount(coutn);
            mCursor.close();
            // The string '0' matches the integer column through SQLite's type affinity. _id breaks
            // ties between equal sort values, so the choice of next question is stable.
            Cursor mCursorPhoto = mDBM.rawQuery("SELECT * FROM "+ DB_TABLE_QUIZ_IMAGE_QUESTION +" WHERE "+ COLUMN_SECTION_ID_QUIZ_IMAGE_QUESTION +" = " + section_id + " AND "+ COLUMN_WAS_ANSWER_QUIZ_IMAGE_QUESTION +" = '0' " + "ORDER BY "+ COLUMN_SORT_QUIZ_IMAGE_QUESTION +", "+ COLUMN_ID_QUIZ_IMAGE_QUESTION,null);
            if (mCursorPhoto != null) {
                countCurrent = mCursorPhoto.getCount();
                if(mCursorPhoto.moveToFirst()){
                    quiz.setPhoto(mCursorPhoto.getString(mCursorPhoto.getColumnIndex(COLUMN_PHOTO_QUIZ_IMAGE_QUESTION)));
                    quiz.setQuestion(mCursorPhoto.getString(mCursorPhoto.getColumnIndex(COLUMN_QUESTION_QUIZ_IMAGE_QUESTION)));
                    id =  mCursorPhoto.getInt(mCursorPhoto.getColumnIndex(COLUMN_ID_QUIZ_IMAGE_QUESTION));
                }
            }
            // Answered = total minus unanswered. Zero questions gives 0 - 0 = 0.
            quiz.setCurrent_position (coutn - countCurrent);
            quiz.setId(id);

            mCursorPhoto.close();

            // Uses the id chosen above. It is 0 when no unanswered question remains.
            Cursor mCursorAnswer = mDBM.rawQuery("SELECT * FROM "+ DB_TABLE_QUIZ_IMAGE_ANSWER +" WHERE "+ COLUMN_QUESTION_ID_QUIZ_IMAGE_ANSWER +" = " + id + "  ORDER BY "+ COLUMN_SORT_QUIZ_IMAGE_ANSWER +" " , null);

            ArrayList<QuizAnswer> arr = new ArrayList<>();
            mCursorAnswer.moveToFirst();
            if (!mCursorAnswer.isAfterLast()) {
                do {
                    arr.add(new QuizAnswer(mCursorAnswer.getInt(mCursorAnswer.getColumnIndex(COLUMN_ID_QUIZ_IMAGE_ANSWER)),mCursorAnswer.getString(mCursorAnswer.getColumnIndex(COLUMN_ANSWER_QUIZ_IMAGE_ANSWER)),mCursorAnswer.getInt(mCursorAnswer.getColumnIndex(COLUMN_IS_CORRECT_QUIZ_IMAGE_ANSWER))));
                } while (mCursorAnswer.moveToNext());
            }
            quiz.setQuizAnswers(arr);
            mCursorAnswer.close();
        mDBM.close();
        return  quiz;
    }

    /**
     * Returns every answer whose is_send is 0, in no specified order, as id, text and is_correct.
     * Reading does not change is_send, so rows keep coming back until IsSend writes another value.
     */
    public ArrayList<QuizAnswer> getAllQuizForSend(Context context, SQLiteDatabase mDB){

        SQLiteDatabase mDBM = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        Cursor mCursorAnswer = mDBM.rawQuery("SELECT * FROM "+ DB_TABLE_QUIZ_IMAGE_ANSWER + " WHERE "+ COLUMN_WAS_SEND_QUIZ_IMAGE_ANSWER + "= '0' " ,null);

        ArrayList<QuizAnswer> arr = new ArrayList<>();
        mCursorAnswer.moveToFirst();
        if (!mCursorAnswer.isAfterLast()) {
            do {
                arr.add(new QuizAnswer(mCursorAnswer.getInt(mCursorAnswer.getColumnIndex(COLUMN_ID_QUIZ_IMAGE_ANSWER)),mCursorAnswer.getString(mCursorAnswer.getColumnIndex(COLUMN_ANSWER_QUIZ_IMAGE_ANSWER)),mCursorAnswer.getInt(mCursorAnswer.getColumnIndex(COLUMN_IS_CORRECT_QUIZ_IMAGE_ANSWER))));
            } while (mCursorAnswer.moveToNext());
        }

        mCursorAnswer.close();
        mDBM.close();
        return  arr;
    }

    /**
     * Marks a question answered by re-inserting its row with its own current values, read through
     * subqueries, and was_answer 1. For an id with no row, the subqueries yield NULL, so a row
     * holding only _id and was_answer 1 is created.
     */
    public void WasAnswer(int id,Context context, SQLiteDatabase mDB){
        SQLiteDatabase mDBM = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Log.d(DB_TABLE_QUIZ_IMAGE_QUESTION, "_id " + id );


        mDBM.execSQL( "INSERT OR REPLACE INTO "+ DB_TABLE_QUIZ_IMAGE_QUESTION +" (" +
                COLUMN_ID_QUIZ_IMAGE_QUESTION +", "+
                COLUMN_SECTION_ID_QUIZ_IMAGE_QUESTION +", "+
                COLUMN_PHOTO_QUIZ_IMAGE_QUESTION +","+
                COLUMN_QUESTION_QUIZ_IMAGE_QUESTION +","+
                COLUMN_SORT_QUIZ_IMAGE_QUESTION +","+
                COLUMN_WAS_ANSWER_QUIZ_IMAGE_QUESTION +" " +
                ") "+
                " VALUES (" + id +
                ","+"(SELECT "+COLUMN_SECTION_ID_QUIZ_IMAGE_QUESTION+" FROM "+ DB_TABLE_QUIZ_IMAGE_QUESTION +" WHERE _id ="+ id+")"+
                ","+"(SELECT "+COLUMN_PHOTO_QUIZ_IMAGE_QUESTION+" FROM "+ DB_TABLE_QUIZ_IMAGE_QUESTION +" WHERE _id ="+ id+")"+
                ","+"(SELECT "+COLUMN_QUESTION_QUIZ_IMAGE_QUESTION+" FROM "+ DB_TABLE_QUIZ_IMAGE_QUESTION +" WHERE _id ="+ id+")"+
                ","+"(SELECT "+COLUMN_SORT_QUIZ_IMAGE_QUESTION+" FROM "+ DB_TABLE_QUIZ_IMAGE_QUESTION +" WHERE _id ="+ id+")"+
                ",1" +
                ")");
        mDBM.close();
    }

    /**
     * Sets is_send on one answer row; 0 puts it in the send queue. The quoted value is stored as
     * an integer through column affinity. An id with no row changes nothing.
     */
    public void IsSend(int id,int is_send,Context context, SQLiteDatabase mDB){
        SQLiteDatabase mDBM = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        String query = "UPDATE " + DB_TABLE_QUIZ_IMAGE_ANSWER  + " SET "+COLUMN_WAS_SEND_QUIZ_IMAGE_ANSWER+" = '" +is_send+"' WHERE "+COLUMN_ID_QUIZ_IMAGE_ANSWER+" = " +id ;
        mDBM.execSQL(query);
        mDBM.close();

    }

}
