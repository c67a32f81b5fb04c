/*
 * Stores and reads photo gallery tabs and their photos in the SQLite database "mydb". Tabs belong
 * to a section and photos to a tab, with cascading deletes declared in the schema. Every method
 * opens its own connection with openOrCreateDatabase and closes it before returning; the
 * SQLiteDatabase argument each method takes is never used. Writes use replace, so a row with an
 * existing _id is overwritten rather than duplicated. Queries are built by concatenating int
 * arguments into SQL, and lookups for a missing row return an empty list or 0.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welbedex.moyproffsoyuz.Objects.NameIdTabsObject;
import com.welbedex.moyproffsoyuz.Objects.UserPhotoGalleryObject;

import java.util.ArrayList;

public class ModelUserGallery{

    private final String DB_NAME = "mydb";
    /**
     * Deleting a section row removes its tabs through ON DELETE CASCADE, but SQLite applies this
     * only when foreign-key enforcement is on for the connection.
     */
    public static final String DB_CREATE_USER_PHOTO_GALLERY_TABS = "CREATE TABLE IF NOT EXISTS user_photo_gallery_tabs ("
            + "_id integer primary key , "
            + "name text , "
            + "sort integer , "
            + "auto_moder integer , "
            + "section_id integer, "
            + " FOREIGN KEY(section_id) REFERENCES section(_id) ON DELETE CASCADE "
            + ");";
    /**
     * Photos reference a tab by tab_id, so deleting a tab cascades to its photos under the same
     * foreign-key condition.
     */
    public static final String DB_CREATE_USER_PHOTO_GALLERY = "CREATE TABLE IF NOT EXISTS user_photo_gallery ("
            + "_id integer primary key , "
            + "tab_id integer , "
            + "sort integer , "
            + "name text,"
            + "img text, "
            + "preview text, "
            + " FOREIGN KEY(tab_id) REFERENCES user_photo_gallery_tabs(_id) "
            + " ON DELETE CASCADE "
            + ");";
    public static final String DB_TABLE_USER_PHOTO_GALLERY = "user_photo_gallery";
    public static final String COLUMN_ID_USER_PHOTO_GALLERY= "_id";
    public static final String COLUMN_TAB_ID_USER_PHOTO_GALLERY= "tab_id";
    public static final String COLUMN_SORT_USER_PHOTO_GALLERY = "sort";
    public static final String COLUMN_NAME_USER_PHOTO_GALLERY = "name";
    public static final String COLUMN_IMG_USER_PHOTO_GALLERY= "img";
    public static final String COLUMN_PREVIEW_USER_PHOTO_GALLERY= "preview";
    public static final String DB_TABLE_USER_PHOTO_GALLERY_TABS = "user_photo_gallery_tabs";
    public static final String COLUMN_ID_USER_PHOTO_GALLERY_TABS = "_id";
    public static final String COLUMN_NAME_USER_PHOTO_GALLERY_TABS  = "name";
    public static final String COLUMN_SORT_USER_PHOTO_GALLERY_TABS  = "sort";
    public static final String COLUMN_AUTO_MODER_USER_PHOTO_GALLERY_TABS  = "auto_moder";
    public static final String COLUMN_SICTION_ID_USER_PHOTO_GALLERY_TABS  = "section_id";


    /**
     * replace deletes any row with the same _id and inserts the new one: calling this twice with
     * id 5 leaves one row holding the second call's values.
     */
    public void addUserPhotoGallery(Integer id, Integer tab_id, Integer sort, String name, String img,  String preview, Context context, SQLiteDatabase mDB) {
        ContentValues cv = new ContentValues();
        cv.put("_id", id);
        cv.put("tab_id", tab_id);
        cv.put("sort", sort);
        cv.put("name", name);
        cv.put("img", img);
        cv.put("preview", preview);

        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        db.replace(DB_TABLE_USER_PHOTO_GALLERY, null, cv);
        db.close();
    }
    /**
     * sort is a primitive and is always stored; the Integer arguments may be null, and a null is
     * stored as SQL NULL.
     */
    public void addUserPhotoGalleryTabs(int sort, Integer id, Integer section_id, Integer auto_moder, String name, Context context, SQLiteDatabase mDB) {
        ContentValues cv = new ContentValues();
        cv.put("_id", id);
        cv.put("sort", sort);
        cv.put("name", name);
        cv.put("auto_moder", auto_moder);
        cv.put("section_id", section_id);

        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        db.replace(DB_TABLE_USER_PHOTO_GALLERY_TABS, null, cv);
        db.close();
    }

    public ArrayList<NameIdTabsObject> getTabsForPhotoGallery(Context context, int section_id, SQLiteDatabase mDB) {
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // GROUP BY _id leaves one row per tab because _id is the primary key; ORDER BY sort then
        // _id breaks ties by id. The quoted section id such as '3' is compared numerically because
        // the column has integer affinity.
        String sqlQuery = "SELECT " + DB_TABLE_USER_PHOTO_GALLERY_TABS + "." + COLUMN_ID_USER_PHOTO_GALLERY_TABS
                + ", " + DB_TABLE_USER_PHOTO_GALLERY_TABS + "." + COLUMN_NAME_USER_PHOTO_GALLERY_TABS
                + " FROM  " + DB_TABLE_USER_PHOTO_GALLERY_TABS
                + " WHERE " + COLUMN_SICTION_ID_USER_PHOTO_GALLERY_TABS + " ='" + section_id + "' " +
                " GROUP BY " + DB_TABLE_USER_PHOTO_GALLERY_TABS + "." + COLUMN_ID_USER_PHOTO_GALLERY_TABS +
                "  ORDER BY " + DB_TABLE_USER_PHOTO_GALLERY_TABS + "." + COLUMN_SORT_USER_PHOTO_GALLERY_TABS + ", "
                + DB_TABLE_USER_PHOTO_GALLERY_TABS + "." + COLUMN_ID_USER_PHOTO_GALLERY_TABS;

        Cursor mCursor = db.rawQuery(sqlQuery, null);
        ArrayList<NameIdTabsObject> arr = new ArrayList<NameIdTabsObject>();

        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                arr.add(new NameIdTabsObject(
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_USER_PHOTO_GALLERY_TABS)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_NAME_USER_PHOTO_GALLERY_TABS))
                ));
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        db.close();
        return arr;
    }


    public ArrayList<UserPhotoGalleryObject> getPhotoGallery(Context context, int tab,  SQLiteDatabase mDB) {
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // Returns all photos of one tab, ordered by sort and then by _id when sort values are
        // equal.
        String sqlQuery = "SELECT * "
                + " FROM  " + DB_TABLE_USER_PHOTO_GALLERY
                + " WHERE " + COLUMN_TAB_ID_USER_PHOTO_GALLERY + "= '" + tab + "'" +
                " ORDER BY " + COLUMN_SORT_USER_PHOTO_GALLERY + ", "
                + COLUMN_ID_USER_PHOTO_GALLERY;


        Cursor mCursor = db.rawQuery(sqlQuery, null);
        ArrayList<UserPhotoGalleryObject> arr = new ArrayList<UserPhotoGalleryObject>();

        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                arr.add(new UserPhotoGalleryObject(
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_USER_PHOTO_GALLERY)),
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_TAB_ID_USER_PHOTO_GALLERY)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_NAME_USER_PHOTO_GALLERY)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_IMG_USER_PHOTO_GALLERY)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_PREVIEW_USER_PHOTO_GALLERY))
                ));
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        db.close();
        return arr;
    }


    /**
     * Returns 0 when no tab has this id; since _id is the primary key at most one row matches, so
     * the loop reads at most one value.
     */
    public int getSection_id(int tab_id, Context context, SQLiteDatabase mDB) {
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        int section_id = 0;
        String sqlQuery = "SELECT " + COLUMN_SICTION_ID_USER_PHOTO_GALLERY_TABS +
                " FROM " + DB_TABLE_USER_PHOTO_GALLERY_TABS +
                " WHERE " + "_id = " + tab_id;
        Cursor mCursor = db.rawQuery(sqlQuery, null);
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                section_id = mCursor.getInt(mCursor.getColumnIndex(COLUMN_SICTION_ID_USER_PHOTO_GALLERY_TABS));
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        db.close();
        return section_id;

    }


    /**
     * Returns 0 when the tab is absent, which callers such as SendPhotoRetrofit treat the same as
     * auto-moderation being off, because they compare against 1.
     */
    public int getAutoModer(Context context, int tab,  SQLiteDatabase mDB) {
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        int auto_moder = 0;
        String sqlQuery = "SELECT "+COLUMN_AUTO_MODER_USER_PHOTO_GALLERY_TABS +
                            " FROM  " + DB_TABLE_USER_PHOTO_GALLERY_TABS
                            + " WHERE " + COLUMN_ID_USER_PHOTO_GALLERY_TABS + "= '" + tab + "'";
        Cursor mCursor = db.rawQuery(sqlQuery, null);

        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                auto_moder =  mCursor.getInt(mCursor.getColumnIndex(COLUMN_AUTO_MODER_USER_PHOTO_GALLERY_TABS));
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        db.close();
        return auto_moder;

    }
}
