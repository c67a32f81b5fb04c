/*
 * Stores and reads peer-to-peer chat data for events in the app's local SQLite file. It covers
 * chats, chat messages, message cards, queued and deleted messages, and the list of events with
 * unread messages. The string constants name the tables and columns and hold the CREATE
 * statements, which the query methods expect to have been run. Each method that opens its own
 * handle opens the database by name, runs one statement and closes the handle before returning.
 * Writers mostly use replace, so a row with the same primary key is overwritten. Readers join
 * p2ps, members, members_rel_event and p2p_message, filter by the event id and member id kept in
 * the app's preference manager, and copy cursor rows into entity objects.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.MemberInfoById;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.MessageP2p;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.ModelP2pMembers;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.MyInfo;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.P2P;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.P2pCardsItem;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.P2pChatListItem;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no per-instance state apart from the database name, so any instance reads and writes the
 * same tables.
 */
public class ModelP2P {
    public static final String DB_TABLE_P2PS = "p2ps";
    public static final String DB_TABLE_P2P_MESSAGE = "p2p_message";

    /**
     * Every table here calls its key column _id, so joined queries must qualify it with the table
     * name or the column becomes ambiguous.
     */
    public static final String COLUMN_ID_P2PS = "_id";
    public static final String COLUMN_EVENT_ID_P2PS = "event_id";
    public static final String COLUMN_MEMBER_ID_P2PS = "member_id";
    /**
     * Stored as an integer and handed unchanged to the chat list item by getP2pChatListItems.
     */
    public static final String COLUMN_MEMBER_IS_DELETED = "is_deleted";
    /**
     * Read two ways: getMessageP2P counts only the value 1 as read, while getP2P counts any
     * non-zero value as read.
     */
    public static final String COLUMN_IS_READ_P2PS = "is_read";

    public static final String COLUMN_ID_P2P_MESSAGE = "_id";
    public static final String COLUMN_P2P_ID_P2P_MESSAGE = "p2p_id";
    public static final String COLUMN_SEND_TIME_P2P_MESSAGE = "send_time";
    /**
     * getP2P treats a non-zero card id as a card message, and getCardUrl looks up only positive
     * ids.
     */
    public static final String COLUMN_CARD_ID_P2P_MESSAGE = "card_id";
    /**
     * Compared with the member id in the preference manager to mark a message as the user's own.
     */
    public static final String COLUMN_FROM_MEMBER_ID_P2P_MESSAGE = "from_member_id";
    public static final String COLUMN_MESSAGE_P2P_MESSAGE = "message";

    /**
     * Holds event ids in number_event; _id is never set by the writer, so SQLite assigns it.
     */
    public static final String DB_TABLE_EVENTS_WITH_UNREAD_MESSAGES = "events_with_unread_messages";

    public static final String COLUMN_ID_EVENTS_WITH_UNREAD_MESSAGES = "_id";
    public static final String COLUMN_NUMBER_EVENTS_WITH_UNREAD_MESSAGES = "number_event";

    public static final String DB_TABLE_CARDS = "cards";

    public final static String COLUMN_ID_CARDS = "_id";
    public final static String COLUMN_URL_CARDS = "url";

    /**
     * Its _id autoincrements, so every insert gets a new key and rows are never merged.
     */
    public static final String DB_TABLE_P2P_DELETE = "p2p_delete";

    public static final String COLUMN_ID_P2P_DELETE = "_id";
    public static final String COLUMN_P2P_ID_P2P_DELETE = "p2p_id";
    public static final String COLUMN_SEND_TIME_P2P_DELETE = "send_time";
    public static final String COLUMN_MEMBER_NAME_P2P_DELETET = "member_name";


    /**
     * Holds text keyed by chat id and send time, with an autoincrement _id.
     */
    public static final String DB_TABLE_P2P_NOT_SEND_MESSAGE = "p2p_message_not_send";

    public static final String COLUMN_ID_P2P_NOT_SEND_MESSAGE = "_id";
    public static final String COLUMN_P2P_ID_P2P_NOT_SEND_MESSAGE = "p2p_id";
    public static final String COLUMN_SEND_TIME_P2P_NOT_SEND_MESSAGE = "send_time";
    public static final String COLUMN_MESSAGE_P2P_NOT_SEND_MESSAGE = "message";


