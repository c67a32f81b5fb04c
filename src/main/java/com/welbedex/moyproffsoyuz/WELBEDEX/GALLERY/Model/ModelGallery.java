/*
 * Defines the SQLite schema for gallery tabs and their photos, and writes and reads those rows.
 * Photos point at a tab through tab_id and tabs point at a section through section_id, both
 * declared with ON DELETE CASCADE. Each method opens the database file named by DB_NAME through
 * the given Context, runs one replace or query, and closes it before returning. Readers turn
 * cursor rows into NameIdTabsObject or PhotoGallery lists, or a single section id, and the lists
 * are ordered by sort and then by id.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.GALLERY.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welbedex.moyproffsoyuz.Objects.NameIdTabsObject;
import com.welbedex.moyproffsoyuz.ObjectsJSON.PhotoGallery;

import java.util.ArrayList;

public class ModelGallery {

    //photo gallery
    public static final String COLUMN_ID_PHOTO_GALLERY = "_id";
    public static final String COLUMN_TAB_ID_PHOTO_GALLERY = "tab_id";
    public static final String COLUMN_SORT_PHOTO_GALLERY = "sort";
    public static final String COLUMN_NAME_PHOTO_GALLERY = "name";
    public static final String COLUMN_DESCRIPTION_PHOTO_GALLERY = "description";
    public static final String COLUMN_URL_PHOTO_GALLERY = "url";
    public static final String COLUMN_PREVIEW_PHOTO_GALLERY = "preview";
    public static final String COLUMN_TAGS_PHOTO_GALLERY = "tags";

    public static final String DB_TABLE_PHOTO_GALLERY = "photogallery";

    /**
     * The tab table names are written with the ModelGallery prefix because they are declared
     * further down, and a forward reference by simple name in a static initializer does not
     * compile.
     */
    public static final String DB_CREATE_PHOTO_GALLERY =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_PHOTO_GALLERY + " (" +
                    COLUMN_ID_PHOTO_GALLERY + " integer primary key , " +
                    COLUMN_TAB_ID_PHOTO_GALLERY + " integer , " +
                    COLUMN_SORT_PHOTO_GALLERY + " integer , " +
                    COLUMN_NAME_PHOTO_GALLERY + " text," +
                    COLUMN_DESCRIPTION_PHOTO_GALLERY + " text, " +
                    COLUMN_URL_PHOTO_GALLERY + " text, " +
                    COLUMN_PREVIEW_PHOTO_GALLERY + " text, " +
                    COLUMN_TAGS_PHOTO_GALLERY + " text, " +
                    " FOREIGN KEY(" + COLUMN_TAB_ID_PHOTO_GALLERY + ") REFERENCES " + ModelGallery.DB_TABLE_PHOTO_GALLERY_TABS + "("
                    + ModelGallery.COLUMN_ID_PHOTO_GALLERY_TABS + ") " +
                    " ON DELETE CASCADE " + ");";

    //photo gallery tabs
    public static final String COLUMN_ID_PHOTO_GALLERY_TABS = "_id";
    public static final String COLUMN_SICTION_ID_PHOTO_GALLERY_TABS = "section_id";
    public static final String COLUMN_SORT_PHOTO_GALLERY_TABS = "sort";
    public static final String COLUMN_NAME_PHOTO_GALLERY_TABS = "name";

    public static final String DB_TABLE_PHOTO_GALLERY_TABS = "photo_gallery_tabs";

    public static final String DB_CREATE_PHOTO_GALLERY_TABS =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_PHOTO_GALLERY_TABS + " (" +
                    COLUMN_ID_PHOTO_GALLERY_TABS + " integer primary key , " +
                    COLUMN_NAME_PHOTO_GALLERY_TABS + " text , " +
                    COLUMN_SORT_PHOTO_GALLERY_TABS + " integer , " +
                    COLUMN_SICTION_ID_PHOTO_GALLERY_TABS + " integer, "+
                    " FOREIGN KEY(" + COLUMN_SICTION_ID_PHOTO_GALLERY_TABS + ") REFERENCES section(_id) ON DELETE CASCADE " + ");";

    /**
     * Name of the file every method here opens; both tables must already exist in it, or the
     * replace and query calls fail.
     */
    private final String DB_NAME = "mydb";

    //Photo Gallery
    public void addPhotoGallery(Integer id, Integer tab_id, Integer sort, String name, String description,
                                String url, String tags, String preview,
                                Context context, SQLiteDatabase mDB) {
        // Values go in by column name, so the argument order (tags before preview) matters only to
        // callers. replace removes any row with the same _id before inserting, so a repeated id
        // overwrites every column, with null for a null argument.
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID_PHOTO_GALLERY, id);
        cv.put(COLUMN_PREVIEW_PHOTO_GALLERY, preview);
        cv.put(COLUMN_TAB_ID_PHOTO_GALLERY, tab_id);
        cv.put(COLUMN_SORT_PHOTO_GALLERY, sort);
        cv.put(COLUMN_NAME_PHOTO_GALLERY, name);
        cv.put(COLUMN_DESCRIPTION_PHOTO_GALLERY, description);
        cv.put(COLUMN_URL_PHOTO_GALLERY, url);
        cv.put(COLUMN_TAGS_PHOTO_GALLERY, tags);
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        database.replace(DB_TABLE_PHOTO_GALLERY, null, cv);
        database.close();
    }

    //Photo Gallery tabs
    public void addPhotoGalleryTabs(int sort, Integer id, Integer section_id,
                                    String name, Context context, SQLiteDatabase mDB) {
        // Same replace rule as addPhotoGallery: a tab with an existing _id is overwritten with the
        // new sort, name and section.
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID_PHOTO_GALLERY_TABS, id);
        cv.put(COLUMN_SORT_PHOTO_GALLERY_TABS, sort);
        cv.put(COLUMN_NAME_PHOTO_GALLERY_TABS, name);
        cv.put(COLUMN_SICTION_ID_PHOTO_GALLERY_TABS, section_id);
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        database.replace(DB_TABLE_PHOTO_GALLERY_TABS, null, cv);
        database.close();
    }

    public ArrayList<NameIdTabsObject> getTabsForPhotoGallery(Context context, int section_id, SQLiteDatabase mDB) {
        // The inner join drops tabs with no photos, and GROUP BY folds the one-row-per-photo join
        // back to one row per tab. Example: in section 5, tab 10 (sort 2, three photos), tab 11
        // (sort 1, no photos) and tab 12 (sort 2, one photo) join to rows 10, 10, 10, 12, group to
        // 10 and 12, and sort to [10, 12]. The section id is quoted, but the integer column's
        // affinity turns '5' back into 5 before comparing.
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // only tabs that contain at least one photo
        String query = "SELECT " +DB_TABLE_PHOTO_GALLERY_TABS+"."+ COLUMN_ID_PHOTO_GALLERY_TABS + ", "
                + DB_TABLE_PHOTO_GALLERY_TABS+"."+ COLUMN_NAME_PHOTO_GALLERY_TABS +
                " FROM "+ DB_TABLE_PHOTO_GALLERY_TABS + " " +
                " INNER JOIN " +
                DB_TABLE_PHOTO_GALLERY +" ON "+ DB_TABLE_PHOTO_GALLERY_TABS + "." + COLUMN_ID_PHOTO_GALLERY_TABS +
                " = "+ DB_TABLE_PHOTO_GALLERY+"."+ COLUMN_TAB_ID_PHOTO_GALLERY +

                " WHERE " + COLUMN_SICTION_ID_PHOTO_GALLERY_TABS + " ='" +
                section_id + "' " + " GROUP BY "+DB_TABLE_PHOTO_GALLERY_TABS + "." + COLUMN_ID_PHOTO_GALLERY_TABS + " "+
                " ORDER BY " +
                DB_TABLE_PHOTO_GALLERY_TABS+"."+COLUMN_SORT_PHOTO_GALLERY_TABS + "," +
                DB_TABLE_PHOTO_GALLERY_TABS+"."+COLUMN_ID_PHOTO_GALLERY_TABS;

        Cursor mCursor = database.rawQuery(query, null);
        ArrayList<NameIdTabsObject> arr = new ArrayList<>();
        // On an empty result moveToFirst leaves the cursor after the last row, so the isAfterLast
        // check returns an empty list instead of reading a missing row.
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {

                // Result columns keep their bare names _id and name despite the table prefix in
                // the SELECT, so getColumnIndex finds them.
                arr.add(
                        new NameIdTabsObject(
                                mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_PHOTO_GALLERY_TABS)),
                                mCursor.getString(mCursor.getColumnIndex(COLUMN_NAME_PHOTO_GALLERY_TABS))));

            } while (mCursor.moveToNext());
        }
        mCursor.close();
        database.close();

        return arr;
    }
    /**
     * Returns the section a tab belongs to. _id is the primary key, so the loop sees at most one
     * row, and when no tab has that id the initial 0 is returned (a missing tab 99 gives 0).
     */
    public int getSection_id(int tab_id, Context context, SQLiteDatabase mDB) {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        String query = "SELECT "+COLUMN_SICTION_ID_PHOTO_GALLERY_TABS+" FROM " + DB_TABLE_PHOTO_GALLERY_TABS +
                " WHERE " + COLUMN_ID_PHOTO_GALLERY_TABS + " = " +tab_id;

        Cursor mCursor = database.rawQuery(query, null);
        int section_id = 0;

        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {

                section_id = mCursor.getInt(mCursor.getColumnIndex(COLUMN_SICTION_ID_PHOTO_GALLERY_TABS));

            } while (mCursor.moveToNext());
        }
        mCursor.close();
        database.close();

        return section_id;
    }

    /**
     * Returns one tab's photos ordered by sort and then _id: (id 7, sort 1), (id 3, sort 1) and
     * (id 2, sort 4) come back as 3, 7, 2. Only id, name, description, url and preview reach
     * PhotoGallery, while tab_id, sort and tags stay in the table. An unknown tab gives an empty
     * list.
     */
    public ArrayList<PhotoGallery> getPhotoGallery(Context context, int tab, SQLiteDatabase mDB) {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        String query = "SELECT * FROM " + DB_TABLE_PHOTO_GALLERY + //SQL-запрос
                " WHERE " + COLUMN_TAB_ID_PHOTO_GALLERY + "= '" + tab + "' " +
                "ORDER BY " + COLUMN_SORT_PHOTO_GALLERY + "," + COLUMN_ID_PHOTO_GALLERY;

        Cursor mCursor = database.rawQuery(query, null);
        ArrayList<PhotoGallery> arr = new ArrayList<>();
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {

                arr.add(
                        new PhotoGallery(
                                mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_PHOTO_GALLERY)),
                                mCursor.getString(mCursor.getColumnIndex(COLUMN_NAME_PHOTO_GALLERY)),
                                mCursor.getString(mCursor.getColumnIndex(COLUMN_DESCRIPTION_PHOTO_GALLERY)),
                                mCursor.getString(mCursor.getColumnIndex(COLUMN_URL_PHOTO_GALLERY)),
                                mCursor.getString(mCursor.getColumnIndex(COLUMN_PREVIEW_PHOTO_GALLERY))));

            } while (mCursor.moveToNext());
        }
        mCursor.close();
        database.close();

        return arr;
    }

}
