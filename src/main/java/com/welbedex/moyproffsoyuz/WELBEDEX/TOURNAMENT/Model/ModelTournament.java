/*
 * Defines the SQLite tables for tournament matches and for member subscriptions to them, and the
 * queries that fill and read them. Each query method opens the database named mydb through
 * Context.openOrCreateDatabase and closes it before returning. Server data enters through
 * addTournament, which keeps the locally held subscribe and subscribe_send flags, while
 * addSubscribeToTournament changes the subscribe flag after a request succeeds. Reads serve the
 * screens: dates for tabs, the matches of one date, one match with both teams, and the subscribed
 * members of a program. Dates are stored as Unix seconds and turned into text by the two static
 * formatters.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welbedex.moyproffsoyuz.WELBEDEX.All.Model.ModelMembersOll;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Objects.NameIdTabsObject;
import com.welbedex.moyproffsoyuz.Objects.TournamentObject;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Member;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ModelTournament {

    public static final String DB_TABLE_SPARTA = "tournament";
    public  static final String COLUMN_ID_SPARTA = "_id";
    public  static final String COLUMN_DESCRIPTION_SPARTA = "description";
    public static final String COLUMN_SECTION_ID_SPARTA = "section_id";
    public  static final String COLUMN_NAME_SPARTA = "name";
    public  static final String COLUMN_DATE_SPARTA = "date";
    public  static final String COLUMN_SORT_SPARTA = "sort";
    public  static final String COLUM_TYPE_OF_PLAY_SPARTA = "type_of_play";
    public  static final String COLUMN_SUBSCRIBE_SPARTA = "subscribe";
    public  static final String COLUMN_SUBSCRIBE_SEND_SPARTA = "subscribe_send";
    public  static final String COLUMN_FIRST_COMMAND_ID_SPARTA = "first_command_id";
    public  static final String COLUMN_SECOND_COMMAND_ID_SPARTA = "second_command_id";
    public  static final String COLUMN_FIRST_COMMAND_SCORE_SPARTA = "first_command_score";
    public  static final String COLUMN_SECOND_COMMAND_SCORE_SPARTA = "second_command_score";
    public static final String COLUMN_START_SPARTA = "start";
    public static final String COLUMN_END_SPARTA = "end";
    /**
     * Each row is one match: start and end default to 0, subscribe defaults to 1 and
     * subscribe_send to 0 (both NOT NULL), and rows are removed by cascade when their section row
     * is deleted.
     */
    public static final String DB_CREATE_TOURNAMENT =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_SPARTA + " (" +
                    COLUMN_ID_SPARTA + " integer primary key , " +
                    COLUMN_NAME_SPARTA + " text," +
                    COLUMN_DESCRIPTION_SPARTA + " text," +
                    COLUMN_DATE_SPARTA + " integer," +
                    COLUMN_SECTION_ID_SPARTA + " integer" +", "+
                    COLUMN_START_SPARTA + " integer DEFAULT 0 " +", "+
                    COLUMN_END_SPARTA+ " integer DEFAULT 0 " +", "+
                    COLUMN_SUBSCRIBE_SPARTA + " integer DEFAULT 1 NOT NULL" +", "+
                    COLUMN_SUBSCRIBE_SEND_SPARTA + " integer DEFAULT 0  NOT NULL" +", "+
                    COLUMN_SORT_SPARTA + " integer" + ", "+
                    COLUMN_SECOND_COMMAND_ID_SPARTA + " integer" + ", "+
                    COLUMN_FIRST_COMMAND_ID_SPARTA + " integer" + ", "+
                    COLUMN_FIRST_COMMAND_SCORE_SPARTA + " text" + ", "+
                    COLUMN_SECOND_COMMAND_SCORE_SPARTA + " text" + ", "+
                    COLUM_TYPE_OF_PLAY_SPARTA + " text" + ", "+
                    " FOREIGN KEY(" + COLUMN_SECTION_ID_SPARTA + ")" + " REFERENCES " +
                    "section" + "(" + "_id" + ")"+"   " +
                    "ON DELETE CASCADE" +
                    " );";
    public static final String DB_TABLE_SUBSCRIBE_TO_TOURNAMENT = "subscribe_to_tournament";
    public  static final String COLUMN_PROGRAM_ID_SUBSCRIBE_TO_TOURNAMENT = "program_id";
    public  static final String COLUMN_MEMBER_ID_SUBSCRIBE_TO_TOURNAMENT = "member_id";
    public  static final String COLUMN_ID_SUBSCRIBE_TO_TOURNAMENT = "_id";
    /**
     * Link table pairing a member id with a tournament row id; deleting either the tournament row
     * or the member row removes the link by cascade.
     */
    public static final String DB_CREATE_SUBSCRIBE_TO_TOURNAMENT =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_SUBSCRIBE_TO_TOURNAMENT + " (" +
                    COLUMN_ID_SUBSCRIBE_TO_TOURNAMENT + " integer primary key" + " , " +
                    COLUMN_MEMBER_ID_SUBSCRIBE_TO_TOURNAMENT + " integer" + ", "+
                    COLUMN_PROGRAM_ID_SUBSCRIBE_TO_TOURNAMENT + " integer" + ", "+
                    " FOREIGN KEY(" + COLUMN_PROGRAM_ID_SUBSCRIBE_TO_TOURNAMENT + ")" + " REFERENCES " +
                    DB_TABLE_SPARTA + "(" + COLUMN_ID_SPARTA + ")"+"  " +
                    "ON DELETE CASCADE " +" , "+
                    " FOREIGN KEY(" + COLUMN_MEMBER_ID_SUBSCRIBE_TO_TOURNAMENT + ")" + " REFERENCES " +
                    "members" + "(" + "_id" + ")"+"   " +
                    "ON DELETE CASCADE" +
                    " );";
    /**
     * File name of the database every query method opens; changing it points all of them at a
     * different database.
     */
    private final String DB_NAME="mydb";

    /**
     * Returns one tab per distinct date value in the section, because GROUP BY collapses all
     * matches of that date; the tab id is the raw date in seconds and its label comes from
     * formatDateToStringInProgram. For example, rows dated 86400, 86400 and 172800 give two tabs,
     * and an unknown section yields an empty list.
     */
    public ArrayList<NameIdTabsObject> getTabsForTournament(Context context, int id, SQLiteDatabase mDB)
    {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME,Context.MODE_PRIVATE,null);
        Cursor mCursor = database.rawQuery("SELECT "+COLUMN_DATE_SPARTA+", "+ COLUMN_ID_SPARTA +"  FROM "+DB_TABLE_SPARTA+" WHERE " +COLUMN_SECTION_ID_SPARTA+" = "+id+" GROUP BY "+COLUMN_DATE_SPARTA, null);
        ArrayList<NameIdTabsObject> arr = new ArrayList<>();
        // On an empty cursor moveToFirst leaves isAfterLast true, so the do-while body never runs;
        // the same pattern guards each read loop below.
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                NameIdTabsObject apps = new NameIdTabsObject(mCursor.getInt(mCursor.getColumnIndex(COLUMN_DATE_SPARTA)),formatDateToStringInProgram(mCursor.getInt(mCursor.getColumnIndex(COLUMN_DATE_SPARTA))));
                arr.add(apps);
            } while (mCursor.moveToNext());
        }
        mCursor.close(); database.close();
        return arr;
    }
    /**
     * Matches are selected by exact date value and section, then ordered by sort, with _id
     * breaking ties between equal sort values.
     */
    public List<TournamentObject> getTournamentDay(Context context, long programm_date, int section_id, SQLiteDatabase mDB)
    {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME,Context.MODE_PRIVATE,null);
        List<TournamentObject> arr = new ArrayList<>();
        // The quoted date is compared against an integer column, whose affinity converts the text
        // back to a number, so it matches as if unquoted.
        Cursor mCursor = database.rawQuery("SELECT * FROM  "+DB_TABLE_SPARTA+" WHERE "+COLUMN_DATE_SPARTA+" = " + "'" +programm_date + "'" + " AND " + COLUMN_SECTION_ID_SPARTA+ " = " + section_id + "  ORDER BY "+COLUMN_SORT_SPARTA+", "+COLUMN_ID_SPARTA , null);
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                // The last argument is the stored subscribe flag, which reflects the local
                // subscription state kept across syncs.
                TournamentObject apps = new TournamentObject(mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_SPARTA))
                        ,mCursor.getString(mCursor.getColumnIndex(COLUMN_DESCRIPTION_SPARTA))
                        ,mCursor.getString(mCursor.getColumnIndex(COLUMN_NAME_SPARTA))
                        ,mCursor.getInt(mCursor.getColumnIndex(COLUMN_DATE_SPARTA))
                        ,mCursor.getInt(mCursor.getColumnIndex(COLUMN_START_SPARTA))
                        ,mCursor.getInt(mCursor.getColumnIndex(COLUMN_END_SPARTA))
                        ,mCursor.getInt(mCursor.getColumnIndex(COLUMN_FIRST_COMMAND_ID_SPARTA))
                        ,mCursor.getInt(mCursor.getColumnIndex(COLUMN_SECOND_COMMAND_ID_SPARTA))
                        ,mCursor.getString(mCursor.getColumnIndex(COLUMN_FIRST_COMMAND_SCORE_SPARTA))
                        ,mCursor.getString(mCursor.getColumnIndex(COLUMN_SECOND_COMMAND_SCORE_SPARTA))
                        ,mCursor.getInt(mCursor.getColumnIndex(COLUMN_SORT_SPARTA))
                        ,mCursor.getString(mCursor.getColumnIndex(COLUM_TYPE_OF_PLAY_SPARTA))

                        ,mCursor.getInt(mCursor.getColumnIndex(COLUMN_SUBSCRIBE_SPARTA)));
                arr.add(apps);
            } while (mCursor.moveToNext());
        }
        mCursor.close(); database.close();
        return arr;
    }
    /**
     * Upserts one match by _id: INSERT OR REPLACE deletes any row with that id and inserts a new
     * one with every server column overwritten.
     */
    public void addTournament(Integer id, Integer date, String name, String description, String type_of_play,Integer section_id,Integer start,Integer end,Integer sort,Integer first_command_id , Integer second_command_id ,String first_command_score ,String second_command_score, Context context, SQLiteDatabase mDB)
    {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME,Context.MODE_PRIVATE,null);
        // The two subselects read subscribe and subscribe_send from the existing row before it is
        // replaced, so local flags survive a resync. For a new id they yield NULL, and the REPLACE
        // conflict rule substitutes the NOT NULL defaults, giving subscribe 1 and subscribe_send
        // 0. The five ? placeholders bind name, description, first score, second score and
        // type_of_play in that order, so the array must keep that order.
        database.execSQL("INSERT OR REPLACE INTO " + DB_TABLE_SPARTA +
                " (" + COLUMN_ID_SPARTA +
                "," + COLUMN_NAME_SPARTA +
                "," + COLUMN_DESCRIPTION_SPARTA +
                ", " + COLUMN_DATE_SPARTA +
                ", " + COLUMN_SECTION_ID_SPARTA +
                ","+ COLUMN_START_SPARTA +
                ","+ COLUMN_END_SPARTA +
                ", " + COLUMN_SORT_SPARTA +
                ", " + COLUMN_FIRST_COMMAND_ID_SPARTA +
                ", " + COLUMN_SECOND_COMMAND_ID_SPARTA +
                ","+ COLUMN_FIRST_COMMAND_SCORE_SPARTA +
                ","+ COLUMN_SECOND_COMMAND_SCORE_SPARTA +
                ","+ COLUM_TYPE_OF_PLAY_SPARTA +
                ","+ COLUMN_SUBSCRIBE_SPARTA +
                ","+ COLUMN_SUBSCRIBE_SEND_SPARTA +
                ")  VALUES ('"+id+"', ?, ?,"+date+", '"+section_id+"' ,"+start+","+end+", '"+sort+"' , '"+first_command_id+"' ,"+
                second_command_id+",?,?,?"+
                ",(SELECT "+COLUMN_SUBSCRIBE_SPARTA+" FROM " + DB_TABLE_SPARTA + " WHERE "+COLUMN_ID_SPARTA+" ="+id+")"+
                ",(SELECT "+COLUMN_SUBSCRIBE_SEND_SPARTA+" FROM " + DB_TABLE_SPARTA + " WHERE "+COLUMN_ID_SPARTA+" ="+id+")"+
                ")", new Object[]{name, description, first_command_score, second_command_score, type_of_play});
        database.close();
    }

    /**
     * Sets subscribe to vel for row _id and leaves subscribe_send unchanged; an unknown _id
     * updates nothing.
     */
    public void addSubscribeToTournament(int _id, int vel, Context context, SQLiteDatabase mDB)
    {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME,Context.MODE_PRIVATE,null);
        database.execSQL("UPDATE " + DB_TABLE_SPARTA + " SET " + COLUMN_SUBSCRIBE_SPARTA + " ='" + vel + "' WHERE " + COLUMN_ID_SPARTA + "=" + _id);
        database.close();
    }
    /**
     * Lists matches whose subscribe_send is 1, each carrying only its id and current subscribe
     * value; the text '1' matches integer 1 through column affinity.
     */
    public ArrayList<TournamentObject> getAllProgramSubscribeForSend(Context context, SQLiteDatabase mDB)
    {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME,Context.MODE_PRIVATE,null);
        Cursor mCursor = database.rawQuery("SELECT * FROM " + DB_TABLE_SPARTA + " WHERE " + COLUMN_SUBSCRIBE_SEND_SPARTA + "= '1' ", null);
        ArrayList<TournamentObject> arr = new ArrayList<>();
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                TournamentObject apps = new TournamentObject(mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_SPARTA)),
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_SUBSCRIBE_SPARTA)));
                arr.add(apps);
            } while (mCursor.moveToNext());
        }
        mCursor.close(); database.close();
        return arr;
    }
    /**
     * replace keys on the link row's _id, so a repeated id overwrites its member and program pair
     * instead of adding a second row.
     */
    public void addMemberSubscribeToProgram(int id , int member_id, int program_id,Context context,SQLiteDatabase mDB)
    {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID_SUBSCRIBE_TO_TOURNAMENT, id);
        cv.put(COLUMN_MEMBER_ID_SUBSCRIBE_TO_TOURNAMENT, member_id);
        cv.put(COLUMN_PROGRAM_ID_SUBSCRIBE_TO_TOURNAMENT, program_id);
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME,Context.MODE_PRIVATE,null);
        database.replace(DB_TABLE_SUBSCRIBE_TO_TOURNAMENT, null, cv);
        database.close();
    }
    /**
     * Works in two passes. First, the join collects the member ids linked to the program that also
     * exist in members; then each id is looked up in members on its own. For two links the result
     * holds two maps in the join's row order, each with an empty role, name from fio, the member
     * id, and icon from photo.
     */
    public ArrayList<Map<String, Object>> getSubscribeMember(Context context, int programItem, SQLiteDatabase mDB) {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME,Context.MODE_PRIVATE,null);

        ArrayList<Map<String, Object>> data = new ArrayList<>();
        Cursor mCursor = database.rawQuery("SELECT "+DB_TABLE_SUBSCRIBE_TO_TOURNAMENT+"."+COLUMN_MEMBER_ID_SUBSCRIBE_TO_TOURNAMENT+" FROM " +
                DB_TABLE_SUBSCRIBE_TO_TOURNAMENT +
                " INNER JOIN " + "members" + " ON " + DB_TABLE_SUBSCRIBE_TO_TOURNAMENT + "." + COLUMN_MEMBER_ID_SUBSCRIBE_TO_TOURNAMENT  +"="+"members"+"."+"_id" +
                " WHERE " + COLUMN_PROGRAM_ID_SUBSCRIBE_TO_TOURNAMENT + " = " + programItem, null);

        ArrayList<Map<String, Object>> allValue = new ArrayList<>();
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("id_people_id", mCursor.getInt(mCursor.getColumnIndex(COLUMN_MEMBER_ID_SUBSCRIBE_TO_TOURNAMENT)));
                allValue.add(map);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        // Runs one query per collected id, reusing mCursor; each cursor is closed before the next
        // is opened, and the database is closed only after the last.
        for (int i = 0; i < allValue.size(); i++) {
            mCursor = database.rawQuery("SELECT * FROM "
                    + "members"
                    + " WHERE " +
                    "_id" + " = " + allValue.get(i).get("id_people_id")
                    , null);
            mCursor.moveToFirst();
            if (!mCursor.isAfterLast()) {
                do {
                    Map<String, Object> map = new LinkedHashMap<>();
                    map.put("role", "");
                    map.put("name", mCursor.getString(mCursor.getColumnIndex("fio")));
                    map.put("id", mCursor.getInt(mCursor.getColumnIndex("_id")));
                    map.put("icon", mCursor.getString(mCursor.getColumnIndex("photo")));
                    data.add(map);
                } while (mCursor.moveToNext());
            }
            mCursor.close();
        }
        database.close();
        return data;
    }
    /**
     * Loads the match with the given _id together with both team members, returning null when no
     * row has that id; since _id is the primary key, the loop runs at most once.
     */
    public TournamentObject getOneProgrammEvent(Context context, int _id, SQLiteDatabase mDB)
    {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME,Context.MODE_PRIVATE,null);
        TournamentObject arr = null;
        Cursor mCursor = database.rawQuery("SELECT * FROM  "+DB_TABLE_SPARTA+" WHERE "+COLUMN_ID_SPARTA+" = "  + _id, null);
        mCursor.moveToFirst();

        if (!mCursor.isAfterLast()) {
            do {
                // Team lookups receive the open database, which is why it is closed only after the
                // loop; their photo and fio are appended after the match fields.
                Member TeamFirst=ModelMembersOll.getMemberForTournament(mCursor.getInt(mCursor.getColumnIndex(COLUMN_FIRST_COMMAND_ID_SPARTA)),context,database);
                Member TeamSecond=ModelMembersOll.getMemberForTournament(mCursor.getInt(mCursor.getColumnIndex(COLUMN_SECOND_COMMAND_ID_SPARTA)),context,database);
                arr = new TournamentObject(mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_SPARTA))
                        ,mCursor.getString(mCursor.getColumnIndex(COLUMN_DESCRIPTION_SPARTA))
                        ,mCursor.getString(mCursor.getColumnIndex(COLUMN_NAME_SPARTA))
                        ,mCursor.getInt(mCursor.getColumnIndex(COLUMN_DATE_SPARTA))
                        ,mCursor.getInt(mCursor.getColumnIndex(COLUMN_START_SPARTA))
                        ,mCursor.getInt(mCursor.getColumnIndex(COLUMN_END_SPARTA))
                        ,mCursor.getInt(mCursor.getColumnIndex(COLUMN_FIRST_COMMAND_ID_SPARTA))
                        ,mCursor.getInt(mCursor.getColumnIndex(COLUMN_SECOND_COMMAND_ID_SPARTA))
                        ,mCursor.getString(mCursor.getColumnIndex(COLUMN_FIRST_COMMAND_SCORE_SPARTA))
                        ,mCursor.getString(mCursor.getColumnIndex(COLUMN_SECOND_COMMAND_SCORE_SPARTA))
                        ,mCursor.getInt(mCursor.getColumnIndex(COLUMN_SORT_SPARTA))
                        ,mCursor.getString(mCursor.getColumnIndex(COLUM_TYPE_OF_PLAY_SPARTA))

                        ,mCursor.getInt(mCursor.getColumnIndex(COLUMN_SUBSCRIBE_SPARTA))
                        ,TeamFirst.getPhoto()
                        ,TeamSecond.getPhoto()
                        ,TeamFirst.getFio()
                        ,TeamSecond.getFio());
            } while (mCursor.moveToNext());
        }
        mCursor.close(); database.close();
        return arr;
    }
    /**
     * Treats the input as Unix seconds, multiplying by 1000 for Date, and prints the day and full
     * month name with a trailing space. Output is in Russian when the language preference is "ru"
     * and in US English otherwise, using the device time zone.
     */
    public static String formatDateToStringInProgram(long timeToFormat)
    {
        SimpleDateFormat sdf;
        Date date = new Date(timeToFormat*1000);
        if(MyApplication.getInstance().getPrefManager().getLanguage().equals("ru")) sdf = new SimpleDateFormat("dd MMMM ", new Locale("ru", "RU"));
        else sdf = new SimpleDateFormat("dd MMMM ", Locale.US);
        String formattedDate2 = sdf.format( date );
        return formattedDate2;
    }
    /**
     * Multiplying by 1000L widens to long before the product, since int seconds above 2147483
     * would overflow at 1000. The time is printed in UTC, so 3600 gives "01:00 " whatever the
     * device zone.
     */
    public static String formatDateToStringInProgramItem(int timeToFormat) {
        Date date = new Date(timeToFormat*1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm ");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formattedDate2 = sdf.format( date );
        return formattedDate2;
    }


}
