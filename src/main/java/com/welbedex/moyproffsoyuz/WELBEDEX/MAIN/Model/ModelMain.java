/*
 * Manages three tables of the shared database. The section table holds an event's sections with a
 * sort order, section_text holds one text per section, and section_rel_news holds one news flag
 * and an event id per section. The two *_downloadHelper methods create or refresh the helper rows
 * while carrying over the stored text and flag. addSectionText and addIS_NEW_IN_SECTION only
 * update rows that already exist, so a section must pass through those helpers before its text or
 * flag can be set. getSection joins section with section_rel_news for the event id held in the
 * preference manager. Each method opens and closes its own connection. The static do_refresh flag
 * is shared by all instances.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Objects.SectionObject;

import java.util.ArrayList;

public class ModelMain {
    /**
     * Same database file name as the other model classes, so the foreign keys below can refer to
     * the event table.
     */
    private final String DB_NAME = "mydb";

    //SECTION WITH NEW STATE
    public static final String DB_TABLE_SECTION_REL_NEWS= "section_rel_news";
    public static final String COLUMN_ID_SECTION_NEWS = "section_id";
    public static final String COLUMN_IS_NEWS_IN_SECTION = "is_news_in_section";
    public static final String COLUMN_EVENT_ID_SECTION_NEWS = "event_id";




    /**
     * section_id is both the primary key and a foreign key to section._id, so each section has at
     * most one news row, and that row is removed with its section under cascading deletes. This
     * constant names ModelMain.DB_TABLE_SECTION with the class prefix, which Java allows before
     * that field's declaration. Both are compile-time constants, so the SQL text is complete.
     */
    public static final String DB_CREATE_SECTION_REL_NEWS =
            "CREATE TABLE IF NOT EXISTS "
                    + DB_TABLE_SECTION_REL_NEWS
                    + " ("
                    + COLUMN_ID_SECTION_NEWS + " integer primary key , "
                    + COLUMN_IS_NEWS_IN_SECTION  + " integer DEFAULT 0    not null, "
                    + COLUMN_EVENT_ID_SECTION_NEWS  + " integer DEFAULT 0    not null, "
                    + " FOREIGN KEY("+COLUMN_ID_SECTION_NEWS+") REFERENCES "+ ModelMain.DB_TABLE_SECTION +"("+ModelMain.COLUMN_ID_SECTION+") ON DELETE CASCADE "
                    + ");";

    //Section таблица
    public static final String DB_TABLE_SECTION= "section";
    //Section text таблица
    public static final String DB_TABLE_SECTION_TEXT= "section_text";

    //Section атрибуты
    public static final String COLUMN_ID_SECTION = "_id";
    public static final String COLUMN_NAME_SECTION = "name";
    public static final String COLUMN_IVENTID_SECTION = "eventId";
    public static final String COLUMN_ICON_SECTION = "icon";
    public static final String COLUMN_TYPE_SECTION = "type";
    public static final String COLUMN_SORT_SECTION = "sort";
    public static final String COLUMN_DESCRIPTION_SECTION = "description";



    //section_text атрибуты
    public static final String COLUMN_SECTION_ID_SECTION_TEXT = "section_id";
    public static final String COLUMN_TEXT_SECTION_TEXT = "text";



    /**
     * eventId refers to event._id with cascade, so sections go away with their event when foreign
     * keys are enforced. sort is an integer column; getSection and getSectionFromId read it with
     * getString, for which SQLite returns the number as text.
     */
    public static final String DB_CREATE_SECTION =
                    "CREATE TABLE IF NOT EXISTS "
                    + DB_TABLE_SECTION
                    + " ("
                    + COLUMN_ID_SECTION + " integer primary key , "
                    + COLUMN_NAME_SECTION + " text , "
                    + COLUMN_IVENTID_SECTION + " integer , "
                    + COLUMN_SORT_SECTION + " integer , "
                    + COLUMN_TYPE_SECTION + " text , "
                    + COLUMN_ICON_SECTION + " text , "
                    + COLUMN_DESCRIPTION_SECTION + " text , "
                    +  " FOREIGN KEY("+COLUMN_IVENTID_SECTION+") REFERENCES "+ModelEvent.DB_TABLE_EVENT+"("+ModelEvent.COLUMN_ID_EVENT+") ON DELETE CASCADE "
                    + ");";


    /**
     * One text row per section, keyed by section_id and removed with the section under cascade.
     * The column default applies only to inserts that leave the text column out.
     */
    public static final String DB_CREATE_SECTION_TEXT =
            "CREATE TABLE IF NOT EXISTS "
                    + DB_TABLE_SECTION_TEXT
                    + " ("
                    + COLUMN_SECTION_ID_SECTION_TEXT + " integer primary key , "
                    + COLUMN_TEXT_SECTION_TEXT + " text " + " DEFAULT \'\' "  + ", "
                    + " FOREIGN KEY("+COLUMN_SECTION_ID_SECTION_TEXT+") REFERENCES "+ModelMain.DB_TABLE_SECTION+"("+ModelMain.COLUMN_ID_SECTION+") ON DELETE CASCADE "
                    + ");";
    /**
     * Static, so one value is shared by every ModelMain instance. addIS_NEW_IN_SECTION sets it to
     * true, and only setDo_refresh sets it back.
     */
    private static boolean do_refresh = false;

    public static boolean getDo_refresh() {
        return do_refresh;
    }

    public static void setDo_refresh(boolean do_refresh) {
        ModelMain.do_refresh = do_refresh;
    }

    /**
     * Decides existence from the row count of the query. Because _id is the primary key, that
     * count is 0 or 1.
     */
    public boolean sectionExists(int section_id, Context ctx, SQLiteDatabase mDB){
        boolean exists = false;
        SQLiteDatabase mDB2 = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor cursor = mDB2.rawQuery("select * from "+ ModelMain.DB_TABLE_SECTION+" where "+ ModelMain.COLUMN_ID_SECTION+"= "+section_id, null);
        if (cursor.getCount() > 0) {
            exists = true;
        }
        cursor.close();
        mDB2.close();
        return exists;
    }





    //ADD SECTION TEXT in DOWNLOAD HELPER (keeps the existing text of the section)
    public void addSectionText_in_downloadHelper(int section_id, Context ctx, SQLiteDatabase mDB) {

        Log.d("section_id","section_id  "+section_id);
        SQLiteDatabase mDB2 = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // The VALUES subquery reads the current text before OR REPLACE removes the old row, so an
        // existing text survives. For example, section 7 with text "abc" becomes (7, "abc") again.
        // For a section with no row yet, the subquery yields NULL; since the column is named
        // explicitly, NULL is stored instead of the default. The quoted id such as '7' is turned
        // into the integer 7 by the integer primary key column.
        mDB2.execSQL("INSERT OR REPLACE INTO "+DB_TABLE_SECTION_TEXT+" ("+COLUMN_SECTION_ID_SECTION_TEXT+", "
                +COLUMN_TEXT_SECTION_TEXT+")" +
                " " +
                " VALUES (\'"
                +section_id+"\'," +
                "(SELECT "+COLUMN_TEXT_SECTION_TEXT+" FROM "+DB_TABLE_SECTION_TEXT+" WHERE "+COLUMN_SECTION_ID_SECTION_TEXT+" = "+section_id+" ))");

        mDB2.close();
    }


    //ADD SECTION_REL_NEWS (keeps the existing news flag of the section)
    public void addSection_rel_news_downloadHelper(int section_id, int event_id, Context ctx, SQLiteDatabase mDB) {
        SQLiteDatabase mDB2 = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // Same carry-over pattern as the text helper: event_id comes from the argument, and
        // is_news_in_section is copied from the current row. For a new section the subquery yields
        // NULL; under OR REPLACE, SQLite puts the column default 0 in place of a NULL in a NOT
        // NULL column, so new sections start at 0. Example: section 5 with flag 1 under event 2,
        // called with event 3, becomes (5, 1, 3).
        mDB2.execSQL("INSERT OR REPLACE INTO "+DB_TABLE_SECTION_REL_NEWS+" ("+COLUMN_ID_SECTION_NEWS+", "
                +COLUMN_EVENT_ID_SECTION_NEWS+", "
                +COLUMN_IS_NEWS_IN_SECTION+")" +
                " " +
                " VALUES (\'"
                +section_id+"\',\'"
                +event_id+"\',"+
                "(SELECT "+COLUMN_IS_NEWS_IN_SECTION+" FROM "+DB_TABLE_SECTION_REL_NEWS+" WHERE "+COLUMN_ID_SECTION_NEWS+" = "+section_id+" ))");


        mDB2.close();
    }




    //ADD SECTION TEXT
    public void addSectionText(int section_id, String text, Context ctx, SQLiteDatabase mDB) {
        SQLiteDatabase mDB2 = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();
        cv.put(ModelMain.COLUMN_SECTION_ID_SECTION_TEXT, section_id);
        cv.put(ModelMain.COLUMN_TEXT_SECTION_TEXT, text);
        mDB2.update(DB_TABLE_SECTION_TEXT, cv, COLUMN_SECTION_ID_SECTION_TEXT + " = ?",
                new String[]{String.valueOf(section_id)});
        mDB2.close();
    }



    /**
     * Sets the flag of one existing section_rel_news row to value. It then sets do_refresh to true
     * whether or not any row matched the update.
     */
    public void addIS_NEW_IN_SECTION (int section_id,int value, Context ctx, SQLiteDatabase mDB) {
        SQLiteDatabase mDB2 = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID_SECTION_NEWS, section_id);
        cv.put(COLUMN_IS_NEWS_IN_SECTION, value);

        mDB2.update(DB_TABLE_SECTION_REL_NEWS, cv, COLUMN_ID_SECTION_NEWS + " = ?",
                new String[]{String.valueOf(section_id)});
        setDo_refresh(true);
        mDB2.close();
    }


    /**
     * Sets the news flag to 0 on every section_rel_news row, first through a ContentValues update
     * with no WHERE on mDB2, then as a raw UPDATE on a second connection, mDB3. Both connections
     * are closed before returning.
     */
    public void clearAllNew (Context ctx, SQLiteDatabase mDB) {
        SQLiteDatabase mDB2 = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_IS_NEWS_IN_SECTION, 0);
        mDB2.update(DB_TABLE_SECTION_REL_NEWS, cv,null,null);

        SQLiteDatabase mDB3 = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        mDB3.execSQL("  UPDATE " +DB_TABLE_SECTION_REL_NEWS + " SET " + COLUMN_IS_NEWS_IN_SECTION + "=0;");
        mDB3.close();
        mDB2.close();
    }


    /**
     * Resets the flag to 0 only on rows whose event_id matches. event_id is written back with its
     * own value, so it does not change, and rows of other events are left as they are.
     */
    public void clearNewForEvent (int event_id,Context ctx, SQLiteDatabase mDB) {
        SQLiteDatabase mDB2 = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_EVENT_ID_SECTION_NEWS, event_id);
        cv.put(COLUMN_IS_NEWS_IN_SECTION, 0);

        mDB2.update(DB_TABLE_SECTION_REL_NEWS, cv, COLUMN_EVENT_ID_SECTION_NEWS + " = ?",
                new String[]{String.valueOf(event_id)});
        mDB2.close();
    }



    /**
     * Returns the text of one section. The result is an empty String when no row exists, and null
     * when the row exists but its text is NULL, as a new row from addSectionText_in_downloadHelper
     * has. Because section_id is the primary key, the loop runs at most once.
     */
    public String getSectionText(int section_id,Context ctx, SQLiteDatabase mDB){
        //читаем
        SQLiteDatabase mDB2 = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        Cursor mCursor = mDB2.rawQuery("SELECT " +COLUMN_TEXT_SECTION_TEXT+
                " FROM " +DB_TABLE_SECTION_TEXT
                +"  WHERE "  +COLUMN_SECTION_ID_SECTION_TEXT+"=" + section_id
                , null);


        //выводим все
        String arr = new String();
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {

                arr =  mCursor.getString(mCursor.getColumnIndex(COLUMN_TEXT_SECTION_TEXT));

                Log.d("section_text","section_text is "+mCursor.getString(mCursor.getColumnIndex(COLUMN_TEXT_SECTION_TEXT)));

            } while (mCursor.moveToNext());
        }
        mCursor.close();
        mDB2.close();
        return arr;
    }



    /**
     * The inner join keeps only sections that also have a section_rel_news row. A section written
     * by addSection but not yet passed through addSection_rel_news_downloadHelper is therefore
     * left out. The result holds the current event's sections in ascending sort order, each with
     * its news flag.
     */
    public ArrayList<SectionObject> getSection(Context ctx,SQLiteDatabase mDB){
        //читаем
        SQLiteDatabase mDB2 = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        // The column names of section and section_rel_news do not overlap (eventId versus
        // event_id, _id versus section_id). That lets the WHERE clause and the getColumnIndex
        // lookups below use bare names without a table prefix.
        Cursor mCursor = mDB2.rawQuery("SELECT * FROM " +DB_TABLE_SECTION

                + " INNER JOIN   "+DB_TABLE_SECTION_REL_NEWS + " ON " +DB_TABLE_SECTION_REL_NEWS+"." +COLUMN_ID_SECTION_NEWS+" = "+DB_TABLE_SECTION+"."+COLUMN_ID_SECTION
                + " WHERE "  +COLUMN_IVENTID_SECTION+"=" + MyApplication.getInstance().getPrefManager().getEvent_id()
                + " ORDER BY " +COLUMN_SORT_SECTION,null);


        //выводим все
        ArrayList<SectionObject> arr = new ArrayList<>();
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                SectionObject data = new SectionObject(
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_SECTION)),
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_IS_NEWS_IN_SECTION)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_DESCRIPTION_SECTION)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_NAME_SECTION)),
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_IVENTID_SECTION)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_ICON_SECTION)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_SORT_SECTION)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_TYPE_SECTION)));

                arr.add(data);

            } while (mCursor.moveToNext());
        }
        mCursor.close();
        mDB2.close();
        return arr;
    }






    /**
     * Writes one section with replace keyed on _id, overwriting every column of an existing
     * section with the same id. Its text and news rows live in other tables and are not written
     * here.
     */
    public void addSection(int id,  String name, int eventId, String icon, int sort, String type, String description, Context ctx, SQLiteDatabase mDB) {
        ContentValues cv = new ContentValues();
        cv.put(ModelMain.COLUMN_NAME_SECTION,name);
        cv.put(ModelMain.COLUMN_IVENTID_SECTION,eventId);
        cv.put(ModelMain.COLUMN_ID_SECTION,id);
        cv.put(ModelMain.COLUMN_ICON_SECTION,icon);
        cv.put(ModelMain.COLUMN_SORT_SECTION,sort);
        cv.put(ModelMain.COLUMN_TYPE_SECTION,type);
        cv.put(ModelMain.COLUMN_DESCRIPTION_SECTION,description);
        SQLiteDatabase mDB2 = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        mDB2.replace(ModelMain.DB_TABLE_SECTION, null, cv);
        mDB2.close();
    }

    /**
     * Reads one section by id without the news table, so it uses the SectionObject constructor
     * that takes no news flag. moveToFirst returns false on an empty cursor, so the method returns
     * null when no section has that id.
     */
    public SectionObject getSectionFromId(Context ctx,SQLiteDatabase mDB, int id){
        //читаем
        SQLiteDatabase mDB2 = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        Cursor mCursor = mDB2.rawQuery("SELECT * FROM " +DB_TABLE_SECTION+ " WHERE "  +COLUMN_ID_SECTION+" = " + id, null);


        SectionObject data = null;
        if (mCursor.moveToFirst()) {
            data = new SectionObject(
                    mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_SECTION)),
                    mCursor.getString(mCursor.getColumnIndex(COLUMN_DESCRIPTION_SECTION)),
                    mCursor.getString(mCursor.getColumnIndex(COLUMN_NAME_SECTION)),
                    mCursor.getInt(mCursor.getColumnIndex(COLUMN_IVENTID_SECTION)),
                    mCursor.getString(mCursor.getColumnIndex(COLUMN_ICON_SECTION)),
                    mCursor.getString(mCursor.getColumnIndex(COLUMN_SORT_SECTION)),
                    mCursor.getString(mCursor.getColumnIndex(COLUMN_TYPE_SECTION)));

        }
        mCursor.close();
        mDB2.close();
        return data;
    }
}