    /**
     * IF NOT EXISTS lets this and the other CREATE statements run again on a database that already
     * has the table, without error.
     */
    public  static final String DB_CREATE_EVENTS_WITH_UNREAD_MESSAGES =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_EVENTS_WITH_UNREAD_MESSAGES + " (" +
                    COLUMN_ID_EVENTS_WITH_UNREAD_MESSAGES + " integer primary key , " +
                    COLUMN_NUMBER_EVENTS_WITH_UNREAD_MESSAGES + " integer" +
                    " );";

    public static final String DB_CREATE_CARDS =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_CARDS + " (" +
                    COLUMN_ID_CARDS + " integer primary key , " +
                    COLUMN_URL_CARDS + " text" +
                    " );";

    public static final String DB_CREATE_P2P_DELETE =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_P2P_DELETE + " (" +
                    COLUMN_ID_P2P_DELETE + " integer primary key AUTOINCREMENT , " +
                    COLUMN_P2P_ID_P2P_DELETE + " integer, " +
                    COLUMN_SEND_TIME_P2P_DELETE + " integer, " +
                    COLUMN_MEMBER_NAME_P2P_DELETET + " text" +
                    " );";

    /**
     * Creates the p2p_message_not_send table, whose columns are listed just above.
     */
    public static final String DB_CREATE_P2P_DELETE_MESSAGE =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_P2P_NOT_SEND_MESSAGE + " (" +
                    COLUMN_ID_P2P_NOT_SEND_MESSAGE + " integer primary key AUTOINCREMENT, " +
                    COLUMN_P2P_ID_P2P_NOT_SEND_MESSAGE + " integer, " +
                    COLUMN_SEND_TIME_P2P_NOT_SEND_MESSAGE + " integer, " +
                    COLUMN_MESSAGE_P2P_NOT_SEND_MESSAGE+ " text" +
                    " );";

    //    таблица чаты
    public static final String DB_CREATE_P2PS =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_P2PS + " (" +
                    COLUMN_ID_P2PS + " integer primary key , " +
                    COLUMN_EVENT_ID_P2PS + " integer, " +
                    COLUMN_MEMBER_ID_P2PS + " integer, " +
                    COLUMN_IS_READ_P2PS +" integer, " +
                    COLUMN_MEMBER_IS_DELETED + " integer" +
                    " );";


    /**
     * Message ids are also supplied by the caller, which lets replace in addP2PMessage update a
     * stored message instead of adding a copy.
     */
    public  static final String DB_CREATE_P2P_MESSAGE =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_P2P_MESSAGE + " (" +
                    COLUMN_ID_P2P_MESSAGE + " integer primary key , " +
                    COLUMN_P2P_ID_P2P_MESSAGE + " integer, " +
                    COLUMN_SEND_TIME_P2P_MESSAGE + " integer, " +
                    COLUMN_CARD_ID_P2P_MESSAGE + " integer, " +
                    COLUMN_FROM_MEMBER_ID_P2P_MESSAGE + " integer, " +
                    COLUMN_MESSAGE_P2P_MESSAGE + " text" +
                    " );";

    /**
     * No _id is given, so the autoincrement key makes replace act as a plain insert and each call
     * adds a new row.
     */
    public void addDeleteP2P(int p2p_id, int send_time, String member_name, Context context, SQLiteDatabase mDB){

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_P2P_ID_P2P_DELETE, p2p_id);
        cv.put(COLUMN_SEND_TIME_P2P_DELETE, send_time);
        cv.put(COLUMN_MEMBER_NAME_P2P_DELETET, member_name);

