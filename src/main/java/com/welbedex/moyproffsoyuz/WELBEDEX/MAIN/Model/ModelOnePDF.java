/*
 * Stores and reads document entries (name, URL, public flag, section id) in the one_doc table of
 * the shared "mydb" database. addOneDoc upserts a row by id, and getOneDoc returns a DocObject for
 * a section id; each method opens and closes its own connection.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welbedex.moyproffsoyuz.Objects.DocObject;

public class ModelOnePDF {

    private final String DB_NAME = "mydb";

    public static final String DB_TABLE_ONE_DOC = "one_doc";

    public static final String COLUMN_ID_ONE_DOC = "_id";
    public static final String COLUMN_PUBLIC_ONE_DOC = "public";
    public static final String COLUMN_NAME_ONE_DOC = "name";
    public static final String COLUMN_URL_ONE_DOC = "url";
    public static final String COLUMN_SECTION_ID_ONE_DOC = "section_id";

    /**
     * section_id has no uniqueness rule, so several rows may share a section.
     */
    public static final String DB_CREATE_ONE_DOC =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_ONE_DOC + " (" +
                    COLUMN_ID_ONE_DOC + " integer primary key , " +
                    COLUMN_PUBLIC_ONE_DOC + " integer , " +
                    COLUMN_NAME_ONE_DOC + " text , " +
                    COLUMN_URL_ONE_DOC + " text , " +
                    COLUMN_SECTION_ID_ONE_DOC + " integer" +
                    ");";


    public ModelOnePDF() {

    }


    /**
     * The parameters are boxed Integers, so a null is stored as SQL NULL. A null id under INTEGER
     * PRIMARY KEY makes SQLite assign a new rowid instead of replacing an existing row.
     */
    public void addOneDoc(
            Integer id,
            String name,
            String url,
            Integer section_id,
            Integer _public,
            Context context,
            SQLiteDatabase mDB) {

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID_ONE_DOC, id);
        cv.put(COLUMN_PUBLIC_ONE_DOC, _public);
        cv.put(COLUMN_NAME_ONE_DOC, name);
        cv.put(COLUMN_URL_ONE_DOC, url);
        cv.put(COLUMN_SECTION_ID_ONE_DOC, section_id);

        // добавляем запись
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
        database.replace(DB_TABLE_ONE_DOC, null, cv);

        database.close();

    }

    /**
     * Returns null when no row has this section_id. The int is concatenated straight into the SQL,
     * so no quoting is needed.
     */
    public DocObject getOneDoc(int section_id, Context context, SQLiteDatabase mDB) {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);

        Cursor mCursor = database.rawQuery("SELECT * FROM " + ModelOnePDF.DB_TABLE_ONE_DOC + "  WHERE " + ModelOnePDF.COLUMN_SECTION_ID_ONE_DOC + "=" + section_id, null);
        DocObject itemDoc = null;
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            // Each pass overwrites itemDoc, so when several rows match, the last row the cursor
            // yields wins; there is no ORDER BY to fix which one that is.
            do {
                itemDoc = new DocObject(
                        "",
                        mCursor.getString(mCursor.getColumnIndex(ModelOnePDF.COLUMN_NAME_ONE_DOC)),
                        mCursor.getString(mCursor.getColumnIndex(ModelOnePDF.COLUMN_URL_ONE_DOC)),
                        mCursor.getInt(mCursor.getColumnIndex(ModelOnePDF.COLUMN_PUBLIC_ONE_DOC))
                );
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        database.close();
        return itemDoc;

    }
}
