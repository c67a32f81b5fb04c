/*
 * Stores and reads the video list of sections. addYouTube writes one video row from its field
 * values, and getYouTube maps one section's rows back to YouTube objects in display order. The
 * column names are shared constants, so the insert and the query name the same columns.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.YouTube.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welbedex.moyproffsoyuz.ObjectsJSON.YouTube;

import java.util.ArrayList;

/**
 * Queries of the you_tube table (created in DB). Every method opens the database file by name and
 * closes it before returning.
 */
public class ModelYouTube {

    public static final String DB_TABLE_YOU_TUBE = "you_tube";
    public static final String COLUMN_ID_YOU_TUBE = "_id";
    public static final String COLUMN_SECTION_ID_YOU_TUBE = "section_id";
    public static final String COLUMN_VIDEO_ID_YOU_TUBE = "video_id";
    public static final String COLUMN_SORT_YOU_TUBE = "sort";
    public static final String COLUMN_NAME_YOU_TUBE = "name";
    public static final String COLUMN_IMG_YOU_TUBE = "img";

    /**
     * The file both methods open; the you_tube table must already exist in it.
     */
    private final String DB_NAME = "mydb";

    /**
     * One row per video id, with its sort key, section, name, image and video id.
     */
    public void addYouTube(Integer id, Integer sort, Integer section_id, String name, String img, String video_id,
                           Context context, SQLiteDatabase mDB) {
        // replace() keyed on _id: a video sent again overwrites its row.
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID_YOU_TUBE, id);
        cv.put(COLUMN_SORT_YOU_TUBE, sort);
        cv.put(COLUMN_SECTION_ID_YOU_TUBE, section_id);
        cv.put(COLUMN_NAME_YOU_TUBE, name);
        cv.put(COLUMN_IMG_YOU_TUBE, img);
        cv.put(COLUMN_VIDEO_ID_YOU_TUBE, video_id);
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // SQLiteDatabase.replace returns -1 on a failed write instead of throwing, and that result
        // is not read here.
        database.replace(DB_TABLE_YOU_TUBE, null, cv);
        database.close();
    }

    /**
     * Videos of one section ordered by sort, with ties broken by _id.
     */
    public ArrayList<YouTube> getYouTube(Context context, int section_id, SQLiteDatabase mDB) {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // The section id is passed as a bound argument, not joined into the SQL text.
        Cursor mCursor = database.rawQuery("SELECT * FROM " + DB_TABLE_YOU_TUBE +
                " WHERE " + COLUMN_SECTION_ID_YOU_TUBE + " = ? ORDER BY " + COLUMN_SORT_YOU_TUBE + "," + COLUMN_ID_YOU_TUBE,
                new String[]{String.valueOf(section_id)});
        ArrayList<YouTube> arr = new ArrayList<>();
        // Starts before the first row. An empty section yields an empty list, never null.
        while (mCursor.moveToNext()) {
            // The arguments follow the constructor's order: id, sort, section, name, image, video
            // id. A NULL integer column reads as 0.
            arr.add(new YouTube(
                    mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_YOU_TUBE)),
                    mCursor.getInt(mCursor.getColumnIndex(COLUMN_SORT_YOU_TUBE)),
                    mCursor.getInt(mCursor.getColumnIndex(COLUMN_SECTION_ID_YOU_TUBE)),
                    mCursor.getString(mCursor.getColumnIndex(COLUMN_NAME_YOU_TUBE)),
                    mCursor.getString(mCursor.getColumnIndex(COLUMN_IMG_YOU_TUBE)),
                    mCursor.getString(mCursor.getColumnIndex(COLUMN_VIDEO_ID_YOU_TUBE))));
        }
        // The cursor is closed before its database.
        mCursor.close();
        database.close();
        return arr;
    }
}
