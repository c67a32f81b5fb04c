/*
 * Stores magazine rows in a local SQLite table and reads them back per section. addMagazine writes
 * one row, and getMagazine returns a section's rows as Magazine objects in sort order. Each method
 * opens the database file named by DB_NAME through the given Context and closes it before
 * returning, so calls do not share a connection. The table's section_id column points at
 * section(_id), which ties each magazine to a section row.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MAGAZINE.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welbedex.moyproffsoyuz.ObjectsJSON.Magazine;

import java.util.ArrayList;

public class ModelMagazine {
    public static final String DB_TABLE_MAGAZINE = "magazine";
    public static final String COLUMN_ID_MAGAZINE = "_id";
    public static final String COLUMN_NAME_MAGAZINE = "name";
    public static final String COLUMN_SECTION_ID_MAGAZINE = "section_id";
    public static final String COLUMN_URL_IMG_MAGAZINE = "url_img";
    public static final String COLUMN_URL_DOC_MAGAZINE = "url_doc";
    public static final String COLUMN_PUBLIC_MAGAZINE = "public";
    public static final String COLUMN_SORT_MAGAZINE = "sort";


    /**
     * IF NOT EXISTS lets this run on every start without failing; the cascade removes a section's
     * magazines with it only when SQLite has foreign keys enabled on the connection.
     */
    public static final String DB_CREATE_MAGAZINE =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_MAGAZINE + " (" +
                    COLUMN_ID_MAGAZINE + " integer primary key , " +
                    COLUMN_NAME_MAGAZINE + " text,"+
                    COLUMN_SECTION_ID_MAGAZINE + " integer,"+
                    COLUMN_PUBLIC_MAGAZINE + " integer,"+
                    COLUMN_URL_DOC_MAGAZINE + " text, "+
                    COLUMN_URL_IMG_MAGAZINE + " text, "+
                    COLUMN_SORT_MAGAZINE+" integer, "+
                    " FOREIGN KEY("+ COLUMN_SECTION_ID_MAGAZINE +") REFERENCES section(_id)" +
                    "ON DELETE CASCADE "+
                    " );";

    /**
     * Both methods open this file name, so it must be the database in which the magazine table was
     * created.
     */
    private final String DB_NAME = "mydb";




    /**
     * Uses SQLite REPLACE keyed on _id, so calling again with an existing id deletes the old row
     * and inserts the new values rather than adding a duplicate.
     */
    public void addMagazine(int id, String name, int section_id, String url_doc, String url_img, int  sort, int _public, Context context, SQLiteDatabase mDB) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID_MAGAZINE, id);
        cv.put(COLUMN_NAME_MAGAZINE, name);
        cv.put(COLUMN_PUBLIC_MAGAZINE , _public);
        cv.put(COLUMN_SECTION_ID_MAGAZINE , section_id);
        cv.put(COLUMN_URL_DOC_MAGAZINE, url_doc);
        cv.put(COLUMN_URL_IMG_MAGAZINE, url_img);
        cv.put(COLUMN_SORT_MAGAZINE, sort);

        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME,
                Context.MODE_PRIVATE, null);
        database.replace(DB_TABLE_MAGAZINE, null, cv);
        database.close();
    }

    /**
     * Returns the section's magazines ordered by sort ascending, or an empty list when the section
     * has none.
     */
    public ArrayList<Magazine> getMagazine(int section_id, Context context, SQLiteDatabase mDB) {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME,
                Context.MODE_PRIVATE, null);
        // section_id is an int, so concatenating it yields plain SQL such as "WHERE section_id =
        // 5".
        String sql = "SELECT * FROM  "+DB_TABLE_MAGAZINE+
                "  WHERE "+COLUMN_SECTION_ID_MAGAZINE+" = "+section_id+
                " ORDER BY "+ COLUMN_SORT_MAGAZINE;


        Cursor mCursor = database.rawQuery(sql,null);

        ArrayList<Magazine> arr = new ArrayList<>();
        // On an empty result moveToFirst leaves the cursor after the last row, so the isAfterLast
        // check skips the loop and an empty list is returned.
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                // Constructor order is id, sort, url_doc, url_img, name, public; section_id is not
                // carried into the object.
                arr.add(new Magazine(
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_MAGAZINE)),
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_SORT_MAGAZINE)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_URL_DOC_MAGAZINE)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_URL_IMG_MAGAZINE)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_NAME_MAGAZINE)),
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_PUBLIC_MAGAZINE))

                ));
            } while (mCursor.moveToNext()); }
        mCursor.close();
        database.close();
        return arr;
    }
}
