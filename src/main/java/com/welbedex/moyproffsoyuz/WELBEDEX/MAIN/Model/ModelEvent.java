/*
 * Stores event rows (name, start and end, colours, logo, icon set, language, gmt) in the local
 * SQLite database and reads them back as list items, Event objects or a ColorSettings. Each method
 * opens the database named by DB_NAME through the Context, runs one statement, closes its cursor
 * and the connection, and returns plain objects, so no connection outlives a call. Writes use
 * replace keyed on _id. Every list query sorts by start descending, so the latest-starting event
 * comes first. getEventMain picks its row by the event id held in the app's preference manager;
 * the other single-row lookups take the id as an argument.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Objects.ColorSettings;
import com.welbedex.moyproffsoyuz.Objects.EventNameIdObject;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Event;

import java.util.ArrayList;

public class ModelEvent {
    /**
     * Name of the database file that every method here opens. ModelContacts and ModelMain use the
     * same name, so all three classes work on one file and their foreign keys can refer across
     * tables.
     */
    private final String DB_NAME = "mydb";

    //Event таблица
    public static final String DB_TABLE_EVENT= "event";

    //Event атрибуты
    public static final String COLUMN_ID_EVENT = "_id";
    public static final String COLUMN_NAME_EVENT = "name";
    public static final String COLUMN_START_EVENT = "start";
    public static final String COLUMN_END_EVENT = "end";
    public static final String COLUMN_COLOR_PRIMARY_EVENT = "color_primary";
    public static final String COLUMN_LOGO_EVENT = "logo";
    public static final String COLUMN_LANGUAGE_EVENT = "language";
    public static final String COLUMN_COLOR_TEXT_ON_PRIMARY_EVENT = "color_text_on_primary";
    public static final String COLUMN_COLOR_ICON_EVENT = "color_icon";
    public static final String COLUMN_ICON_SET_EVENT = "icon_set";
    public static final String COLUMN_GMT_EVENT = "gmt";
    public static final String COLUMN_COLOR_SECONDERY_TEXT_EVENT = "color_secondary_text";
    public static final String COLUMN_COLOR_PRIMARY_TEXT_EVENT = "color_primary_text";




    //создание Event
    public static final String DB_CREATE_EVENT =
            "CREATE TABLE IF NOT EXISTS "
                    + DB_TABLE_EVENT
                    + " ("
                    + COLUMN_ID_EVENT + " integer primary key , "
                    + COLUMN_NAME_EVENT + " text , "
                    + COLUMN_START_EVENT + " integer , "
                    + COLUMN_END_EVENT + " integer , "
                    + COLUMN_COLOR_PRIMARY_EVENT + " text , "
                    + COLUMN_LOGO_EVENT + " text , "
                    + COLUMN_LANGUAGE_EVENT + " text , "
                    + COLUMN_COLOR_TEXT_ON_PRIMARY_EVENT + " text , "
                    + COLUMN_COLOR_ICON_EVENT + " text , "
                    + COLUMN_ICON_SET_EVENT + " text , "
                    + COLUMN_GMT_EVENT + " integer , "
                    + COLUMN_COLOR_SECONDERY_TEXT_EVENT + " text , "
                    + COLUMN_COLOR_PRIMARY_TEXT_EVENT + " text "
                    + ");";

    /**
     * Puts all thirteen columns into one ContentValues and writes it with replace. An existing
     * event with the same id is overwritten in full, and any argument passed as null is stored as
     * NULL. gmt is a boxed Integer, so a null gmt is accepted and also stored as NULL.
     */
    public void addEvent(String color_icon, int id, String name, long date_start, long  date_end, String color_primary, String color_text_on_primary, String color_primary_text, Integer gmt, String color_secondary_text, String logo, String icon_set, String language, Context ctx, SQLiteDatabase mDB) {

        ContentValues cv = new ContentValues();
        cv.put(ModelEvent.COLUMN_ID_EVENT, id);
        cv.put(ModelEvent.COLUMN_ICON_SET_EVENT, icon_set);
        cv.put(ModelEvent.COLUMN_COLOR_ICON_EVENT, color_icon);
        cv.put(ModelEvent.COLUMN_NAME_EVENT, name);
        cv.put(ModelEvent.COLUMN_START_EVENT, date_start);
        cv.put(ModelEvent.COLUMN_LANGUAGE_EVENT, language);
        cv.put(ModelEvent.COLUMN_END_EVENT, date_end);
        cv.put(ModelEvent.COLUMN_COLOR_PRIMARY_EVENT,color_primary);
        cv.put(ModelEvent.COLUMN_COLOR_TEXT_ON_PRIMARY_EVENT,color_text_on_primary);
        cv.put(ModelEvent.COLUMN_COLOR_PRIMARY_TEXT_EVENT,color_primary_text);
        cv.put(ModelEvent.COLUMN_GMT_EVENT,gmt);
        cv.put(ModelEvent.COLUMN_COLOR_SECONDERY_TEXT_EVENT,color_secondary_text);
        cv.put(ModelEvent.COLUMN_LOGO_EVENT,logo);
        SQLiteDatabase mDB2 = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        mDB2.replace(ModelEvent.DB_TABLE_EVENT, null, cv);
        mDB2.close();
    }


    /**
     * Returns id and name pairs for every event, ordered by start descending. The list is
     * empty when the table has no rows.
     */
    public ArrayList<EventNameIdObject> getEvents(Context ctx,SQLiteDatabase mDB){

        SQLiteDatabase mDB2 = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor mCursor = mDB2.rawQuery("SELECT * FROM " + DB_TABLE_EVENT
                + " ORDER BY " + COLUMN_START_EVENT + " DESC ", null);



        //выводим все
        ArrayList<EventNameIdObject> arr = new ArrayList<>();
        // On an empty result, moveToFirst leaves the cursor with isAfterLast true, so the loop is
        // skipped and an empty list is returned. Otherwise the do-while reads the current row
        // before each moveToNext, so the first row is not skipped.
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                EventNameIdObject data = new EventNameIdObject(
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_EVENT)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_NAME_EVENT)));

                arr.add(data);

            } while (mCursor.moveToNext());
        }
        // The cursor and the connection are both closed before returning. The list holds objects
        // built from copied column values, so it stays usable after the close.
        mCursor.close();
        mDB2.close();
        return arr;
    }



    /**
     * Returns every event, latest start first, as an Event built from id, start, end and language
     * only. Name, colours and gmt are not read. An empty table gives an empty list, by the same
     * cursor check as getEvents.
     */
    public ArrayList<Event> getEventsObjects(Context ctx,SQLiteDatabase mDB){

        SQLiteDatabase mDB2 = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor mCursor = mDB2.rawQuery("SELECT * FROM " + DB_TABLE_EVENT
                + " ORDER BY " + COLUMN_START_EVENT + " DESC ", null);


        ArrayList<Event> arr = new ArrayList<>();
        mCursor.moveToFirst();

        if (!mCursor.isAfterLast()) {
            do {
                Event data = new Event(
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_EVENT)),
                        mCursor.getLong(mCursor.getColumnIndex(COLUMN_START_EVENT)),
                        mCursor.getLong(mCursor.getColumnIndex(COLUMN_END_EVENT)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_LANGUAGE_EVENT)));
                arr.add(data);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        mDB2.close();
        return arr;
    }

    /**
     * Same query and ordering as getEventsObjects, but each Event carries id, name, primary
     * colour, start, end and gmt.
     */
    public ArrayList<Event> getEventsForCalendar(Context ctx,SQLiteDatabase mDB){

        SQLiteDatabase mDB2 = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor mCursor = mDB2.rawQuery("SELECT * FROM " + DB_TABLE_EVENT
                + " ORDER BY " + COLUMN_START_EVENT + " DESC ", null);


        ArrayList<Event> arr = new ArrayList<>();
        mCursor.moveToFirst();

        if (!mCursor.isAfterLast()) {
            do {
                Event data = new Event(
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_EVENT)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_NAME_EVENT)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_COLOR_PRIMARY_EVENT)),
                        mCursor.getLong(mCursor.getColumnIndex(COLUMN_START_EVENT)),
                        mCursor.getLong(mCursor.getColumnIndex(COLUMN_END_EVENT)),
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_GMT_EVENT)));
                arr.add(data);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        mDB2.close();
        return arr;
    }

    /**
     * Looks up the row whose _id equals the event id from the preference manager and builds an
     * Event from id, start, end and gmt. _id is the primary key, so at most one row matches and
     * data is assigned at most once. The method returns null when no event has that id.
     */
    public Event getEventMain(Context ctx,SQLiteDatabase mDB){
        SQLiteDatabase mDB2 = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor mCursor = mDB2.rawQuery("SELECT * FROM " + DB_TABLE_EVENT
                + " WHERE "+COLUMN_ID_EVENT+" =" + MyApplication.getInstance().getPrefManager().getEvent_id() , null);


        Event data = null;

        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                data = new Event(
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_EVENT)),
                        mCursor.getLong(mCursor.getColumnIndex(COLUMN_START_EVENT)),
                        mCursor.getLong(mCursor.getColumnIndex(COLUMN_END_EVENT)),
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_GMT_EVENT)));

            } while (mCursor.moveToNext());
        }
        mCursor.close();
        mDB2.close();
        return data;
    }



    /**
     * Same single-row lookup as getEventMain, but with the id passed in and the fuller Event used
     * by getEventsForCalendar (name and primary colour included). Returns null when no row has
     * that id.
     */
    public Event getEventForId(int id,Context ctx,SQLiteDatabase mDB){
        SQLiteDatabase mDB2 = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor mCursor = mDB2.rawQuery("SELECT * FROM " + DB_TABLE_EVENT
                + " WHERE "+COLUMN_ID_EVENT+" =" + id , null);


        Event data = null;

        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                data = new Event(
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_EVENT)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_NAME_EVENT)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_COLOR_PRIMARY_EVENT)),
                        mCursor.getLong(mCursor.getColumnIndex(COLUMN_START_EVENT)),
                        mCursor.getLong(mCursor.getColumnIndex(COLUMN_END_EVENT)),
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_GMT_EVENT)));

            } while (mCursor.moveToNext());
        }
        mCursor.close();
        mDB2.close();
        return data;
    }



    /**
     * Returns the logo text of the given event. The result is an empty string when no row matches,
     * and null when the row exists but its logo column is NULL, because getString returns null for
     * a NULL column.
     */
    public String getLogo(int event_id, Context ctx, SQLiteDatabase mDB){
        String logo = "";
        SQLiteDatabase mDB2 = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor mCursor = mDB2.rawQuery("SELECT * FROM " + DB_TABLE_EVENT
                + " WHERE "+COLUMN_ID_EVENT+"=" + event_id , null);

        //выводим все
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                logo = mCursor.getString(mCursor.getColumnIndex(COLUMN_LOGO_EVENT));
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        mDB2.close();
        return logo;
    }

    /**
     * Selects only icon_set, so the cursor has that single column. Results follow getLogo: an
     * empty string when no row matches, and null when the stored value is NULL.
     */
    public String getIcon_set(int event_id, Context ctx, SQLiteDatabase mDB){
        String icon_set = "";
        SQLiteDatabase mDB2 = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor mCursor = mDB2.rawQuery("SELECT "+COLUMN_ICON_SET_EVENT +" FROM " + DB_TABLE_EVENT
                + " WHERE "+COLUMN_ID_EVENT+"=" + event_id , null);

        //выводим все
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                icon_set = mCursor.getString(mCursor.getColumnIndex(COLUMN_ICON_SET_EVENT));
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        mDB2.close();
        return icon_set;
    }



    /**
     * Reads the five colour columns, the logo and the icon set of one event into a ColorSettings.
     * Returns null when the id has no row, so callers must check the result before using it.
     */
    public ColorSettings getColorSettings(int event_id, Context ctx, SQLiteDatabase mDB){
        SQLiteDatabase mDB2 = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor mCursor = mDB2.rawQuery("SELECT * FROM " + DB_TABLE_EVENT
                + " WHERE "+COLUMN_ID_EVENT+"=" + event_id , null);


        ColorSettings data = null;

        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                 data = new ColorSettings(
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_COLOR_PRIMARY_EVENT)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_COLOR_TEXT_ON_PRIMARY_EVENT)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_COLOR_PRIMARY_TEXT_EVENT)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_COLOR_ICON_EVENT)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_COLOR_SECONDERY_TEXT_EVENT)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_LOGO_EVENT)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_ICON_SET_EVENT)));

            } while (mCursor.moveToNext());
        }
        mCursor.close();
        mDB2.close();
        return data;
    }



}
