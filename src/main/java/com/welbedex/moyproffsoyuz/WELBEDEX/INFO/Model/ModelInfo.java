/*
 * Defines the SQLite schema for info tabs and their entries, and reads and writes them in the
 * app-private database "mydb". Tabs in info_tabs belong to a section, and entries in infoone
 * belong to a tab through tab_id; both foreign keys are declared ON DELETE CASCADE. Each method
 * opens the database by name through the Context, runs one query or one replace, closes the cursor
 * and the database, and returns plain objects. The presenters call getTabsForInfo to build the
 * tabs and getInfoList to fill each tab, and the addInfo methods write the rows that those queries
 * read.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.INFO.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welbedex.moyproffsoyuz.Objects.AbstractObject;
import com.welbedex.moyproffsoyuz.Objects.InfoItemObject;
import com.welbedex.moyproffsoyuz.Objects.NameIdTabsObject;

import java.util.ArrayList;

public class ModelInfo {
    /**
     * Every method passes this name to openOrCreateDatabase, so all of them work on the same
     * database file.
     */
    private final String DB_NAME = "mydb";

    public static final String DB_TABLE_INFOONE = "infoone";
    public static final String COLUMN_ID_INFOONE = "_id";
    public static final String COLUMN_TAB_ID_INFOONE = "tab_id";
    public static final String COLUMN_SORT_INFOONE = "sort";
    public static final String COLUMN_CUSTOMTHREE_INFOONE = "customThree";
    public static final String COLUMN_CUSTOMTWO_INFOONE = "customTwo";
    public static final String COLUMN_CUSTOMONE_INFOONE = "customOne";
    public static final String COLUMN_PHONE_INFOONE = "phone";
    public static final String COLUMN_SCHEDULE_INFOONE = "schedule";
    public static final String COLUMN_LOCATION_INFOONE = "location";
    public static final String COLUMN_RESPONSIVE_INFOONE = "responsive";
    public static final String COLUMN_DESCRIPTION_INFOONE = "description";
    public static final String COLUMN_URL_INFOONE = "url";
    public static final String COLUMN_HEADER_INFOONE = "header";
    public static final String COLUMN_IMAGE_INFOONE = "image";

    /**
     * Schema for entries; "IF NOT EXISTS" lets it run again without error, and tab_id points at
     * info_tabs._id so that deleting a tab is declared to delete its entries.
     */
    public static final String DB_CREATE_INFOONE =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_INFOONE + " (" +
                    COLUMN_ID_INFOONE + " integer primary key , " +
                    COLUMN_TAB_ID_INFOONE + " integer , " +
                    COLUMN_SORT_INFOONE + " integer , " +
                    COLUMN_CUSTOMTHREE_INFOONE + " text," +
                    COLUMN_CUSTOMTWO_INFOONE + " text, " +
                    COLUMN_CUSTOMONE_INFOONE + " text, " +
                    COLUMN_PHONE_INFOONE + " text, " +
                    COLUMN_SCHEDULE_INFOONE + " text, " +
                    COLUMN_LOCATION_INFOONE + " text, " +
                    COLUMN_RESPONSIVE_INFOONE + " text, " +
                    COLUMN_DESCRIPTION_INFOONE + " text, " +
                    COLUMN_URL_INFOONE + " text, " +
                    COLUMN_HEADER_INFOONE + " text, " +
                    COLUMN_IMAGE_INFOONE + " text, " +
                    " FOREIGN KEY(" + COLUMN_TAB_ID_INFOONE + ") REFERENCES " + ModelInfo.DB_TABLE_INFO_TABS + "(" + ModelInfo.COLUMN_ID_INFO_TABS + ") ON DELETE CASCADE " +
                    ");";

    public static final String DB_TABLE_INFO_TABS = "info_tabs";
    public static final String COLUMN_ID_INFO_TABS = "_id";
    public static final String COLUMN_NAME_INFO_TABS = "name";
    /**
     * Holds the column name "section_id", which links a tab to a row of the section table.
     */
    public static final String COLUMN_SICTION_ID_INFO_TABS = "section_id";
    public static final String COLUMN_SORT_INFO_TABS = "sort";

    /**
     * Schema for tabs; section_id points at section(_id) with cascade, so tabs are declared to go
     * with their section.
     */
    public static final String DB_CREATE_INFO_TABS =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_INFO_TABS + " (" +
                    COLUMN_ID_INFO_TABS + " integer primary key , " +
                    COLUMN_NAME_INFO_TABS + " text , " +
                    COLUMN_SORT_INFO_TABS + " integer , " +
                    COLUMN_SICTION_ID_INFO_TABS + " integer, " +
                    " FOREIGN KEY(" + COLUMN_SICTION_ID_INFO_TABS + ") REFERENCES section(_id) ON DELETE CASCADE" +
                    ");";

    /**
     * Returns id and name of the section's tabs that have at least one entry, since the inner join
     * drops tabs with no entries and GROUP BY folds a tab's many joined rows into one. Example:
     * section 3 with tab 10 (sort 1, two entries), tab 11 (sort 0, no entries) and tab 12 (sort 1,
     * one entry) gives [10, 12], ordered by sort and then by id.
     */
    public ArrayList<NameIdTabsObject> getTabsForInfo(Context context, int section_id, SQLiteDatabase mDB) {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);
        Cursor mCursor = database.rawQuery(
                "SELECT " + DB_TABLE_INFO_TABS + "." + COLUMN_ID_INFO_TABS + ", "+ DB_TABLE_INFO_TABS + "." + COLUMN_NAME_INFO_TABS + " " +
                        " FROM " + DB_TABLE_INFO_TABS +
                        " INNER JOIN " +
                        "  " + DB_TABLE_INFOONE + " ON " + DB_TABLE_INFO_TABS + "." + COLUMN_ID_INFO_TABS + " = " + DB_TABLE_INFOONE + "." + COLUMN_TAB_ID_INFOONE + " " +
                        " WHERE " + COLUMN_SICTION_ID_INFO_TABS + " ='" + section_id + "'  " +
                        " GROUP BY " + DB_TABLE_INFO_TABS + "." + COLUMN_ID_INFO_TABS + " " +
                        " ORDER BY " + DB_TABLE_INFO_TABS + "." + COLUMN_SORT_INFO_TABS + ", " + DB_TABLE_INFO_TABS + "." + COLUMN_ID_INFO_TABS
                , null);
        ArrayList<NameIdTabsObject> arr = new ArrayList<NameIdTabsObject>();

        mCursor.moveToFirst();

        // moveToFirst on an empty result leaves the cursor after the last row, so an empty list is
        // returned and no row is read.
        if (!mCursor.isAfterLast()) {
            do {
                arr.add(new NameIdTabsObject(
                                mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_INFO_TABS)),
                                mCursor.getString(mCursor.getColumnIndex(COLUMN_NAME_INFO_TABS)))
                );
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        database.close();
        return arr;
    }

    //берем записи таблицы infoone для вкладки и собираем их в список объектов для адаптера
    public ArrayList<InfoItemObject> getInfoList(Context context, int tab, SQLiteDatabase mDB) {
        // Selects every column of the tab's entries, ordered by sort and then id, but copies only
        // id, header, description and image into each InfoItemObject; a tab with no entries yields
        // an empty list.
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);
        Cursor mCursor = database.rawQuery(
                "SELECT * FROM " +
                        " " + DB_TABLE_INFOONE + " " +
                        " WHERE " +
                        COLUMN_TAB_ID_INFOONE + "= '" + tab + "' " +
                        "ORDER BY " + COLUMN_SORT_INFOONE + ", " + COLUMN_ID_INFOONE
                , null);
        ArrayList<InfoItemObject> arr = new ArrayList<InfoItemObject>();

        mCursor.moveToFirst();

        if (!mCursor.isAfterLast()) {
            do {
                arr.add(new InfoItemObject(
                                mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_INFOONE)),
                                mCursor.getString(mCursor.getColumnIndex(COLUMN_HEADER_INFOONE)),
                                mCursor.getString(mCursor.getColumnIndex(COLUMN_DESCRIPTION_INFOONE)),
                                mCursor.getString(mCursor.getColumnIndex(COLUMN_IMAGE_INFOONE)))
                );
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        database.close();
        return arr;
    }

    /**
     * Looks up one entry by primary key and passes eleven columns to AbstractObject in this order:
     * header, description, image, url, schedule, phone, responsive, location, customOne,
     * customTwo, customThree. It returns null when no row has that id. Because _id is the primary
     * key, the loop runs at most once.
     */
    public AbstractObject getInfoForOneItemFragment(Context context, int id, SQLiteDatabase mDB) {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);
        Cursor mCursor = database.rawQuery(
                "SELECT * FROM " +
                        " " + DB_TABLE_INFOONE + " " +
                        " WHERE " + COLUMN_ID_INFOONE + "= '" + id + "'" // получаем конкретную запись по её айди
                , null);

        AbstractObject arr = null;

        mCursor.moveToFirst();

        if (!mCursor.isAfterLast()) {
            do {
                arr = new AbstractObject(
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_HEADER_INFOONE)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_DESCRIPTION_INFOONE)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_IMAGE_INFOONE)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_URL_INFOONE)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_SCHEDULE_INFOONE)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_PHONE_INFOONE)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_RESPONSIVE_INFOONE)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_LOCATION_INFOONE)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_CUSTOMONE_INFOONE)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_CUSTOMTWO_INFOONE)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_CUSTOMTHREE_INFOONE))

                );
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        database.close();
        return arr;
    }

    /**
     * Upsert of one entry: replace deletes any row with the same _id and inserts this one, so
     * repeating a call with the same id overwrites the row instead of duplicating it. A null id
     * puts NULL into the integer primary key, and SQLite then assigns a new rowid. The parameters
     * custom3, custom2 and custom fill customThree, customTwo and customOne. responsive is not
     * among the values, so after a replace it holds NULL.
     */
    public void addInfoOne(Integer id, Integer tab_id, Integer sort, String header, String custom3, String custom2, String custom, String location, String phone, String shedule, String url, String image, String description, Context context, SQLiteDatabase mDB) {
        ContentValues cv = new ContentValues();

        cv.put(COLUMN_ID_INFOONE, id);
        cv.put(COLUMN_SORT_INFOONE, sort);
        cv.put(COLUMN_CUSTOMTHREE_INFOONE, custom3);
        cv.put(COLUMN_CUSTOMTWO_INFOONE, custom2);
        cv.put(COLUMN_CUSTOMONE_INFOONE, custom);
        cv.put(COLUMN_PHONE_INFOONE, phone);
        cv.put(COLUMN_SCHEDULE_INFOONE, shedule);
        cv.put(COLUMN_LOCATION_INFOONE, location);
        cv.put(COLUMN_DESCRIPTION_INFOONE, description);
        cv.put(COLUMN_URL_INFOONE, url);
        cv.put(COLUMN_HEADER_INFOONE, header);
        cv.put(COLUMN_IMAGE_INFOONE, image);
        cv.put(COLUMN_TAB_ID_INFOONE, tab_id);


        SQLiteDatabase database; // ссылка на базу данных
        database = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null); // подключаемся к базе
        database.replace(DB_TABLE_INFOONE, null, cv);
        database.close(); // закрываем
    }

    /**
     * Upsert of one tab keyed by _id, working the same way as addInfoOne; sort is a primitive int,
     * so it is always written, while a null id lets SQLite assign one.
     */
    public void addInfoTabs(int sort, Integer id, Integer section_id, String name, Context context, SQLiteDatabase mDB) {
        ContentValues cv = new ContentValues();

        cv.put(COLUMN_ID_INFO_TABS, id);
        cv.put(COLUMN_SORT_INFO_TABS, sort);
        cv.put(COLUMN_NAME_INFO_TABS, name);
        cv.put(COLUMN_SICTION_ID_INFO_TABS, section_id);

        SQLiteDatabase database; // ссылка на базу данных
        database = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null); // подключаемся к базе
        database.replace(DB_TABLE_INFO_TABS, null, cv);
        database.close(); // закрываем
    }

    /**
     * Returns the section that owns the tab, or 0 when no tab has this id; tab_id is concatenated
     * unquoted as an integer literal.
     */
    public int getSection_id(int tab_id, Context context, SQLiteDatabase mDB){
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);
        Cursor mCursor = database.rawQuery(
                "SELECT " + COLUMN_SICTION_ID_INFO_TABS +
                        " FROM " + DB_TABLE_INFO_TABS + " WHERE " + COLUMN_ID_INFO_TABS + " = " + tab_id
                , null);
        int section_id = 0;
        mCursor.moveToFirst();

        if (!mCursor.isAfterLast()) {
            do {
                section_id = mCursor.getInt(mCursor.getColumnIndex(COLUMN_SICTION_ID_INFO_TABS));
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        database.close();
        return section_id;
    }

}
