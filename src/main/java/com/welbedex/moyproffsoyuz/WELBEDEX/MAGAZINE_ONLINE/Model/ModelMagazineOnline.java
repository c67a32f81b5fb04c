/*
 * Stores online magazine records in a local SQLite table and reads them back per section.
 * addMagazine_ONLINE writes one row, and getMagazine_ONLINE returns the rows of a section as
 * Magazine objects in ascending sort order. Each call opens the database by name itself and closes
 * it before returning, so no connection is held between calls.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MAGAZINE_ONLINE.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welbedex.moyproffsoyuz.ObjectsJSON.Magazine;

import java.util.ArrayList;

public class ModelMagazineOnline {

    /**
     * Name of the database file opened through Context.openOrCreateDatabase in private mode.
     */
    private final String DB_NAME = "mydb";

    public static final String DB_TABLE_MAGAZINE_ONLINE = "magazine_online";
    public static final String COLUMN_ID_MAGAZINE = "_id";
    public static final String COLUMN_URL_DOC_MAGAZINE = "url_doc";
    public static final String COLUMN_URL_IMG_MAGAZINE = "url_img";
    public static final String COLUMN_SECTION_ID_MAGAZINE = "section_id";
    public static final String COLUMN_SORT_MAGAZINE = "sort";
    public static final String COLUMN_NAME_MAGAZINE = "name";


    //SQL-запросы для создания таблиц:
    public static final String DB_CREATE_MAGAZINE_ONLINE = "CREATE TABLE IF NOT EXISTS " + DB_TABLE_MAGAZINE_ONLINE + " (" +
            COLUMN_ID_MAGAZINE + " integer primary key , " +
            COLUMN_NAME_MAGAZINE + " text," +
            COLUMN_SECTION_ID_MAGAZINE + " integer," +
            COLUMN_URL_DOC_MAGAZINE + " text, "+
            COLUMN_URL_IMG_MAGAZINE + " text, "+
            COLUMN_SORT_MAGAZINE + " integer, "+  " FOREIGN KEY(" + COLUMN_SECTION_ID_MAGAZINE + ") REFERENCES " + "section" + "(" + "_id" + ")ON DELETE CASCADE " +
             " );";



    /**
     * Inserts or overwrites one magazine row: replace resolves conflicts on the _id primary key,
     * so writing an existing id again replaces the whole row rather than adding a duplicate.
     */
    public void addMagazine_ONLINE(int id, String name, int section_id, String url_doc, String url_img, int sort, Context context, SQLiteDatabase mDB) {


        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID_MAGAZINE , id);
        cv.put(COLUMN_NAME_MAGAZINE, name);
        cv.put(COLUMN_SECTION_ID_MAGAZINE, section_id);
        cv.put(COLUMN_URL_DOC_MAGAZINE, url_doc);
        cv.put(COLUMN_URL_IMG_MAGAZINE, url_img);
        cv.put(COLUMN_SORT_MAGAZINE, sort);

        // Opened for this call and closed right after the write, so each write uses its own
        // connection.
        SQLiteDatabase mDB2 = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);
        mDB2.replace(DB_TABLE_MAGAZINE_ONLINE, null, cv);
        mDB2.close();

    }


    public  ArrayList<Magazine> getMagazine_ONLINE(int section_id,  Context context, SQLiteDatabase mDB) {


        SQLiteDatabase mDB2 = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);
        // section_id is an int concatenated into the SQL; ORDER BY sort returns rows from the
        // lowest to the highest sort value, so rows with sorts 3, 1, 2 come back as 1, 2, 3.
        Cursor mCursor = mDB2.rawQuery("SELECT * FROM  " + DB_TABLE_MAGAZINE_ONLINE + "  WHERE " +  COLUMN_SECTION_ID_MAGAZINE +	" = " +section_id +" ORDER BY " + COLUMN_SORT_MAGAZINE
                , null);

        ArrayList<Magazine> arr = new ArrayList<Magazine>();

        // On an empty result moveToFirst leaves the cursor after the last row, so the check skips
        // the loop and an empty list is returned.
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                // Columns are looked up by name, so the mapping does not depend on the table's
                // column order.
                arr.add(new Magazine(mCursor.getInt(mCursor
                        .getColumnIndex(COLUMN_ID_MAGAZINE)),
                        mCursor.getInt(mCursor
                                .getColumnIndex(COLUMN_SORT_MAGAZINE)),
                        mCursor.getString(mCursor
                                .getColumnIndex(COLUMN_URL_DOC_MAGAZINE)),
                        mCursor.getString(mCursor
                                .getColumnIndex(COLUMN_URL_IMG_MAGAZINE)),
                        mCursor.getString(mCursor
                                .getColumnIndex(COLUMN_NAME_MAGAZINE)),
                        1 ));



            } while (mCursor.moveToNext());

        }

        // The cursor and the connection are both closed before returning; the list holds Magazine
        // objects built from the row values, not the cursor.
        mCursor.close();
        mDB2.close();


        return arr;
    }

}
