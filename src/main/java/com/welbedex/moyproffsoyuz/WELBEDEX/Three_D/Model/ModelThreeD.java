/*
 * Stores web page URLs in the three_d table of the app-private database "mydb", each row tied to a
 * section by section_id. addThreeD and getThreeD each open the database through the given Context,
 * do one operation and close it again; the SQLiteDatabase argument they take is not used by
 * either. getThreeD answers with the URL for a section, or an empty string when no row matches.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.Three_D.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * This class create model threeD
 */
public class ModelThreeD {
    private final String DB_NAME = "mydb";
    public static final String DB_TABLE_THREE_D = "three_d";
    public static final String COLUMN_SECTION_ID_THREE_D = "section_id";
    public static final String COLUMN_ID_THREE_D = "_id";
    public static final String COLUMN_URL_THREED = "url";

    /**
     * The ON DELETE CASCADE only removes rows on connections where SQLite foreign key support has
     * been switched on.
     */
    public static final String DB_CREATE_THREE_D =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_THREE_D + " (" +
                    COLUMN_ID_THREE_D + " integer primary key , " +
                    COLUMN_SECTION_ID_THREE_D + " integer, " +
                    COLUMN_URL_THREED + " text, " +
                    " FOREIGN KEY(" + COLUMN_SECTION_ID_THREE_D + ") REFERENCES " +
                    "section(_id) " +
                    " ON DELETE CASCADE );";

    public ModelThreeD() {
    }

    /**
     * This method add threeD object to db
     */
    public void addThreeD(int section_id, String url, int id, Context context, SQLiteDatabase mDB) {
        ContentValues cv = new ContentValues();
        cv.put(ModelThreeD.COLUMN_ID_THREE_D, id);
        cv.put(ModelThreeD.COLUMN_SECTION_ID_THREE_D, section_id);
        cv.put(ModelThreeD.COLUMN_URL_THREED, url);
        SQLiteDatabase arrDB = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // replace is an INSERT OR REPLACE, so calling again with an existing _id overwrites that
        // row instead of failing.
        arrDB.replace(ModelThreeD.DB_TABLE_THREE_D, null, cv);
        arrDB.close();
    }


    /**
     * This method get threeD object from db
     *
     * @param section_id section this threeD
     * @param mDB        object DB
     */
    public String getThreeD(int section_id, Context context, SQLiteDatabase mDB) {
        String url = "";
        SQLiteDatabase arrDB = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // section_id is an int, so it can be concatenated straight into the SQL text without
        // quoting.
        Cursor mCursor = arrDB.rawQuery("SELECT " +
                COLUMN_URL_THREED +
                " FROM " + ModelThreeD.DB_TABLE_THREE_D + " " +
                " WHERE " + COLUMN_SECTION_ID_THREE_D + " = " + section_id, null);

        // On an empty cursor moveToFirst leaves it after the last row, the loop is skipped and url
        // stays "".
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                // Each row overwrites url, so with several rows for one section the last row the
                // cursor returns wins: rows A then B give B.
                url = mCursor.getString(mCursor.getColumnIndex(COLUMN_URL_THREED));
            } while (mCursor.moveToNext());
        }

        mCursor.close();
        arrDB.close();
        return url;
    }
}
