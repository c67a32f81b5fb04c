/*
 * Defines the SQLite schema for the doc and docs_tabs tables and the helpers that read and write
 * them. Every method opens the private database "mydb" itself with openOrCreateDatabase and closes
 * it before returning, and no method uses its mDB parameter. getTabsForDocs lists the tabs of a
 * section that hold at least one document, getDoc lists the documents of a tab, and getSection_id
 * maps a tab back to its section. addDocTabs and addDoc write rows with replace, so a row arriving
 * again with the same _id overwrites the stored one.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.DOC.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welbedex.moyproffsoyuz.Objects.DocObject;
import com.welbedex.moyproffsoyuz.Objects.NameIdTabsObject;

import java.util.ArrayList;
import java.util.List;

public class ModelDoc {
    private final String DB_NAME = "mydb"; // название бд



    public static final String DB_TABLE_DOC = "doc";

    public static final String COLUMN_ID_DOC = "_id";
    public static final String COLUMN_SORT_DOC = "sort";
    public static final String COLUMN_PUBLIC_DOC = "public";
    public static final String COLUMN_URL_DOC = "url";
    public static final String COLUMN_DESCRIPTION_DOC = "description";
    public static final String COLUMN_MEMBER_ID_DOC = "member_id";
    public static final String COLUMN_DOCS_TAB_ID_DOC = "docs_tab_id";
    public static final String COLUMN_FILENAME_DOC = "filename";




    /**
     * _id is an integer primary key, so the ids passed to addDoc become the row ids. docs_tab_id
     * points at docs_tabs._id with ON DELETE CASCADE.
     */
    public static final String DB_CREATE_DOC =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_DOC + " (" +
                    COLUMN_ID_DOC + " integer primary key , "  +
                    COLUMN_SORT_DOC + " integer," +
                    COLUMN_PUBLIC_DOC + " integer," +
                    COLUMN_URL_DOC + " text," +
                    COLUMN_DESCRIPTION_DOC + " text , "  +
                    COLUMN_MEMBER_ID_DOC + " integer, "  +
                    COLUMN_DOCS_TAB_ID_DOC + " integer," +
                    COLUMN_FILENAME_DOC + " text, " +
                    " FOREIGN KEY(docs_tab_id) REFERENCES docs_tabs(_id)  ON DELETE CASCADE " +
                    ");";

    // таблица названий вкладок файлов

    public static final String DB_TABLE_DOCS_TABS = "docs_tabs";

    public static final String COLUMN_ID_DOCS_TABS = "_id";
    public static final String COLUMN_SORT_DOCS_TABS = "sort";
    public static final String COLUMN_NAME_DOCS_TABS = "name";
    public static final String COLUMN_SICTION_ID_DOCS_TABS = "section_id";




    /**
     * Each tab row belongs to a section through section_id, which references section(_id) with ON
     * DELETE CASCADE.
     */
    public static final String DB_CREATE_DOCS_TABS =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_DOCS_TABS + " (" +
                    COLUMN_ID_DOCS_TABS + " integer primary key , "  +
                    COLUMN_SORT_DOCS_TABS + " integer , "  +
                    COLUMN_NAME_DOCS_TABS + " text , "  +
                       COLUMN_SICTION_ID_DOCS_TABS + " integer, "  +
                            " FOREIGN KEY(section_id) REFERENCES section(_id) ON DELETE CASCADE " +
                            ");";



    /**
     * doc_id is compared with section_id, so it carries a section id. The INNER JOIN with doc
     * drops tabs that have no documents, and GROUP BY on the tab id returns each remaining tab
     * once. For example, tab 5 with three documents yields one entry, and tab 6 with none yields
     * no entry. Results are ordered by sort, then by id.
     */
    public ArrayList<NameIdTabsObject> getTabsForDocs(Context context, int doc_id, SQLiteDatabase mDB){

        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);
        String selectQuery = "SELECT " + DB_TABLE_DOCS_TABS + "." + COLUMN_ID_DOCS_TABS + ", " + DB_TABLE_DOCS_TABS + "." + COLUMN_NAME_DOCS_TABS +
                "  FROM  " + DB_TABLE_DOCS_TABS +
                "  INNER JOIN   " + ModelDoc.DB_TABLE_DOC +" ON "  + DB_TABLE_DOCS_TABS + "." + COLUMN_ID_DOCS_TABS + " = " + DB_TABLE_DOC + "." + COLUMN_DOCS_TAB_ID_DOC  +
                " WHERE " + COLUMN_SICTION_ID_DOCS_TABS + "= '" + doc_id +
                "'  GROUP BY " +DB_TABLE_DOCS_TABS + "." + COLUMN_ID_DOCS_TABS +
                "    ORDER BY " + DB_TABLE_DOCS_TABS + "." + COLUMN_SORT_DOCS_TABS + " ,  " + DB_TABLE_DOCS_TABS + "." +COLUMN_ID_DOCS_TABS;

        Cursor mCursor = (database.rawQuery(selectQuery, null));
        ArrayList<NameIdTabsObject> arr = new ArrayList<>();

        // When the result is empty, moveToFirst leaves the cursor after the last row, so the loop
        // is skipped and an empty list is returned.
        mCursor.moveToFirst();

        if (!mCursor.isAfterLast()) {
            do {
                arr.add(new NameIdTabsObject( mCursor.getInt(mCursor.getColumnIndex(ModelDoc.COLUMN_ID_DOCS_TABS)), mCursor.getString(mCursor.getColumnIndex(ModelDoc.COLUMN_NAME_DOCS_TABS))));

            } while (mCursor.moveToNext());
        }

        mCursor.close();
        database.close();
        return arr;
    }


    /**
     * doc_id is matched against docs_tab_id, so it carries a tab id. Rows come back ordered by
     * sort, then by _id, and each DocObject takes only the description, filename, url and public
     * columns.
     */
    public List<DocObject> getDoc(Context context, int doc_id, SQLiteDatabase mDB){

        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);
        String selectQuery = "SELECT * FROM  " + ModelDoc.DB_TABLE_DOC + "  WHERE " + ModelDoc.COLUMN_DOCS_TAB_ID_DOC + "= '" + doc_id + "' ORDER BY " + ModelDoc.COLUMN_SORT_DOC + ", "+ ModelDoc.COLUMN_ID_DOC;

        Cursor mCursor = (database.rawQuery(selectQuery, null));
        List<DocObject> arr = new ArrayList<>();

        mCursor.moveToFirst();

        if (!mCursor.isAfterLast()) {
            do {
                arr.add(new DocObject(mCursor.getString(mCursor.getColumnIndex(ModelDoc.COLUMN_DESCRIPTION_DOC)), mCursor.getString(mCursor.getColumnIndex(ModelDoc.COLUMN_FILENAME_DOC)), mCursor.getString(mCursor.getColumnIndex(ModelDoc.COLUMN_URL_DOC)), mCursor.getInt(mCursor.getColumnIndex(ModelDoc.COLUMN_PUBLIC_DOC))));

            } while (mCursor.moveToNext());
        }

        mCursor.close();
        database.close();
        return arr;
    }


    /**
     * The method returns 0 when no tab has this id. The loop keeps the value of the last row, but
     * since _id is the primary key, at most one row can match.
     */
    public int getSection_id(int doc_tabs_id , Context context,SQLiteDatabase mDB){

        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);
        String selectQuery = "SELECT " + ModelDoc.COLUMN_SICTION_ID_DOCS_TABS + " FROM " + ModelDoc.DB_TABLE_DOCS_TABS + " WHERE " + ModelDoc.COLUMN_ID_DOCS_TABS + " = " + doc_tabs_id;

        Cursor mCursor = (database.rawQuery(selectQuery, null));
        int section_id =0;
        mCursor.moveToFirst();

        if (!mCursor.isAfterLast()) {
            do {
                section_id = mCursor.getInt(mCursor.getColumnIndex(ModelDoc.COLUMN_SICTION_ID_DOCS_TABS));
                Log.d("section_id","section_id gallery "+ mCursor.getInt(mCursor.getColumnIndex(ModelDoc.COLUMN_SICTION_ID_DOCS_TABS)));

            } while (mCursor.moveToNext());
        }



        mCursor.close();
        database.close();
        return section_id;
    }


    /**
     * replace acts as INSERT OR REPLACE, so an existing row with the same _id is deleted and
     * written again with these values. The parameter order differs from the column order, so
     * callers must pass sort and id first, and Docs_tab_id and _public after the context.
     */
    public void addDoc(int sort, int id, String description, String url, String filename, int member_id , Context context, int Docs_tab_id,int _public,  SQLiteDatabase mDB) {
        ContentValues cv = new ContentValues();
        cv.put(ModelDoc.COLUMN_DESCRIPTION_DOC, description);
        cv.put(ModelDoc.COLUMN_ID_DOC, id);
        cv.put(ModelDoc.COLUMN_PUBLIC_DOC, _public);
        cv.put(ModelDoc.COLUMN_SORT_DOC, sort);
        cv.put(ModelDoc.COLUMN_URL_DOC, url);
        cv.put(ModelDoc.COLUMN_DOCS_TAB_ID_DOC, Docs_tab_id);
        cv.put(ModelDoc.COLUMN_FILENAME_DOC, filename);
        cv.put(ModelDoc.COLUMN_MEMBER_ID_DOC, member_id);
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);
        database.replace(ModelDoc.DB_TABLE_DOC, null, cv);

        database.close();
    }


    /**
     * namegallery is stored in the name column of docs_tabs, and an existing tab with the same id
     * is replaced.
     */
    public void addDocTabs(int sort, int id, int section_id, String namegallery, Context context, SQLiteDatabase mDB) {
        ContentValues cv = new ContentValues();

        cv.put(ModelDoc.COLUMN_ID_DOCS_TABS, id);
        cv.put(ModelDoc.COLUMN_SORT_DOCS_TABS, sort);
        cv.put(ModelDoc.COLUMN_NAME_DOCS_TABS, namegallery);
        cv.put(ModelDoc.COLUMN_SICTION_ID_DOCS_TABS, section_id);

        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);

        database.replace(ModelDoc.DB_TABLE_DOCS_TABS, null, cv);

        database.close();
    }



}
