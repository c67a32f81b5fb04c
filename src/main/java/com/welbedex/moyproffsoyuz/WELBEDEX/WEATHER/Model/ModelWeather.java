/*
 * Keeps weather tabs and their forecast slots in the SQLite database mydb, in two tables: weather
 * holds one row per tab, keyed by _id and tied to a section, and weather_content holds the time
 * slots of each tab, keyed by that same _id and split by date and sort. Every method opens its own
 * connection through the Context and closes it before returning. Tabs are written with addWeather
 * and slots with addWeatherContent. Readers map cursor rows to Weather, NameIdTabsObject,
 * WeatherObjectRecycler or plain date strings. getWeatherDay lists a tab's dates, and
 * getWeatherContent or getWeatherContentFirst return the slots of one date.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.Adapter.WeatherObjectRecycler;
import com.welbedex.moyproffsoyuz.Objects.NameIdTabsObject;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Weather;

import java.util.ArrayList;

public class ModelWeather {
    /**
     * Database file opened with MODE_PRIVATE, and created if absent, by every method below.
     */
    private final String DB_NAME = "mydb";
    public static final String DB_TABLE_WEATHER = "weather";
    public static final String DB_TABLE_WEATHER_CONTENT = "weather_content";

    public static final String COLUMN_LATITUDE_WEATHER = "latitude";
    public static final String COLUMN_TITLE_WEATHER = "title";
    public static final String COLUMN_LONGUE_WEATHER = "longue";
    public static final String COLUMN_ID_WEATHER = "_id";
    public static final String COLUMN_SORT_WEATHER = "sort";
    public static final String COLUMN_SECTION_ID_WEATHER = "section_id";

    public static final String COLUMN_ID_TAB_WEATHER_CONTENT = "_id";
    public static final String COLUMN_TIME_WEATHER_CONTENT = "time";
    public static final String COLUMN_TEMPURATURE_WEATHER_CONTENT = "temperature";
    public static final String COLUMN_ICON_WEATHER_CONTENT = "icon";
    public static final String COLUMN_SPEED_WEATHER_CONTENT = "wind_speed";
    public static final String COLUMN_DATE_WEATHER_CONTENT = "date";
    public static final String COLUMN_SORT_WEATHER_CONTENT = "sort";

    /**
     * Tab table: _id is the primary key, so replace() in addWeather overwrites an existing tab
     * instead of adding a second row for the same id.
     */
    public static final String DB_CREATE_WEATHER =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_WEATHER + " (" +
                    COLUMN_ID_WEATHER + " integer primary key , " +
                    COLUMN_TITLE_WEATHER + " text, " +
                    COLUMN_LATITUDE_WEATHER + " text, " +
                    COLUMN_LONGUE_WEATHER + " text, " +
                    COLUMN_SORT_WEATHER + " integer, " +
                    COLUMN_SECTION_ID_WEATHER + " integer, " +
                    " FOREIGN KEY(section_id) REFERENCES section(_id)   ON DELETE CASCADE " +
                    ");";

    /**
     * Slot table: its _id points at a weather tab and is neither unique nor a primary key, so many
     * slots share one _id. As a result, replace() in addWeatherContent never meets a conflict:
     * each call adds a row, and old slots stay until a delete method removes them.
     */
    public static final String DB_CREATE_WEATHER_CONTENT =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_WEATHER_CONTENT + " (" +
                    COLUMN_ID_TAB_WEATHER_CONTENT + " integer  , " +
                    COLUMN_SORT_WEATHER_CONTENT + " integer  , " +
                    COLUMN_TIME_WEATHER_CONTENT + " text, " +
                    COLUMN_TEMPURATURE_WEATHER_CONTENT + " REAL, " +
                    COLUMN_ICON_WEATHER_CONTENT + " text, " +
                    COLUMN_SPEED_WEATHER_CONTENT + " REAL, " +
                    COLUMN_DATE_WEATHER_CONTENT + " text, " +
                    " FOREIGN KEY( _id) REFERENCES " + DB_TABLE_WEATHER + "(_id)   ON DELETE CASCADE " +
                    ");";

    /**
     * Stores one forecast slot for tab id. date groups slots for getWeatherDay and
     * getWeatherContent, and sort orders them within that date.
     */
    public void addWeatherContent(int id, String time, double tempurature, double wind, String date, String icon,int sort, Context context, SQLiteDatabase mDB){
        ContentValues cv = new ContentValues();
        // COLUMN_ID_WEATHER is "_id", the same name as COLUMN_ID_TAB_WEATHER_CONTENT, so the key
        // lands in the slot table's tab column.
        cv.put(COLUMN_ID_WEATHER, id);
        cv.put(COLUMN_TIME_WEATHER_CONTENT, time);
        cv.put(COLUMN_TEMPURATURE_WEATHER_CONTENT, tempurature);
        cv.put(COLUMN_ICON_WEATHER_CONTENT, icon);
        cv.put(COLUMN_SPEED_WEATHER_CONTENT, wind);
        cv.put(COLUMN_DATE_WEATHER_CONTENT,date);
        cv.put(COLUMN_SORT_WEATHER_CONTENT,sort);
        // A fresh connection is opened for this one write and closed right after it.
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        database.replace(DB_TABLE_WEATHER_CONTENT, null, cv);

//         close database
        database.close();
    }
    /**
     * Creates or overwrites the tab with this id; a second call with the same id replaces the
     * whole row, including sort and section_id.
     */
    public void addWeather(int id, int section_id,int sort, String title, String latitude, String longue, Context context, SQLiteDatabase mDB){
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID_WEATHER, id);
        cv.put(COLUMN_LONGUE_WEATHER, longue);
        cv.put(COLUMN_LATITUDE_WEATHER, latitude);
        cv.put(COLUMN_TITLE_WEATHER, title);
        cv.put(COLUMN_SORT_WEATHER,sort);
        cv.put(COLUMN_SECTION_ID_WEATHER,section_id);
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        database.replace(DB_TABLE_WEATHER, null, cv);

