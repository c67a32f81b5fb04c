/*
 * Stores the video list and the user's ratings in the SQLite table video inside the private
 * database mydb, and tracks whether each rating has reached the server. Every method opens mydb
 * itself and closes it before it returns. addVideo writes a full row and addRaiting records a
 * rating with is_sended 0. getAllVideoForSend returns the rows still marked 0, and WasSent sets
 * the flag to 1 once the server accepts a rating. getAllVideo reads every row, ordered by sort,
 * for display.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.VIDEO.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welbedex.moyproffsoyuz.WELBEDEX.VIDEO.Object.RaitingVideoObject;

import java.util.ArrayList;

public class ModelVideo {
    private final String DB_NAME="mydb";
    public static final String DB_TABLE_VIDEO = "video";//название таблицы

    public static final String COLUMN_TITLE_VIDEO = "title";
    public static final String COLUMN_PATH_TO_IMAGE_PREVIEW_VIDEO = "path_to_image_preview";
    public static final String COLUMN_RAITING_VIDEO = "raiting";
    public static final String COLUMN_IS_SENDED_VIDEO = "is_sended";
    public static final String COLUMN_ID_VIDEO = "_id";
    public static final String COLUMN_PATH_VIDEO = "path";
    public static final String COLUMN_SORT_VIDEO = "sort";
    public static final String COLUMN_SECTION_ID_VIDEO = "section_id";

    //SQL запросы на создание таблицы
    public static final String DB_CREATE_VIDEO =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_VIDEO + " (" +
                    COLUMN_ID_VIDEO + " integer primary key , " +
                    COLUMN_TITLE_VIDEO + " text , " +
                    COLUMN_PATH_VIDEO + " text , " +
                    COLUMN_SECTION_ID_VIDEO + " integer DEFAULT 0 , " +
                    COLUMN_PATH_TO_IMAGE_PREVIEW_VIDEO + " text, " +
                    COLUMN_RAITING_VIDEO + " REAL DEFAULT 0 , " +
                    COLUMN_IS_SENDED_VIDEO + " integer DEFAULT 1 , " +
                    COLUMN_SORT_VIDEO + " integer " +
                    ");";


    //Внесение записи в базу
    public  void addVideo(Integer id_video,Integer sort, String title,String path ,String path_to_image_preview,float raiting,boolean is_sended, Context context, SQLiteDatabase mDB){
        // When _id already exists, replace deletes the old row and writes this one, so every
        // column comes from the arguments. The boolean is_sended is stored as 1 or 0, which
        // matches the == 1 and = '0' tests in the readers. The column's DEFAULT 1 does not apply
        // here because the flag is always supplied.
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID_VIDEO, id_video);
        cv.put(COLUMN_SORT_VIDEO, sort);
        cv.put(COLUMN_TITLE_VIDEO, title);
        cv.put(COLUMN_PATH_VIDEO, path);
        cv.put(COLUMN_PATH_TO_IMAGE_PREVIEW_VIDEO, path_to_image_preview);
        cv.put(COLUMN_RAITING_VIDEO, raiting);
        cv.put(COLUMN_IS_SENDED_VIDEO, is_sended);
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            db.replace(DB_TABLE_VIDEO, null, cv);
            db.close();
    }

    //Получаем все записи
    public ArrayList<RaitingVideoObject> getAllVideo( Context context, SQLiteDatabase mDB) {
        SQLiteDatabase myDB = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // Rows come back ordered by sort. section_id is not read, so the six-argument constructor
        // leaves it null in each object.
        Cursor mCursor = myDB.rawQuery("SELECT * FROM " + DB_TABLE_VIDEO + "  ORDER BY sort ", null);
        ArrayList<RaitingVideoObject> arr = new ArrayList<RaitingVideoObject>();
        mCursor.moveToFirst();
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        if (!mCursor.isAfterLast()) {
            do {
                arr.add(new RaitingVideoObject(mCursor.getString(mCursor.getColumnIndex(COLUMN_TITLE_VIDEO)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_PATH_VIDEO)),
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_VIDEO)),
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_RAITING_VIDEO)),
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_IS_SENDED_VIDEO)) == 1,
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_PATH_TO_IMAGE_PREVIEW_VIDEO))));
            }
            while (mCursor.moveToNext());
        }
        mCursor.close();
        myDB.close();
        return arr;
    }

    //Получаем неотправленное
    public ArrayList<RaitingVideoObject> getAllVideoForSend( Context context, SQLiteDatabase mDB) {
        SQLiteDatabase myDB = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // Selects only ratings written by addRaiting that WasSent has not yet confirmed. Unlike
        // getAllVideo, it also reads section_id through the seven-argument constructor.
        Cursor mCursor = myDB.rawQuery("SELECT * FROM " + DB_TABLE_VIDEO + " WHERE " + COLUMN_IS_SENDED_VIDEO + "= '0' ", null);
        ArrayList<RaitingVideoObject> arr = new ArrayList<RaitingVideoObject>();
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                arr.add(new RaitingVideoObject(mCursor.getString(mCursor.getColumnIndex(COLUMN_TITLE_VIDEO)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_PATH_VIDEO)),
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_VIDEO)),
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_RAITING_VIDEO)),
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_IS_SENDED_VIDEO)) == 1,
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_PATH_TO_IMAGE_PREVIEW_VIDEO)),
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_SECTION_ID_VIDEO))));
            }
            while (mCursor.moveToNext());
        }
        mCursor.close();
        myDB.close();
        return arr;
    }

    //добавление рейтинга
    public  void addRaiting(int video_id,int raiting,int section_id, Context context, SQLiteDatabase mDB){
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // INSERT OR REPLACE on an existing _id removes the old row, so each column that is not
        // changing is copied back from it with a subselect. The subselects run before the
        // replacement. Example: rating video 7 with 4 in section 2 keeps its title, path, preview
        // and sort, and sets raiting 4, is_sended 0 and section_id 2. If no row 7 exists, the
        // subselects give NULL, and the new row holds only the id, rating, flag and section.
        String sql =
                "INSERT OR REPLACE INTO "+DB_TABLE_VIDEO +" (" +
                        COLUMN_ID_VIDEO + ", " +
                        COLUMN_TITLE_VIDEO + ", " +
                        COLUMN_PATH_VIDEO + "," +
                        COLUMN_PATH_TO_IMAGE_PREVIEW_VIDEO + "," +
                        COLUMN_RAITING_VIDEO+ ", " +
                        COLUMN_IS_SENDED_VIDEO + ", " +
                        COLUMN_SORT_VIDEO + ", "+
                        COLUMN_SECTION_ID_VIDEO + ")  VALUES (" +
                        video_id+"," +
                        "(SELECT "+COLUMN_TITLE_VIDEO+" FROM "+DB_TABLE_VIDEO+" WHERE "+COLUMN_ID_VIDEO+" ="+video_id+")," +
                        "(SELECT "+COLUMN_PATH_VIDEO+" FROM "+DB_TABLE_VIDEO+" WHERE "+COLUMN_ID_VIDEO+" ="+video_id+")," +
                        "(SELECT "+COLUMN_PATH_TO_IMAGE_PREVIEW_VIDEO+" FROM "+DB_TABLE_VIDEO+" WHERE "+COLUMN_ID_VIDEO+" ="+video_id+")," +
                        raiting+ ",0,(SELECT "+COLUMN_SORT_VIDEO+" FROM "+DB_TABLE_VIDEO+" WHERE "+COLUMN_ID_VIDEO+" ="+video_id+"),"+section_id+")";

        db.execSQL(sql);
        db.close();
    }

    //обновляем статус отправлено
    public  void WasSent(int id, Context context, SQLiteDatabase mDB){
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // Uses the same copy-back pattern as addRaiting, but keeps every column, including raiting
        // and section_id, and only sets is_sended to 1. For an id with no row, this inserts a row
        // that is NULL except for the id and the flag.
        String sql =
                "INSERT OR REPLACE INTO "+DB_TABLE_VIDEO +" (" +
                        COLUMN_ID_VIDEO + ", " +
                        COLUMN_TITLE_VIDEO + ", " +
                        COLUMN_PATH_VIDEO + "," +
                        COLUMN_PATH_TO_IMAGE_PREVIEW_VIDEO + "," +
                        COLUMN_RAITING_VIDEO+ ", " +
                        COLUMN_IS_SENDED_VIDEO + ", " +
                        COLUMN_SORT_VIDEO + ", "+
                        COLUMN_SECTION_ID_VIDEO + ")  VALUES (" +
                        id+"," +
                        "(SELECT "+COLUMN_TITLE_VIDEO+" FROM "+DB_TABLE_VIDEO+" WHERE "+COLUMN_ID_VIDEO+" ="+id+")," +
                        "(SELECT "+COLUMN_PATH_VIDEO+" FROM "+DB_TABLE_VIDEO+" WHERE "+COLUMN_ID_VIDEO+" ="+id+")," +
                        "(SELECT "+COLUMN_PATH_TO_IMAGE_PREVIEW_VIDEO+" FROM "+DB_TABLE_VIDEO+" WHERE "+COLUMN_ID_VIDEO+" ="+id+")," +
                        "(SELECT "+COLUMN_RAITING_VIDEO+" FROM "+DB_TABLE_VIDEO+" WHERE "+COLUMN_ID_VIDEO+" ="+id+"),1,(SELECT "+COLUMN_SORT_VIDEO+" FROM "+DB_TABLE_VIDEO+" WHERE "+COLUMN_ID_VIDEO+" ="+id+"),"+
                        "(SELECT "+COLUMN_SECTION_ID_VIDEO+" FROM "+DB_TABLE_VIDEO+" WHERE "+COLUMN_ID_VIDEO+" ="+id+"))";
        db.execSQL(sql);
        db.close();
    }
}