        SQLiteDatabase db;
        // openOrCreateDatabase creates the file if it is missing but not the tables; if the table
        // is absent, replace logs the SQL error and returns -1 instead of throwing.
        db = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);

        db.replace(DB_TABLE_P2P_DELETE, null, cv);

        db.close();
    }



    /**
     * Like addDeleteP2P, the autoincrement _id means each call adds a new row, even for the same
     * chat and time.
     */
    public void addNoSendMessage(int p2p_id, int send_time, String message, Context context, SQLiteDatabase mDB){

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_P2P_ID_P2P_NOT_SEND_MESSAGE, p2p_id);
        cv.put(COLUMN_SEND_TIME_P2P_NOT_SEND_MESSAGE, send_time);
        cv.put(COLUMN_MESSAGE_P2P_NOT_SEND_MESSAGE, message);

        SQLiteDatabase db;
        db = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);

        db.replace(DB_TABLE_P2P_NOT_SEND_MESSAGE, null, cv);

        db.close();
    }

    /**
     * Lists every member of the current event, sorted by status_p2p and then surname; returns an
     * empty list when the event has no members.
     */
    public List<ModelP2pMembers> getMembersByEvents(Context context, SQLiteDatabase mDB){

        List<ModelP2pMembers> listMembers = new ArrayList<>();

        SQLiteDatabase database;
        database = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);

        // The join has no ON clause, and the WHERE condition on member_id does the matching, which
        // in SQLite gives the same rows as an ON join. The event id is placed straight into the
        // SQL text.
        String selectQuery = "SELECT " +
                    "members.photo, " +
                    "members.name, " +
                    "members.surname, " +
                    "members._id, " +
                    "members_rel_event.status_p2p" +
                    " FROM members_rel_event" +
                    " INNER JOIN members" +
                " WHERE members_rel_event.event_id=" + MyApplication.getInstance().getPrefManager().getEvent_id() + " AND " +
                    "members_rel_event.member_id=" +
                    "members._id" +
                " ORDER BY " +
                    "members_rel_event.status_p2p, " +
                    "members.surname";

        Cursor mCursor =database.rawQuery(selectQuery,null);

        // Columns are read by position, so the setters must follow the SELECT order; the member id
        // is read as a string.
        while (mCursor.moveToNext()){
            ModelP2pMembers modelP2pMembers = new ModelP2pMembers();

            modelP2pMembers.setPhotoMember(mCursor.getString(0));
            modelP2pMembers.setNameMember(mCursor.getString(1));
            modelP2pMembers.setSurnameMember(mCursor.getString(2));
            modelP2pMembers.setMemberId(mCursor.getString(3));
            modelP2pMembers.setStatusMember(mCursor.getString(4));
            listMembers.add(modelP2pMembers);

        }

        mCursor.close();
        database.close();

        return listMembers;
    }

    /**
     * Returns the messages of one chat in ascending send_time order; an unknown chat_id gives an
     * empty list.
     */
    public List<MessageP2p> getMessageP2P(int chat_id, int memberId, Context context, SQLiteDatabase mDB) {

        SQLiteDatabase db;
        db = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);

        // Each message row is joined to its chat and that chat's member, then grouped by message
        // _id so each message appears once.
        String selectQuery = "SELECT " +
                "members.name, " +                                                       //0
                "members.surname, " +                                                    //1
                DB_TABLE_P2PS + "." + COLUMN_MEMBER_ID_P2PS + ", " +                     //2
                "members.photo, " +                                                      //3
                DB_TABLE_P2PS + "." + COLUMN_ID_P2PS + ", " +                            //4
                DB_TABLE_P2P_MESSAGE + "." + COLUMN_SEND_TIME_P2P_MESSAGE + ", " +       //5
                DB_TABLE_P2P_MESSAGE + "." + COLUMN_MESSAGE_P2P_MESSAGE + ", " +         //6
                DB_TABLE_P2P_MESSAGE + "." + COLUMN_FROM_MEMBER_ID_P2P_MESSAGE  + ", " + //7
                DB_TABLE_P2PS + "." + COLUMN_IS_READ_P2PS + ", " +                       //8
                DB_TABLE_P2P_MESSAGE + "." + COLUMN_CARD_ID_P2P_MESSAGE + ", " +         //9
                DB_TABLE_P2P_MESSAGE + "." + COLUMN_ID_P2P_MESSAGE + " FROM " +          //10
                DB_TABLE_P2PS + " INNER JOIN members ON " +
                DB_TABLE_P2PS + "." + COLUMN_MEMBER_ID_P2PS + "=members._id" +
                " INNER JOIN " + DB_TABLE_P2P_MESSAGE + " ON " +
                DB_TABLE_P2PS + "." + COLUMN_ID_P2PS + "=" + DB_TABLE_P2P_MESSAGE + "." + COLUMN_P2P_ID_P2P_MESSAGE +
                " WHERE " +
                DB_TABLE_P2PS + "." + COLUMN_ID_P2PS + "= " + chat_id +
                " GROUP BY " + DB_TABLE_P2P_MESSAGE + "." + COLUMN_ID_P2P_MESSAGE +
                " ORDER BY " +
                DB_TABLE_P2P_MESSAGE + "." + COLUMN_SEND_TIME_P2P_MESSAGE;

        Cursor mCursor = db.rawQuery(selectQuery, null);

        List<MessageP2p>  arr = new ArrayList<>();

        while (mCursor.moveToNext()){

            boolean isMy;
            MessageP2p messageP2p = new MessageP2p();

            // Columns 0, 1 and 3 come from the chat's member row (p2ps.member_id), so they are the
            // same on every message; who sent a message is told only by column 7.
            messageP2p.setMy_name(mCursor.getString(0));
            messageP2p.setFriendSurname(mCursor.getString(1));
            messageP2p.setMember_id(mCursor.getInt(2));
            messageP2p.setFriend_photo(mCursor.getString(3));
            messageP2p.setP2p_id(mCursor.getInt(4));
            messageP2p.setSend_time(mCursor.getInt(5));
            messageP2p.setMessage(mCursor.getString(6));

            // For example, with from_member_id 42 and a stored member id of 42, isMy is true; any
            // other sender gives false.
            isMy = mCursor.getInt(7) == MyApplication.getInstance().getPrefManager().getMemberId();

            messageP2p.setIs_my(isMy);
            // Only the stored value 1 counts as read; 0, 2 or NULL all give false.
            messageP2p.setIsRead(mCursor.getInt(8) == 1);
            messageP2p.setCardId(mCursor.getInt(9));
            messageP2p.setMessageId(mCursor.getInt(10));

            arr.add(messageP2p);
        }
        mCursor.moveToFirst();
        mCursor.close();
        db.close();

        return arr;
    }


    /**
     * getting all P2p CHAT LIST
     * */
    public List<P2pChatListItem> getP2pChatListItems(Context context, SQLiteDatabase mDB){

        // Builds one row per chat member in the current event, newest chat first, for the chat
        // list screen.
        List<P2pChatListItem> arr = new ArrayList<>();

        SQLiteDatabase database;
        database = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);

        // In SQLite, when a query has a single max() aggregate, the bare columns take their values
        // from the row holding the max. So the message text and card id come from each chat's
        // latest message. GROUP BY member_id merges all chats with the same member into one row.
        // The members_rel_event join matches both the member and the chat's event, which supplies
        // status_p2p for that event.
        String selectQuery = "SELECT "+

                "members.photo, " +                                                     //0
                "members.fio, " +                                                       //1
                "members.name, " +                                                      //2
                "members.surname, " +                                                   //3
                DB_TABLE_P2PS + "." + COLUMN_ID_P2PS + ", " +                           //4
                DB_TABLE_P2PS + "." + COLUMN_MEMBER_ID_P2PS + ", " +                    //5
                DB_TABLE_P2PS + "." + COLUMN_IS_READ_P2PS + ", " +                      //6
                "max(" + DB_TABLE_P2P_MESSAGE + "." + COLUMN_SEND_TIME_P2P_MESSAGE + "), " + //7
                DB_TABLE_P2P_MESSAGE + "." + COLUMN_MESSAGE_P2P_MESSAGE + ", " +        //8
                DB_TABLE_P2P_MESSAGE + "." + COLUMN_FROM_MEMBER_ID_P2P_MESSAGE  + ", " + //9
                DB_TABLE_P2PS + "." + COLUMN_IS_READ_P2PS + ", " +                      //10
                DB_TABLE_P2P_MESSAGE + "." + COLUMN_CARD_ID_P2P_MESSAGE + ", " +        //11
                "members_rel_event.status_p2p, " +                                      //12
                DB_TABLE_P2PS + "." + COLUMN_MEMBER_IS_DELETED +                        //13

                " FROM " +
                    DB_TABLE_P2PS +
                " INNER JOIN members" +
                    " ON " + DB_TABLE_P2PS + "." + COLUMN_MEMBER_ID_P2PS + "=members._id" +
                " INNER JOIN " + DB_TABLE_P2P_MESSAGE +
                    " ON " + DB_TABLE_P2PS + "." + COLUMN_ID_P2PS + " = " + DB_TABLE_P2P_MESSAGE + "."  + COLUMN_P2P_ID_P2P_MESSAGE +
                " INNER JOIN members_rel_event" +
                    " ON members._id=members_rel_event.member_id" +
                    " AND members_rel_event.event_id=" + DB_TABLE_P2PS + "." + COLUMN_EVENT_ID_P2PS +
                " WHERE " +
                    DB_TABLE_P2PS + "." + COLUMN_EVENT_ID_P2PS + "= " + MyApplication.getInstance().getPrefManager().getEvent_id() +
                " GROUP BY " + DB_TABLE_P2PS + "." + COLUMN_MEMBER_ID_P2PS +
                " ORDER BY " +
                    DB_TABLE_P2P_MESSAGE + "." + COLUMN_SEND_TIME_P2P_MESSAGE +
                " DESC";

        // ORDER BY send_time DESC sorts on the bare column, which for each group is the latest
        // time, so the chat with the newest message comes first.
        Cursor mCursor = database.rawQuery(selectQuery, null);

        while (mCursor.moveToNext()){

            P2pChatListItem p2p = new P2pChatListItem();

            // Values are read by position, so column 0 is the photo, 2 and 3 are the name, and 4
            // to 8 are the ids, flag, time and text.
            p2p.setFriendAvatar(mCursor.getString(0));
            p2p.setFriendName(mCursor.getString(2));
            p2p.setFriendSurname(mCursor.getString(3));
            p2p.setP2pId(mCursor.getInt(4));
            p2p.setMember_id(mCursor.getInt(5));
            // The raw integer flag is passed on without being turned into a boolean.
            p2p.setIsRead(mCursor.getInt(6));
            p2p.setTimeLastMessage(mCursor.getInt(7));
            p2p.setLastMessageText(mCursor.getString(8));
            p2p.setCardId(mCursor.getInt(11));
            p2p.setMemberStatus(mCursor.getString(12));
            // Column 13 is the chat's is_deleted flag, passed through as an integer.
            p2p.setIsDeleted(mCursor.getInt(13));

            arr.add(p2p);
        }

        mCursor.close();
        database.close();


        return arr;
    }


    /**
     * getting all P2p
     * */
    public ArrayList<P2P> getP2P(Context context, SQLiteDatabase mDB) {

        SQLiteDatabase db;
        db = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);

        // The correlated subquery keeps only messages whose send_time equals the latest one in
        // their chat. If two messages share that time, the chat yields two rows. Results are
        // sorted oldest-first.
        String selectQuery = "SELECT " +
                    "members.fio, " +                                                          //0
                    DB_TABLE_P2PS + "." +  COLUMN_MEMBER_ID_P2PS + ", " +                      //1
                    "members.photo, " +                                                        //2
                    DB_TABLE_P2PS + "." +  COLUMN_ID_P2PS + ", " +                             //3
                    DB_TABLE_P2P_MESSAGE + "." +  COLUMN_SEND_TIME_P2P_MESSAGE + " , " +       //4
                    DB_TABLE_P2P_MESSAGE + "." +  COLUMN_CARD_ID_P2P_MESSAGE + " , " +         //5
                    DB_TABLE_P2P_MESSAGE + "." +  COLUMN_MESSAGE_P2P_MESSAGE + " , " +         //6
                    DB_TABLE_P2P_MESSAGE + "." +  COLUMN_FROM_MEMBER_ID_P2P_MESSAGE + " , " +  //7
                    DB_TABLE_P2PS + "." + COLUMN_IS_READ_P2PS +                                //8
                " FROM " + DB_TABLE_P2PS + " INNER JOIN members" +
                    " ON " + DB_TABLE_P2PS + "." + COLUMN_MEMBER_ID_P2PS + "= members" +
                    "._id INNER JOIN " + DB_TABLE_P2P_MESSAGE +
                " ON " + DB_TABLE_P2PS + "." + COLUMN_ID_P2PS + "=" + DB_TABLE_P2P_MESSAGE + "." + COLUMN_P2P_ID_P2P_MESSAGE +
                " WHERE " +
                    DB_TABLE_P2PS + "." + COLUMN_EVENT_ID_P2PS + "=" + MyApplication.getInstance().getPrefManager().getEvent_id() +
                " AND " + DB_TABLE_P2P_MESSAGE + "." + COLUMN_SEND_TIME_P2P_MESSAGE + " = " +
                    "(SELECT max(m2." + COLUMN_SEND_TIME_P2P_MESSAGE + ")" +
                    " FROM " + DB_TABLE_P2P_MESSAGE + " m2" +
                    " WHERE m2." + COLUMN_P2P_ID_P2P_MESSAGE + " = " + DB_TABLE_P2PS + "." + COLUMN_ID_P2PS + ")" +
                " ORDER BY " + DB_TABLE_P2P_MESSAGE + "." + COLUMN_SEND_TIME_P2P_MESSAGE;

        Cursor mCursor = db.rawQuery(selectQuery, null);

            ArrayList<P2P> arr = new ArrayList<P2P>();

        // moveToFirst followed by the isAfterLast check skips the loop when the cursor is empty,
        // which then returns an empty list.
        mCursor.moveToFirst();

        if (!mCursor.isAfterLast()) {
                    do {
                    Log.d("getP2P", "getP2P");
                    boolean isRead = false;
                    boolean isCard = false;
                    boolean isMyMessage = false;

                    // Columns are found by their bare names. This works because each name (_id,
                    // member_id, photo, fio, send_time, card_id, message, from_member_id, is_read)
                    // appears only once in this result.
                    if (mCursor.getInt(mCursor.getColumnIndex(COLUMN_IS_READ_P2PS)) != 0)
                        isRead = true;

                    // For example, card_id 3 sets isCard, while card_id 0 or NULL leaves it false.
                    if (mCursor.getInt(mCursor.getColumnIndex(COLUMN_CARD_ID_P2P_MESSAGE)) != 0)
                        isCard = true;

                    // Marks the latest message as the user's own when its sender equals the member
                    // id held in preferences.
                    if (mCursor.getInt(mCursor.getColumnIndex(COLUMN_FROM_MEMBER_ID_P2P_MESSAGE)) == MyApplication.getInstance().getPrefManager().getMemberId())
                        isMyMessage = true;

                    P2P chat = new P2P(mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_P2PS)),
                            mCursor.getInt(mCursor.getColumnIndex(COLUMN_MEMBER_ID_P2PS)), isRead, isCard, isMyMessage,
                            "Test",
                            mCursor.getString(mCursor.getColumnIndex("photo")),
                            mCursor.getString(mCursor.getColumnIndex("fio")),
                            "Test",
                            mCursor.getString(mCursor.getColumnIndex(COLUMN_MESSAGE_P2P_MESSAGE)),
                            mCursor.getInt(mCursor.getColumnIndex(COLUMN_SEND_TIME_P2P_MESSAGE)),
                            false);
                    // adding p2p to list
                    arr.add(chat);
                }
                while (mCursor.moveToNext());
            }

            mCursor.close();
            db.close();

        return arr;
    }

    /*
     * Creating a p2p
     */
    public void addP2P(Integer id, Integer event_id, Integer member_id, Integer is_read, Integer isDeleted, Context context, SQLiteDatabase mDB) {

        // replace keys on id: an existing chat with that _id is deleted and written again from
        // these values, so every column must be supplied each time.
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID_P2PS, id);
        cv.put(COLUMN_EVENT_ID_P2PS, event_id);
        cv.put(COLUMN_MEMBER_ID_P2PS, member_id);
        cv.put(COLUMN_IS_READ_P2PS, is_read);
        cv.put(COLUMN_MEMBER_IS_DELETED, isDeleted);

        SQLiteDatabase db;
        db = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);

        db.replace(DB_TABLE_P2PS, null, cv);

            db.close();

    }

    /**
     * Writes one message keyed by its id; storing the same id again replaces the earlier row, so
     * repeated syncs don't duplicate messages.
     */
    public void addP2PMessage(Integer id, Integer p2p_id, Integer send_time, Integer card_id, Integer from_member_id, String message, Context context, SQLiteDatabase mDB){

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID_P2P_MESSAGE, id);
        cv.put(COLUMN_P2P_ID_P2P_MESSAGE, p2p_id);
        cv.put(COLUMN_SEND_TIME_P2P_MESSAGE, send_time);
        cv.put(COLUMN_CARD_ID_P2P_MESSAGE, card_id);
        cv.put(COLUMN_FROM_MEMBER_ID_P2P_MESSAGE, from_member_id);
        cv.put(COLUMN_MESSAGE_P2P_MESSAGE, message);

        SQLiteDatabase   db;
        db = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);

        db.replace(DB_TABLE_P2P_MESSAGE, null, cv);

        db.close();
    }

    /**
     * Writes the same columns into p2p_message using insert, not replace. With an id already
     * present, insert logs the conflict, returns -1 and keeps the existing row. With a null id,
     * SQLite assigns a new key.
     */
    public void addP2PMessageNotSend(Integer id, Integer p2p_id, Integer send_time, Integer card_id, Integer from_member_id, String message, Context context, SQLiteDatabase mDB){

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID_P2P_MESSAGE, id);
        cv.put(COLUMN_P2P_ID_P2P_MESSAGE, p2p_id);
        cv.put(COLUMN_SEND_TIME_P2P_MESSAGE, send_time);
        cv.put(COLUMN_CARD_ID_P2P_MESSAGE, card_id);
        cv.put(COLUMN_FROM_MEMBER_ID_P2P_MESSAGE, from_member_id);
        cv.put(COLUMN_MESSAGE_P2P_MESSAGE, message);

        SQLiteDatabase   db;
        db = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);

        db.insert(DB_TABLE_P2P_MESSAGE, null, cv);

        db.close();
    }

    /**
     * _id is left out, so replace always inserts: calling twice with event 7 stores two rows and
     * the reader then returns [7, 7].
     */
    public void addEventsWithUnreadMessages(int idEvent, Context context, SQLiteDatabase mDB) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_NUMBER_EVENTS_WITH_UNREAD_MESSAGES, idEvent);


        SQLiteDatabase db;
        db = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);
        db.replace(DB_TABLE_EVENTS_WITH_UNREAD_MESSAGES, null, cv);

        db.close();
    }

    /**
     * Returns every stored event id in table order, including duplicates; returns an empty list
     * when the table is empty.
     */
    public List<Integer> getEventIdWithUnreadMessages(Context context, SQLiteDatabase mDB){

        List<Integer> list = new ArrayList<>();

        SQLiteDatabase db;
        db = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);

        Cursor mCursor = db.rawQuery("SELECT * FROM "
                + DB_TABLE_EVENTS_WITH_UNREAD_MESSAGES, null);

        while (mCursor.moveToNext()) {
            // SELECT * returns columns in CREATE order, so index 1 is number_event.
            int id = mCursor.getInt(1);
            list.add(id);
        }

        mCursor.close();
        db.close();
        return list;
    }

    /**
     * Uses the caller's handle, not one opened here, and closes it after deleting all rows, so the
     * caller must not use that handle again.
     */
    public void deleteAllEventsWithUnreadMessages(Context context, SQLiteDatabase mDB) {

        mDB.delete(DB_TABLE_EVENTS_WITH_UNREAD_MESSAGES, null, null);
        mDB.close();
    }

    /**
     * replace keys on the card id, so a new url for an existing card overwrites the old one.
     */
    public void addCards(Integer id, String url, Context context, SQLiteDatabase mDB){
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID_CARDS, id);
        cv.put(COLUMN_URL_CARDS, url);

        SQLiteDatabase db;
        db = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);

        db.replace(DB_TABLE_CARDS, null, cv);

        db.close();

    }

    /**
     * Returns every stored card with its id and url, in table order.
     */
    public List<P2pCardsItem> getCards(Context context, SQLiteDatabase mDB){
        List<P2pCardsItem> list = new ArrayList<>();

        SQLiteDatabase db;
        db = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);

        Cursor mCursor = db.rawQuery("SELECT " +
                DB_TABLE_CARDS + "." + COLUMN_ID_CARDS + ", " +
                DB_TABLE_CARDS + "." + COLUMN_URL_CARDS +
                " FROM " + DB_TABLE_CARDS, null);

        while (mCursor.moveToNext()) {
            P2pCardsItem p2P = new P2pCardsItem();
            p2P.setCardsId(mCursor.getInt(0));
            p2P.setCardsUrl(mCursor.getString(1));

            list.add(p2P);
        }

        mCursor.close();
        db.close();
        return list;
    }

    /**
     * Returns "no icon" without touching the database when cardId is zero or negative. Otherwise
     * it scans all cards for a matching id. Example: card 5 stored with url "a.png" gives "a.png",
     * while an unknown id or an empty stored url ends as "no icon".
     */
    public String getCardUrl(int cardId, Context context, SQLiteDatabase mDB){

        String url = "no icon";

        if (cardId>0){
            url = "";

            SQLiteDatabase db;
            db = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);

            Cursor mCursor = db.rawQuery("SELECT " +
                    DB_TABLE_CARDS + "." + COLUMN_ID_CARDS + ", " +
                    DB_TABLE_CARDS + "." + COLUMN_URL_CARDS +
                    " FROM " + DB_TABLE_CARDS, null);

            while (mCursor.moveToNext()) {
                int id = mCursor.getInt(0);
                String card = mCursor.getString(1);

                if (id == cardId)
                    url = card;
            }

            mCursor.close();
            db.close();

            if (url.equals("")) url = "no icon";
        }

        return url;
    }

    /**
     * Loads the current user's profile and p2p status for the current event; the loop keeps the
     * last matching row, and with no match the fresh MyInfo is returned unfilled.
     */
    public MyInfo getMyInfo(Context context, SQLiteDatabase mDB){
        MyInfo myInfo = new MyInfo();

        SQLiteDatabase db;
        db = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);

        // The member id and event id both come from the preference manager and are placed into the
        // SQL text.
        String sql = "SELECT " +
                "members." +
                "_id, " +
                "members." +
                "name, " +
                "members." +
                "surname, " +
                "members." +
                "photo, " +
                "members_rel_event." +
                "status_p2p" +
                " FROM "
                + "members INNER JOIN " +
                "members_rel_event ON " +
                "members_rel_event.member_id=" +
                "members._id" +
                " WHERE members._id= " +
                MyApplication.getInstance().getPrefManager().getMemberId() + " AND members_rel_event" +
                "." +
                "event_id= " + MyApplication.getInstance().getPrefManager().getEvent_id();

        Cursor mCursor = db.rawQuery(sql, null);


        while (mCursor.moveToNext()){
            myInfo.setMyId(mCursor.getInt(0));
            myInfo.setMyName(mCursor.getString(1));
            myInfo.setMySurname(mCursor.getString(2));
            myInfo.setMyPhoto(mCursor.getString(3));
            myInfo.setMyStatusForEvent(mCursor.getString(4));

        }

        mCursor.close();
        db.close();

        return myInfo;
    }

    /**
     * Same query as getMyInfo but for the given member; column 0 (the id) is selected but not
     * copied, and with no match an empty MemberInfoById is returned.
     */
    public MemberInfoById getMemberInfoById(int memberId, Context context, SQLiteDatabase mDB){

        MemberInfoById memberInfo = new MemberInfoById();

        SQLiteDatabase db;
        db = context.openOrCreateDatabase(DB_NAME, context.MODE_PRIVATE, null);

        String sql = "SELECT " +
                "members." +
                "_id, " +
                "members." +
                "name, " +
                "members." +
                "surname, " +
                "members." +
                "photo, " +
                "members_rel_event." +
                "status_p2p" +
                " FROM "
                + "members INNER JOIN " +
                "members_rel_event ON " +
                "members_rel_event.member_id=" +
                "members._id" +
                " WHERE members._id= " +
                memberId + " AND members_rel_event" +
                "." +
                "event_id= " + MyApplication.getInstance().getPrefManager().getEvent_id();

        Cursor mCursor = db.rawQuery(sql, null);

        while (mCursor.moveToNext()){
            memberInfo.setMemberName(mCursor.getString(1));
            memberInfo.setMemberSurname(mCursor.getString(2));
            memberInfo.setMemberFoto(mCursor.getString(3));
            memberInfo.setMemberStatus(mCursor.getString(4));

        }

        mCursor.close();
        db.close();

        return memberInfo;

    }

    /**
     * Every method that opens a database opens this file name, so all tables here share one SQLite
     * file.
     */
    private final String DB_NAME = "mydb";
}