//         close database
        database.close();
    }
    /**
     * Reads one tab into a Weather. The loop sets every field on each row, so the last row read
     * would win, and since _id is the primary key there is at most one. With no match, the Weather
     * is returned as constructed, with no setter called.
     */
    public Weather getWeather(Context context, int tab, SQLiteDatabase mDB) {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        // tab is quoted as text; the integer affinity of _id turns '5' into 5 for the comparison,
        // so the match still works.
        Cursor mCursor = database.rawQuery("SELECT * FROM  weather WHERE _id= '" + tab + "'  GROUP BY  sort", null);
        Weather arr = new Weather();
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                arr.setId(mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_WEATHER)));
                arr.setName(mCursor.getString(mCursor.getColumnIndex(COLUMN_TITLE_WEATHER)));
                arr.setLatitude(mCursor.getString(mCursor.getColumnIndex(COLUMN_LATITUDE_WEATHER)));
                arr.setLongue(mCursor.getString(mCursor.getColumnIndex(COLUMN_LONGUE_WEATHER)));
                arr.setSort(mCursor.getInt(mCursor.getColumnIndex(COLUMN_SORT_WEATHER)));
                arr.setSection_id(mCursor.getInt(mCursor.getColumnIndex(COLUMN_SECTION_ID_WEATHER)));

            } while (mCursor.moveToNext());
        }

        mCursor.close();
        database.close();
        return arr;
    }
    /**
     * Removes every slot of one tab, meaning rows whose _id equals tab_id, and leaves its weather
     * row in place.
     */
    public void delWeatherContentForSection(int tab_id, Context context, SQLiteDatabase mDB){
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        database.delete(DB_TABLE_WEATHER_CONTENT,  COLUMN_ID_TAB_WEATHER_CONTENT+ " = " + tab_id, null);
        database.close();
    }

    /**
     * Returns the section_id of tab tab_id, or 0 when no such tab exists, because section_id
     * starts at 0 and the loop never runs on an empty cursor.
     */
    public int getSection_id(int tab_id, Context context, SQLiteDatabase mDB) {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        Cursor mCursor = database.rawQuery("SELECT section_id FROM "+ DB_TABLE_WEATHER + " WHERE _id = "+ tab_id, null);
        int section_id=0;
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                section_id=(mCursor.getInt(mCursor.getColumnIndex(COLUMN_SECTION_ID_WEATHER)));
            } while (mCursor.moveToNext());
        }

        mCursor.close();
        database.close();
        return section_id;
    }
    /**
     * Empties the slot table for all tabs at once; the weather tab rows stay.
     */
    public void delWeatherContent(Context context, final SQLiteDatabase mDB){
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        database.delete(DB_TABLE_WEATHER_CONTENT, null, null);
        database.close();

    }

    /**
     * Returns the slots of the tab's first stored date in two queries: the first finds that date,
     * and the second loads every slot carrying it, ordered by sort.
     */
    public ArrayList<WeatherObjectRecycler> getWeatherContentFirst(int tab_id,Context context, SQLiteDatabase mDB) {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // earliest stored date of this tab
        Cursor mCursor2 = database.rawQuery(" SELECT date FROM  weather_content WHERE _id = ? ORDER BY date "
                , new String[]{String.valueOf(tab_id)});
        // Only the first row is read. Dates are ordered as text: "2024-01-05" sorts before
        // "2024-01-10", but "10.01" sorts before "5.01".
        String data=null;
        // When the tab has no slots, the cursor is empty and data stays null.
        mCursor2.moveToFirst();
        if (!mCursor2.isAfterLast()) {
            do {
                data = (mCursor2.getString(mCursor2.getColumnIndex(COLUMN_DATE_WEATHER_CONTENT)));
                break;
            } while (mCursor2.moveToNext());
        }

        // The first connection is closed before the second query opens another one on the same
        // file.
        mCursor2.close();
        database.close();

        SQLiteDatabase mDB1 = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // With data null, String.valueOf yields the text "null", so the query looks for date =
        // 'null' and a tab without slots gives an empty list.
        Cursor mCursor = mDB1.rawQuery("SELECT * FROM  weather_content WHERE _id= '" + tab_id + "'  AND date= ? ORDER BY  sort"
                , new String[]{String.valueOf(data)});
        ArrayList<WeatherObjectRecycler> arr = new ArrayList<>();
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                arr.add(new WeatherObjectRecycler((mCursor.getString(mCursor.getColumnIndex(COLUMN_TIME_WEATHER_CONTENT))),
                        (mCursor.getDouble(mCursor.getColumnIndex(COLUMN_TEMPURATURE_WEATHER_CONTENT))),
                        (mCursor.getDouble(mCursor.getColumnIndex(COLUMN_SPEED_WEATHER_CONTENT))),
                        (mCursor.getString(mCursor.getColumnIndex(COLUMN_ICON_WEATHER_CONTENT)))));
            } while (mCursor.moveToNext());
        }

        mCursor.close();
        mDB1.close();
        return arr;
    }




    /**
     * Lists the tabs of one section as id and title pairs, ordered by sort and then by _id.
     */
    public ArrayList<NameIdTabsObject> getOllTabsForTableWeather(Context context, int section_id, SQLiteDatabase mDB) {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        // GROUP BY title collapses tabs that share a title into one entry: two tabs titled A with
        // ids 3 and 7 give a single item, and SQLite picks which of the two ids it carries.
        Cursor mCursor = database.rawQuery("SELECT *  FROM "+ DB_TABLE_WEATHER +" WHERE "+ COLUMN_SECTION_ID_WEATHER+"="+section_id + " GROUP BY " + COLUMN_TITLE_WEATHER + " ORDER BY "+ COLUMN_SORT_WEATHER + ","+ COLUMN_ID_WEATHER, null);
        ArrayList<NameIdTabsObject> arr = new ArrayList<>();
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                arr.add(new NameIdTabsObject(mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_WEATHER)), mCursor.getString(mCursor.getColumnIndex(COLUMN_TITLE_WEATHER))));
            } while (mCursor.moveToNext());
        }

        mCursor.close();
        database.close();
        return arr;
    }
    /**
     * Returns the slots of one date for rows whose _id equals section_id, ordered by sort. The
     * match is on the exact stored text, so data should be a string taken from getWeatherDay.
     */
    public ArrayList<WeatherObjectRecycler> getWeatherContent(int section_id,String data,Context context, SQLiteDatabase mDB) {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor mCursor = database.rawQuery("SELECT * FROM  weather_content WHERE _id= '" + section_id + "'  AND date= ? ORDER BY  sort"
                , new String[]{String.valueOf(data)});
        ArrayList<WeatherObjectRecycler> arr = new ArrayList<>();
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                 arr.add(new WeatherObjectRecycler((mCursor.getString(mCursor.getColumnIndex(COLUMN_TIME_WEATHER_CONTENT))),
                     (mCursor.getDouble(mCursor.getColumnIndex(COLUMN_TEMPURATURE_WEATHER_CONTENT))),
                         (mCursor.getDouble(mCursor.getColumnIndex(COLUMN_SPEED_WEATHER_CONTENT))),
                     (mCursor.getString(mCursor.getColumnIndex(COLUMN_ICON_WEATHER_CONTENT)))));
            } while (mCursor.moveToNext());
        }

        mCursor.close();
        database.close();
        return arr;
    }
    /**
     * Returns each date of the tab whose _id equals section_id once, in calendar order; slots
     * dated D2, D1, D2 give [D1, D2].
     */
    public ArrayList< String> getWeatherDay(int section_id,Context context, SQLiteDatabase mDB) {
        // date() returns NULL for text it cannot parse, and NULL sorts before every parsed date,
        // so such rows come first.
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // Earliest date first, the day getWeatherContentFirst shows. date() parses the stored
        // text, so the order is by calendar date rather than by string.
        Cursor mCursor = database.rawQuery("SELECT date FROM  weather_content WHERE _id= '" + section_id + "'  ORDER BY date(date) "
                , null);
        ArrayList< String> arr = new ArrayList<>();
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                // Each date repeats once per time slot. contains() keeps the first occurrence and
                // so keeps the earliest-first order.
                if(!arr.contains((mCursor.getString(mCursor.getColumnIndex(COLUMN_DATE_WEATHER_CONTENT)))))
                    arr.add((mCursor.getString(mCursor.getColumnIndex(COLUMN_DATE_WEATHER_CONTENT))));
            } while (mCursor.moveToNext());
        }

        mCursor.close();
        database.close();
        return arr;
    }
}
