/*
 * Stores push notifications in the push_history table of the private database "mydb" and tracks
 * two pending server actions per row: was_sent 0 marks a read not yet reported, and is_delete 1
 * marks a delete not yet confirmed. Each method opens its own connection by name, runs its
 * statements and closes the connection before returning. addPushHistory inserts or refreshes rows.
 * WasSent, WasSentDel, addIS_READ and DeletePush change or remove one row by id. The remaining
 * methods read the visible list, an event name, or the ids still waiting to be sent or deleted.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PUSHHISTORY.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welbedex.moyproffsoyuz.Helpers.FormatDateTime;
import com.welbedex.moyproffsoyuz.Objects.PushHistoryObject;

import java.util.ArrayList;

public class ModelPushHistory {

    /**
     * _id is the primary key, so a row written with an existing id takes the place of the old one
     * in both replace() and INSERT OR REPLACE.
     */
    public static final String COLUMN_ID_PUSH_HISTORY="_id";
    public static final String COLUMN_EVENT_ID_PUSH_HISTORY="event_id";
    public static final String COLUMN_IS_DELETE_PUSH_HISTORY="is_delete";
    public static final String COLUMN_SENT_TIME_PUSH_HISTORY="sent_time";
    public static final String COLUMN_IS_READ_PUSH_HISTORY="is_read";
    public static final String COLUMN_TYPE_PUSH_HISTORY="type";
    public static final String COLUMN_TEXT_PUSH_HISTORY="text";
    public static final String COLUMN_WAS_SENT_PUSH_HISTORY="was_sent";

    /**
     * event_id is a foreign key to event(_id). The cascade applies only on connections with
     * SQLite foreign-key enforcement on. was_sent defaults to 1 and is_delete to
     * 0.
     */
    public static final String DB_CREATE_PUSH_HISTORY="CREATE TABLE IF NOT EXISTS "+"push_history"+" ("+COLUMN_ID_PUSH_HISTORY+" integer primary key , "+
            COLUMN_EVENT_ID_PUSH_HISTORY+" integer , "+
            COLUMN_IS_READ_PUSH_HISTORY+" integer , "+
            COLUMN_TYPE_PUSH_HISTORY+" integer , "+
            COLUMN_SENT_TIME_PUSH_HISTORY+" integer , "+
           COLUMN_TEXT_PUSH_HISTORY+" text, "+
            COLUMN_WAS_SENT_PUSH_HISTORY + " integer DEFAULT 1  not null, "+
            COLUMN_IS_DELETE_PUSH_HISTORY+ " integer DEFAULT 0  not null, "+
           " FOREIGN KEY("+COLUMN_EVENT_ID_PUSH_HISTORY+") REFERENCES "+
           "event"+"("+
           "_id"+") ON DELETE CASCADE );";

    public static final String DB_TABLE_PUSH_HISTORY="push_history";
    private final String DB_NAME= "mydb";


    /**
     * replace() deletes any row with the same _id and inserts a new one. A read or a delete that
     * is still waiting to be sent (was_sent 0, is_delete 1) keeps its local flags, so the network
     * receiver still sends it and the push stays read or hidden.
     */
    public void addPushHistory(  Integer id_push_history,
                              Integer event_id,
                              Long sent_time,
                              String text,
                              int type,
                              int is_read,
                              Context context,
                              SQLiteDatabase mDB){


        // was_sent and is_delete are put only from an existing row, so a new id gets the schema
        // defaults: was_sent 1 and is_delete 0.
        ContentValues cv = new ContentValues();

        cv.put(COLUMN_ID_PUSH_HISTORY, id_push_history);
        cv.put(COLUMN_EVENT_ID_PUSH_HISTORY, event_id);
        cv.put(COLUMN_SENT_TIME_PUSH_HISTORY, sent_time);

        cv.put(COLUMN_IS_READ_PUSH_HISTORY, is_read);
        cv.put(COLUMN_TYPE_PUSH_HISTORY, type);
        cv.put(COLUMN_TEXT_PUSH_HISTORY, text);

        SQLiteDatabase mDB_my = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);
        Cursor old = mDB_my.rawQuery("SELECT " + COLUMN_WAS_SENT_PUSH_HISTORY + ", " + COLUMN_IS_DELETE_PUSH_HISTORY + " FROM "
                + DB_TABLE_PUSH_HISTORY + " WHERE " + COLUMN_ID_PUSH_HISTORY + " = ?", new String[]{String.valueOf(id_push_history)});
        // Example: the old row has was_sent 0, is_delete 0 and is_read 0, and the incoming is_read
        // is 0. The stored row then ends with was_sent 0, is_delete 0 and is_read 1.
        if (old.moveToFirst()) {
            cv.put(COLUMN_WAS_SENT_PUSH_HISTORY, old.getInt(0));
            cv.put(COLUMN_IS_DELETE_PUSH_HISTORY, old.getInt(1));
            if (old.getInt(0) == 0) cv.put(COLUMN_IS_READ_PUSH_HISTORY, 1);
        }
        old.close();

        mDB_my.replace(DB_TABLE_PUSH_HISTORY, null, cv);

        mDB_my.close();


    }

    public ArrayList<PushHistoryObject> getPushHistory(Context context, SQLiteDatabase mDB){
        SQLiteDatabase mDB_my = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);

            // Only rows not pending deletion are returned, newest sent_time first. On an empty
            // table moveToFirst leaves the cursor after the last row, so the list comes back
            // empty.
            String query = "SELECT * FROM "+DB_TABLE_PUSH_HISTORY+" WHERE "+COLUMN_IS_DELETE_PUSH_HISTORY+" = 0  ORDER BY "+COLUMN_SENT_TIME_PUSH_HISTORY+" DESC";
            Cursor mCursor = mDB_my.rawQuery(query, null);
            ArrayList<PushHistoryObject> arr = new ArrayList<>();
            mCursor.moveToFirst();
            if (!mCursor.isAfterLast()) {
                do {
                    // Each row costs one extra query and one extra connection through
                    // getEventName_forId; sent_time is turned into display text by FormatDateTime.
                    arr.add(new PushHistoryObject(
                            mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_PUSH_HISTORY)),
                            getEventName_forId(mCursor.getInt(mCursor.getColumnIndex(COLUMN_EVENT_ID_PUSH_HISTORY)),context,mDB_my),
                            FormatDateTime.formatDateTime(mCursor.getLong(mCursor.getColumnIndex(COLUMN_SENT_TIME_PUSH_HISTORY))),
                            mCursor.getInt(mCursor.getColumnIndex(COLUMN_IS_READ_PUSH_HISTORY)),
                            mCursor.getInt(mCursor.getColumnIndex(COLUMN_TYPE_PUSH_HISTORY)),
                            mCursor.getString(mCursor.getColumnIndex(COLUMN_TEXT_PUSH_HISTORY))));
                } while (mCursor.moveToNext());
            }
            mCursor.close();
        mDB_my.close();


        return arr;
    }
    /**
     * Returns "" when no event row has this _id, so a push whose event is missing gets an empty
     * name; event_id is an int, so it goes into the SQL text directly.
     */
    public String getEventName_forId(int event_id, Context context, SQLiteDatabase mDB){
        SQLiteDatabase mDB_my = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);

        String query = "SELECT name FROM  event WHERE _id= " + event_id;
        Cursor mCursor = mDB_my.rawQuery(query, null);
        mCursor.moveToFirst();
        String name="";
        if (!mCursor.isAfterLast()) {
            do {
                name=mCursor.getString(mCursor.getColumnIndex("name"));
            } while (mCursor.moveToNext());
        }
        mCursor.close();

        mDB_my.close();
        return name;
    }

        /**
         * Changes only was_sent. INSERT OR REPLACE would reset every column it is not given, so
         * each other column is copied from the current row by a subselect. With no row for id,
         * nothing is written.
         */
        public void WasSent(int id,int send,Context context,SQLiteDatabase mDB) {
        SQLiteDatabase mDB_my = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);

        // Example: a row with id 7 and was_sent 0, after WasSent(7, 1), has was_sent 1 and no
        // longer matches the filter in getAllPushForSend.
        mDB_my.execSQL("INSERT OR REPLACE INTO " + DB_TABLE_PUSH_HISTORY + " ("
                + COLUMN_ID_PUSH_HISTORY + ","
                + COLUMN_IS_DELETE_PUSH_HISTORY + ","
                + COLUMN_EVENT_ID_PUSH_HISTORY + ", "
                + COLUMN_IS_READ_PUSH_HISTORY + ","
                + COLUMN_WAS_SENT_PUSH_HISTORY + ", "
                + COLUMN_TYPE_PUSH_HISTORY + ", "
                + COLUMN_SENT_TIME_PUSH_HISTORY + ","
                + COLUMN_TEXT_PUSH_HISTORY + ")  SELECT "
                + id + ",("
                + "SELECT " + COLUMN_IS_DELETE_PUSH_HISTORY + " FROM " + DB_TABLE_PUSH_HISTORY + " WHERE " + COLUMN_ID_PUSH_HISTORY + " =" + id + ")," +
                "(" + "SELECT " + COLUMN_EVENT_ID_PUSH_HISTORY + " FROM " + DB_TABLE_PUSH_HISTORY + " WHERE " + COLUMN_ID_PUSH_HISTORY + " =" + id + ")," +
                "(" + "SELECT " + COLUMN_IS_READ_PUSH_HISTORY + " FROM " + DB_TABLE_PUSH_HISTORY + " WHERE " + COLUMN_ID_PUSH_HISTORY + " =" + id + ")," +
                send + "," +
                "(" + "SELECT " + COLUMN_TYPE_PUSH_HISTORY + " FROM " + DB_TABLE_PUSH_HISTORY + " WHERE " + COLUMN_ID_PUSH_HISTORY + " =" + id + ")," +
                "(" + "SELECT " + COLUMN_SENT_TIME_PUSH_HISTORY + " FROM " + DB_TABLE_PUSH_HISTORY + " WHERE " + COLUMN_ID_PUSH_HISTORY + " =" + id + ")," +
                "(" + "SELECT " + COLUMN_TEXT_PUSH_HISTORY + " FROM " + DB_TABLE_PUSH_HISTORY + " WHERE " + COLUMN_ID_PUSH_HISTORY + " =" + id + ")" +
                " WHERE EXISTS (SELECT 1 FROM " + DB_TABLE_PUSH_HISTORY + " WHERE " + COLUMN_ID_PUSH_HISTORY + " =" + id + ")");

        mDB_my.close();
    }
    /**
     * Uses the same copy-by-subselect pattern as WasSent, but writes send into is_delete and
     * copies was_sent. With send 1 the row leaves getPushHistory and shows up in getAllPushForDel.
     */
    public void WasSentDel(int id,int send,Context context,SQLiteDatabase mDB) {
        SQLiteDatabase mDB_my = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);

        mDB_my.execSQL("INSERT OR REPLACE INTO " + DB_TABLE_PUSH_HISTORY + " ("
                + COLUMN_ID_PUSH_HISTORY + ","
                + COLUMN_IS_DELETE_PUSH_HISTORY + ","
                + COLUMN_EVENT_ID_PUSH_HISTORY + ", "
                + COLUMN_IS_READ_PUSH_HISTORY + ", "
                + COLUMN_WAS_SENT_PUSH_HISTORY + ", "
                + COLUMN_TYPE_PUSH_HISTORY + ", "
                + COLUMN_SENT_TIME_PUSH_HISTORY + ","
                + COLUMN_TEXT_PUSH_HISTORY + ")  VALUES ("
                + id + ","
                +  send+","
                + "(" + "SELECT " + COLUMN_EVENT_ID_PUSH_HISTORY + " FROM " + DB_TABLE_PUSH_HISTORY + " WHERE " + COLUMN_ID_PUSH_HISTORY + " =" + id + ")," +
                "(" + "SELECT " + COLUMN_IS_READ_PUSH_HISTORY + " FROM " + DB_TABLE_PUSH_HISTORY + " WHERE " + COLUMN_ID_PUSH_HISTORY + " =" + id + ")," +
                "(" + "SELECT " + COLUMN_WAS_SENT_PUSH_HISTORY + " FROM " + DB_TABLE_PUSH_HISTORY + " WHERE " + COLUMN_ID_PUSH_HISTORY + " =" + id + ")," +
                "(" + "SELECT " + COLUMN_TYPE_PUSH_HISTORY + " FROM " + DB_TABLE_PUSH_HISTORY + " WHERE " + COLUMN_ID_PUSH_HISTORY + " =" + id + ")," +
                "(" + "SELECT " + COLUMN_SENT_TIME_PUSH_HISTORY + " FROM " + DB_TABLE_PUSH_HISTORY + " WHERE " + COLUMN_ID_PUSH_HISTORY + " =" + id + ")," +
                "(" + "SELECT " + COLUMN_TEXT_PUSH_HISTORY + " FROM " + DB_TABLE_PUSH_HISTORY + " WHERE " + COLUMN_ID_PUSH_HISTORY + " =" + id + ")" +
                ")");

        mDB_my.close();
    }
    /**
     * Removes the row outright. The foreign key points from push_history to event, so deleting
     * here cascades nowhere.
     */
    public void DeletePush(int id,Context context,SQLiteDatabase mDB){
        Log.d("DeletePush","id "+id);
        SQLiteDatabase mDB_my = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);
        mDB_my.delete(DB_TABLE_PUSH_HISTORY,COLUMN_ID_PUSH_HISTORY + "=" + id, null);

        mDB_my.close();
    }
    public ArrayList<Integer> getAllPushForSend(Context context, SQLiteDatabase mDB){
        SQLiteDatabase mDB_my = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);

        // The text '0' still matches a stored integer 0, because the column's integer affinity
        // converts the text operand before the comparison.
        String query = "SELECT "+COLUMN_ID_PUSH_HISTORY+" FROM  " + DB_TABLE_PUSH_HISTORY +" WHERE "+COLUMN_WAS_SENT_PUSH_HISTORY+"= '0' " ;
        Cursor mCursor = mDB_my.rawQuery(query, null);
        ArrayList<Integer> arr = new ArrayList<>();
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                arr.add(mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_PUSH_HISTORY)));
            } while (mCursor.moveToNext());

        }
        mCursor.close();

        mDB_my.close();

        return arr;
    }
    public ArrayList<Integer> getAllPushForDel(Context context, SQLiteDatabase mDB){
        SQLiteDatabase mDB_my = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);

        // Returns the ids of rows hidden from getPushHistory whose server delete is not yet
        // confirmed.
        String query = "SELECT "+COLUMN_ID_PUSH_HISTORY+" FROM  " + DB_TABLE_PUSH_HISTORY +" WHERE "+COLUMN_IS_DELETE_PUSH_HISTORY+"= '1' " ;
        Cursor mCursor = mDB_my.rawQuery(query, null);
        ArrayList<Integer> arr = new ArrayList<>();
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                arr.add(mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_PUSH_HISTORY)));
            } while (mCursor.moveToNext());

        }
        mCursor.close();

        mDB_my.close();

        return arr;
    }
    /**
     * Sets only is_read and leaves was_sent as it was, so this call by itself does not queue a
     * read report for getAllPushForSend.
     */
    public void addIS_READ(int id,Context context,SQLiteDatabase mDB){
        SQLiteDatabase mDB_my = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);
        mDB_my.execSQL("UPDATE "+DB_TABLE_PUSH_HISTORY+" SET "+COLUMN_IS_READ_PUSH_HISTORY+"='1' WHERE "+COLUMN_ID_PUSH_HISTORY+"="+id);
        mDB_my.close();
    }
}
