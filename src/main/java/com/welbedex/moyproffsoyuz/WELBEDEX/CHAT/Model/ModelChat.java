/*
 * Defines the SQLite schema for chat rooms and messages, and reads and writes both tables. Each
 * method opens the private database by name and closes it before returning. Downloads feed
 * addChatRooms and addMessages, and the screens read back with getChatRooms by section and
 * getMessages by room. getNotSendMessage and saveNotSendMessage keep a per-room draft text in the
 * room row, and addChatRooms must preserve that draft when a room is refreshed. getMessages also
 * needs a members table with fio and photo columns for its join.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Object.MessageObject;
import com.welbedex.moyproffsoyuz.Helpers.FormatDateTime;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Objects.ChatRoomObject;

import java.util.ArrayList;

public class ModelChat {

    public static final String DB_TABLE_CHAT_ROOM = "chatroom";
    public static final String COLUMN_ID_CHAT_ROOM = "_id";
    public static final String COLUMN_SECTION_ID_CHAT = "section_id";
    public static final String COLUMN_SORT_CHAT = "sort";
    public static final String COLUMN_NAME_CHAT = "name";
    public static final String COLUMN_NOT_SENDED_MESSAGE = "column_not_sended_message";

    /**
     * Rooms reference a section row with ON DELETE CASCADE. The draft column defaults to an empty
     * string and is declared not null.
     */
    public static final String DB_CREATE_CHAT_ROOM = "CREATE TABLE IF NOT EXISTS " + DB_TABLE_CHAT_ROOM + " (" +
            COLUMN_ID_CHAT_ROOM + " integer primary key , " +
            COLUMN_SORT_CHAT + " integer," +
            COLUMN_SECTION_ID_CHAT + " integer," +
            COLUMN_NAME_CHAT + " text, " +
            COLUMN_NOT_SENDED_MESSAGE + " text DEFAULT ''  not null , " +
            " FOREIGN KEY(" + COLUMN_SECTION_ID_CHAT + ") REFERENCES section(_id) ON DELETE CASCADE" +
            ");";


    public static final String DB_TABLE_MESSAGES = "messages";
    public static final String COLUMN_ID_MESSAGES = "_id";
    public static final String COLUMN_CHAT_ROOM_ID_MESSAGES = "chat_room_id";
    public static final String COLUMN_MEMBER_ID_MESSAGES = "member_id";
    public static final String COLUMN_SENT_TIME_MESSAGES = "sent_time";
    public static final String COLUMN_MESSAGE_MESSAGES = "message";

    /**
     * Messages reference their room with ON DELETE CASCADE; sent_time is stored as an integer and
     * is the sort key in getMessages.
     */
    public static final String DB_CREATE_MESSAGES = "CREATE TABLE IF NOT EXISTS " + DB_TABLE_MESSAGES + " (" +
            COLUMN_ID_MESSAGES + " integer primary key , " +
            COLUMN_CHAT_ROOM_ID_MESSAGES + " integer," +
            COLUMN_MEMBER_ID_MESSAGES + " integer," +
            COLUMN_SENT_TIME_MESSAGES + " integer," +
            COLUMN_MESSAGE_MESSAGES + " text, " +
            " FOREIGN KEY(" + COLUMN_CHAT_ROOM_ID_MESSAGES + ") REFERENCES chatroom(_id) ON DELETE CASCADE" +
            ");";

    private final String DB_NAME = "mydb";

    /**
     * replace inserts the row; when a row with the same _id exists, it deletes that row first, so
     * a re-downloaded message overwrites its old values.
     */
    public void addMessages(int column_id, int chat_room_id_,
                            int member_id, String message,
                            int sent_time_, Context context,
                            SQLiteDatabase mDB) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID_MESSAGES, column_id);
        cv.put(COLUMN_CHAT_ROOM_ID_MESSAGES, chat_room_id_);
        cv.put(COLUMN_MEMBER_ID_MESSAGES, member_id);
        cv.put(COLUMN_MESSAGE_MESSAGES, message);
        cv.put(COLUMN_SENT_TIME_MESSAGES, sent_time_);
        Log.d("addMessages", "message " + message);
        Log.d("addMessages", "member_id " + String.valueOf(member_id));
        // Each call opens and closes its own handle, so a batch of n messages opens the database n
        // times.
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        database.replace(DB_TABLE_MESSAGES, null, cv);
        database.close();
    }


    public void addChatRooms(int column_id,
                             int section_id_,
                             int sort,
                             String name_chat,
                             Context context,
                             SQLiteDatabase mDB) {

        // Single quotes are doubled because the name is placed inside a quoted SQL literal, so a'b
        // becomes a''b.
        name_chat =  name_chat.replaceAll("'", "''");
        // INSERT OR REPLACE removes the old row, so the draft is filled by a subquery that reads
        // the old row first. For a new room the subquery yields NULL, and under the REPLACE
        // conflict rule SQLite turns that NULL into the column default, an empty string.
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        //connect need for not change not sended message

        database.execSQL("INSERT OR REPLACE INTO " + DB_TABLE_CHAT_ROOM +
                " (" + COLUMN_ID_CHAT_ROOM + ", " +
                COLUMN_SORT_CHAT + ", " +
                COLUMN_SECTION_ID_CHAT + ", " +
                COLUMN_NAME_CHAT + ", " +
                COLUMN_NOT_SENDED_MESSAGE +
                " )  VALUES (" + column_id + "," +
                sort + "," +
                section_id_ + ", " + "'" + name_chat + "'" + " ," +
                "(SELECT " + COLUMN_NOT_SENDED_MESSAGE + " FROM " + DB_TABLE_CHAT_ROOM + " WHERE " + COLUMN_ID_CHAT_ROOM + " =" + column_id + ")" +
                ")");
        database.close();
    }


    /**
     * Returns the room's draft, or an empty string when no row matches. The loop keeps the value
     * of the last row, which is the only row for a given _id.
     */
    public String getNotSendMessage(int chatroom_id, Context context, SQLiteDatabase mDB) {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        String result = "";

        String chatroomQuery = "SELECT " + DB_TABLE_CHAT_ROOM + "." + COLUMN_NOT_SENDED_MESSAGE +
                " FROM  " + DB_TABLE_CHAT_ROOM +
                "  WHERE " + DB_TABLE_CHAT_ROOM + "." + COLUMN_ID_CHAT_ROOM + "='" + chatroom_id + "'";

        Cursor mCursor = database.rawQuery(chatroomQuery, null);
        // moveToFirst on an empty result leaves the cursor after the last row, which the
        // isAfterLast check then skips.
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                result = (mCursor.getString(mCursor.getColumnIndex(COLUMN_NOT_SENDED_MESSAGE)));
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        database.close();
        return result;
    }

    /**
     * Only the draft column is changed. If the room row does not exist yet, update matches nothing
     * and no draft is written.
     */
    public void saveNotSendMessage(String notSendMessage, Context context, int chatroom_id, SQLiteDatabase mDB) {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_NOT_SENDED_MESSAGE, notSendMessage);

        database.update(DB_TABLE_CHAT_ROOM, cv, "_id = ?", new String[]{String.valueOf(chatroom_id)});
        database.close();
    }


    /**
     * The inner join keeps only messages whose member_id has a row in members, and the results are
     * sorted by sent_time in ascending order. An empty list is returned when the room has no
     * matching messages.
     */
    public ArrayList<MessageObject> getMessages(Context context, int chatroom_id, SQLiteDatabase mDB) {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);


        String messageQuery = "SELECT * " +
                " FROM  " + DB_TABLE_MESSAGES +
                " Inner JOIN members" +
                " ON " + DB_TABLE_MESSAGES + "." + COLUMN_MEMBER_ID_MESSAGES +
                " = members._id" +
                " WHERE " + COLUMN_CHAT_ROOM_ID_MESSAGES + "='" + chatroom_id + "'" +
                " ORDER BY " + COLUMN_SENT_TIME_MESSAGES;
        Cursor mCursor = database.rawQuery(messageQuery, null);
        ArrayList<MessageObject> arrayList = new ArrayList<MessageObject>();
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {

                // fio and photo come from the joined members row, and the sender flag from
                // DefinitionPerson.
                arrayList.add(
                        new MessageObject(
                                mCursor.getString(mCursor.getColumnIndex(COLUMN_MESSAGE_MESSAGES)),
                                FormatDateTime.formatDateTime(mCursor.getInt(mCursor.getColumnIndex(COLUMN_SENT_TIME_MESSAGES))),
                                mCursor.getString(mCursor.getColumnIndex("fio")),
                                DefinitionPerson(mCursor.getInt(mCursor.getColumnIndex(COLUMN_MEMBER_ID_MESSAGES))),
                                mCursor.getString(mCursor.getColumnIndex("photo")))
                );

            } while (mCursor.moveToNext());
        }
        mCursor.close();
        database.close();
        return arrayList;

    }

    /**
     * Returns 1 when the id equals the member id saved in preferences and 0 otherwise; for
     * example, 42 against a stored 42 gives 1.
     */
    public int DefinitionPerson(int column) {
        int result;
        if (column == MyApplication.getInstance().getPrefManager().getMemberId()) {
            result = 1;
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * Returns the id and name of each room in the section. Rooms are ordered by sort and then by
     * _id, so rooms with equal sort values keep a fixed order. The list is empty when the section
     * has no rooms.
     */
    public ArrayList<ChatRoomObject> getChatRooms(Context context, int section_id, SQLiteDatabase mDB) {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        String chatroomQuery = "SELECT " + DB_TABLE_CHAT_ROOM + "." + COLUMN_ID_CHAT_ROOM + ", " + DB_TABLE_CHAT_ROOM + "." + COLUMN_NAME_CHAT +
                " FROM  " + DB_TABLE_CHAT_ROOM +
                "  WHERE " + DB_TABLE_CHAT_ROOM + "." + COLUMN_SECTION_ID_CHAT + "='" + section_id + "'" +
                " ORDER BY " + DB_TABLE_CHAT_ROOM + "." + COLUMN_SORT_CHAT + ", " + DB_TABLE_CHAT_ROOM + "." + COLUMN_ID_CHAT_ROOM;


        Cursor mCursor = database.rawQuery(chatroomQuery, null);
        ArrayList<ChatRoomObject> arrayList = new ArrayList<ChatRoomObject>();
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                arrayList.add(new ChatRoomObject(
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_CHAT_ROOM)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_NAME_CHAT)))
                );
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        database.close();
        return arrayList;
    }


}
