/*
 * Stores a program of events in the app's local SQLite database "mydb" and reads it back for
 * display. The class holds the CREATE TABLE text for the event table and four link tables, which
 * tie program items to documents, members with roles, magazines and member subscriptions, each
 * cascading from eventprogramm. Every method opens its own handle with
 * context.openOrCreateDatabase, runs its queries, closes its cursors and then the database, so no
 * connection state lasts between calls. Writers insert or replace rows by caller-supplied _id.
 * Readers turn rows into ProgramsObject, DocObject, NameIdTabsObject or key/value maps.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Objects.DocObject;
import com.welbedex.moyproffsoyuz.Objects.NameIdTabsObject;
import com.welbedex.moyproffsoyuz.Objects.ProgramsObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ModelProgramm {

    /**
     * Every method opens the database by this name in private mode, so changing it sends all reads
     * and writes to a different file.
     */
    private final String DB_NAME = "mydb";

    /**
     * One row per program item, keyed by the _id the caller passes to addEventprogramm rather than
     * by an auto-assigned id.
     */
    public static final String DB_TABLE_EVENTPROGRAMM = "eventprogramm";

    public static final String COLUMN_ID_EVENTPROGRAMM = "_id";
    public static final String COLUMN_TITLE_EVENTPROGRAMM = "title";
    /**
     * Holds seconds since the epoch: formatDateToStringInProgram multiplies the value by 1000 to
     * get milliseconds, and getTabsForProgramm groups by it to build one tab per day.
     */
    public static final String COLUMN_DATE_EVENTPROGRAMM = "date";
    public static final String COLUMN_SECTION_ID_EVENTPROGRAMM = "section_id";
    /**
     * start and end default to 0 and are read with getLong. ProgramsObject takes end before start,
     * so keep that argument order when editing the constructor calls.
     */
    public static final String COLUMN_START_EVENTPROGRAMM = "start";
    public static final String COLUMN_DESCRIPTION_MEMBERS_EVENTPROGRAMM = "description_members";
    public static final String COLUMN_END_EVENTPROGRAMM = "end";
    /**
     * A 0/1 flag. Rows with 1 are returned by getAllProgramRatingForSend, and
     * addRatingSendToProgram sets it.
     */
    public static final String COLUMN_RATING_SEND_EVENTPROGRAMM = "rating_send";
    public static final String COLUMN_RATING_EVENTPROGRAMM = "rating";
    /**
     * Defaults to 1. When Constants.PROGRAM_FILTER is on, getEventprogrammDay returns only rows
     * where this column is 0.
     */
    public static final String COLUMN_SUBSCRIBE_EVENTPROGRAMM = "subscribe";
    /**
     * Rows with 1 here are returned by getAllProgramSubscribeForSend as id/subscribe pairs.
     */
    public static final String COLUMN_SUBSCRIBE_SEND_EVENTPROGRAMM = "subscribe_send";
    /**
     * Main ordering key for a day's items, with ties broken by _id. SQLite sorts NULL values first
     * in ascending order, so items without a sort value lead the list.
     */
    public static final String COLUMN_SORT_EVENTPROGRAMM = "sort";
    public static final String COLUMN_SHEDULE_EVENTPROGRAMM = "schedule";
    public static final String COLUMN_DESCRIPTION_EVENTPROGRAMM = "description";
    /**
     * The column string differs in spelling from the constant name and must stay as written,
     * because it is the actual column name in stored databases.
     */
    public static final String COLUMN_SORT_BY_SCHEDULE_EVENTPROGRAMM = "sort_by_shedule";

    /**
     * section_id references section(_id). The four link tables below reference eventprogramm(_id),
     * so deleting a section can cascade down to its items and their links. SQLite runs these ON
     * DELETE CASCADE actions only when foreign-key enforcement is on for the connection. The NOT
     * NULL defaults on the rating and subscribe columns matter to addEventprogramm's
     * insert-or-replace.
     */
    public static final String DB_CREATE_EVENTPROGRAMM =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_EVENTPROGRAMM + " (" +
                    COLUMN_ID_EVENTPROGRAMM + " integer primary key , " +
                    COLUMN_TITLE_EVENTPROGRAMM + " text," +
                    COLUMN_DESCRIPTION_MEMBERS_EVENTPROGRAMM + " text, " +
                    COLUMN_DATE_EVENTPROGRAMM + " integer," +
                    COLUMN_SECTION_ID_EVENTPROGRAMM + " integer, " +
                    COLUMN_START_EVENTPROGRAMM + " integer DEFAULT 0 , " +
                    COLUMN_END_EVENTPROGRAMM + " integer DEFAULT 0 , " +
                    COLUMN_RATING_SEND_EVENTPROGRAMM + " integer DEFAULT 0  NOT NULL, " +
                    COLUMN_RATING_EVENTPROGRAMM + " integer DEFAULT 0  NOT NULL, " +
                    COLUMN_SUBSCRIBE_EVENTPROGRAMM + " integer DEFAULT 1 NOT NULL, " +
                    COLUMN_SUBSCRIBE_SEND_EVENTPROGRAMM + " integer DEFAULT 0  NOT NULL, " +
                    COLUMN_SORT_EVENTPROGRAMM + " integer, " +
                    COLUMN_SHEDULE_EVENTPROGRAMM + " text, " +
                    COLUMN_DESCRIPTION_EVENTPROGRAMM + " text, " +
                    COLUMN_SORT_BY_SCHEDULE_EVENTPROGRAMM + " integer" + ", " +
                    " FOREIGN KEY(" +
                    COLUMN_SECTION_ID_EVENTPROGRAMM +
                    ") REFERENCES " +
                    "section" +
                    "(" +
                    "_id" +
                    ")   ON DELETE CASCADE" +
                    " " + ");";

    /**
     * Link table between program items and rows of the doc table. Its _id comes from the caller,
     * so addDocsProgramm overwrites a link that has the same id.
     */
    public static final String DB_TABLE_DOCSPROGRAMM = "docsprogramm";

    /**
     * The same column name "programItem" is also used in magazinprogram.
     */
    public static final String COLUMN_PROGRAM_ITEM_DOCS_REL_PROGRAMM = "programItem";
    public static final String COLUMN_DOC_ID_DOCSPROGRAMM = "docId";
    public static final String COLUMN_ID_DOCSPROGRAMM = "_id";

    /**
     * Both foreign keys cascade, so a link row goes away when either its program item or its doc
     * row is deleted, provided foreign-key enforcement is on.
     */
    public static final String DB_CREATE_DOCSPROGRAMM =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_DOCSPROGRAMM + " (" +
                    COLUMN_ID_DOCSPROGRAMM + " integer primary key , " +
                    COLUMN_PROGRAM_ITEM_DOCS_REL_PROGRAMM + " integer, " +
                    COLUMN_DOC_ID_DOCSPROGRAMM + " integer" + ", " +
                    " FOREIGN KEY(" +
                    COLUMN_PROGRAM_ITEM_DOCS_REL_PROGRAMM +
                    ") REFERENCES " +
                    DB_TABLE_EVENTPROGRAMM +
                    "(" +
                    COLUMN_ID_EVENTPROGRAMM +
                    ") " +
                    " ON DELETE CASCADE" +
                    ", " +
                    " FOREIGN KEY(" +
                    COLUMN_DOC_ID_DOCSPROGRAMM +
                    ") REFERENCES " +
                    "doc" +
                    "(" +
                    "_id" +
                    ")" +
                    " ON DELETE CASCADE" +
                    " " + ");";

    public static final String COLUMN_ID_PEOPLEPROGRAMM = "_id";
    public static final String COLUMN_PEOPLEID_PEOPLEPROGRAMM = "peopleId";
    public static final String COLUMN_ROLE_PEOPLEPROGRAMM = "role";
    /**
     * Program-item column of peopleprogramm. getProgrammPeople filters on it.
     */
    public static final String COLUMN_PROGRAM_ITEM_PROGRAMM_PEOPLE = "programItemPeople";

    /**
     * Link table between program items and rows of members, with a free-text role for each link.
     */
    public static final String DB_TABLE_PEOPLE_REL_PROGRAMM = "peopleprogramm";


    /**
     * Cascades from both eventprogramm and members, so removing either side removes the person's
     * role link.
     */
    public static final String DB_CREATE_PEOPLE_REL_PROGRAMM =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_PEOPLE_REL_PROGRAMM + " (" +
                    COLUMN_ID_PEOPLEPROGRAMM + " integer primary key , " +
                    COLUMN_ROLE_PEOPLEPROGRAMM + " text , " +
                    COLUMN_PROGRAM_ITEM_PROGRAMM_PEOPLE + " integer, " +
                    COLUMN_PEOPLEID_PEOPLEPROGRAMM + " integer" + ", " +
                    " FOREIGN KEY(" +
                    COLUMN_PROGRAM_ITEM_PROGRAMM_PEOPLE +
                    ") REFERENCES " +
                    DB_TABLE_EVENTPROGRAMM +
                    "(" +
                    COLUMN_ID_EVENTPROGRAMM +
                    ") " +
                    " ON DELETE CASCADE " +
                    " , " + " FOREIGN KEY(" +
                    COLUMN_PEOPLEID_PEOPLEPROGRAMM +
                    ") REFERENCES " +
                    "members" +
                    "(" +
                    "_id" +
                    ")" +
                    "   ON DELETE CASCADE" +
                    " " + ");";


    /**
     * Link table between program items and rows of the magazine table. It mirrors docsprogramm.
     */
    public static final String DB_TABLE_MAGAZINSPROGRAMM = "magazinprogram";
    public static final String COLUMN_PROGRAM_ITEM_MAGAZINSPROGRAMM = "programItem";
    /**
     * The magazine id is stored in a column literally named "docId". getMagazinesProgramm joins on
     * it through this constant.
     */
    public static final String COLUMN_MAGAZIN_ID_MAGAZINSPROGRAMM = "docId";
    public static final String COLUMN_ID_MAGAZINSPROGRAMM = "_id";       //id в базе

    /**
     * Same cascade layout as docsprogramm, with magazine(_id) as the second referenced table.
     */
    public static final String DB_CREATE_MAGAZINSPROGRAMM =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_MAGAZINSPROGRAMM + " (" +
                    COLUMN_ID_MAGAZINSPROGRAMM + " integer primary key , " +
                    COLUMN_PROGRAM_ITEM_MAGAZINSPROGRAMM + " integer, " +
                    COLUMN_MAGAZIN_ID_MAGAZINSPROGRAMM + " integer" + ", " +
                    " FOREIGN KEY(" +
                    COLUMN_PROGRAM_ITEM_MAGAZINSPROGRAMM +
                    ") REFERENCES " +
                    DB_TABLE_EVENTPROGRAMM +
                    "(" +
                    COLUMN_ID_EVENTPROGRAMM +
                    ") " +
                    " ON DELETE CASCADE" +
                    ", " +
                    " FOREIGN KEY(" +
                    COLUMN_MAGAZIN_ID_MAGAZINSPROGRAMM +
                    ") REFERENCES " +
                    "magazine" +
                    "(" +
                    "_id" +
                    ")" +
                    " ON DELETE CASCADE" +
                    " " + ");";

    /**
     * Records which members are subscribed to which program item. getSubscribeMember reads it.
     */
    public static final String DB_TABLE_SUBSCRIBE_TO_PROGRAM = "subscribe_to_program";
    public static final String COLUMN_ID_SUBSCRIBE_TO_PROGRAM = "_id";
    public static final String COLUMN_MEMBER_ID_SUBSCRIBE_TO_PROGRAM = "member_id";
    public static final String COLUMN_PROGRAM_ID_SUBSCRIBE_TO_PROGRAM = "program_id";

    /**
     * Both references cascade: deleting the program item or the member deletes the subscription
     * row.
     */
    public static final String DB_CREATE_SUBSCRIBE_TO_PROGRAM =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_SUBSCRIBE_TO_PROGRAM + " (" +
                    COLUMN_ID_SUBSCRIBE_TO_PROGRAM + " integer primary key , " +
                    COLUMN_MEMBER_ID_SUBSCRIBE_TO_PROGRAM + " integer, " +
                    COLUMN_PROGRAM_ID_SUBSCRIBE_TO_PROGRAM + " integer" + ", " +
                    " FOREIGN KEY(" +
                    COLUMN_PROGRAM_ID_SUBSCRIBE_TO_PROGRAM +
                    ") REFERENCES " +
                    DB_TABLE_EVENTPROGRAMM +
                    "(" +
                    COLUMN_ID_EVENTPROGRAMM +
                    ") " +
                    " ON DELETE CASCADE " +
                    " , " + " FOREIGN KEY(" +
                    COLUMN_MEMBER_ID_SUBSCRIBE_TO_PROGRAM +
                    ") REFERENCES " +
                    "members" +
                    "(" +
                    "_id" +
                    ")" +
                    "   ON DELETE CASCADE" +
                    " " + ");";

    /**
     * Builds the day tabs for a section. Grouping by date collapses all items on the same day into
     * one row, so there is one tab per distinct date. Each tab's id is the raw date in seconds,
     * and its label comes from formatDateToStringInProgram. The query has no ORDER BY, so tab
     * order is whatever order SQLite returns the groups in.
     */
    public ArrayList<NameIdTabsObject> getTabsForProgramm (Context context,int section_id, SQLiteDatabase mDB){
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        final Cursor mCursor = database.rawQuery("SELECT "
                + COLUMN_DATE_EVENTPROGRAMM + ", "
                + COLUMN_ID_EVENTPROGRAMM + "  "
                + "FROM " + DB_TABLE_EVENTPROGRAMM
                + " WHERE " + COLUMN_SECTION_ID_EVENTPROGRAMM + " = " + section_id
                + " GROUP BY " + COLUMN_DATE_EVENTPROGRAMM
                , null);
        ArrayList<NameIdTabsObject> arr = new ArrayList<>();
        // moveToFirst followed by the isAfterLast check makes an empty result return an empty
        // list. The do-while reads the current row before advancing, so the first row is not
        // skipped.
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                // The date is read with getInt here but passed to a method taking long; both the
                // tab id and the label derive from that same value.
                arr.add(new NameIdTabsObject(mCursor.getInt(mCursor.getColumnIndex(COLUMN_DATE_EVENTPROGRAMM)),
                        formatDateToStringInProgram(mCursor.getInt(mCursor.getColumnIndex(COLUMN_DATE_EVENTPROGRAMM)))));
            } while (mCursor.moveToNext());
        }

        // The cursor is closed before its database, as with every query in this class.
        mCursor.close();
        database.close();
        return arr;
    }

    /**
     * Returns the items for one section on one day, ordered by sort and then _id.
     * Constants.PROGRAM_FILTER is a global flag read once at the start of the call. It picks
     * between all items and only those whose subscribe column is 0. Both branches build
     * ProgramsObject the same way, so a change to the constructor must be made in both.
     */
    public List<ProgramsObject> getEventprogrammDay(Context context, long programm_date, int section_id, SQLiteDatabase mDB) {

        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);


        List<ProgramsObject> arr = new ArrayList<>();
        if (!Constants.PROGRAM_FILTER) {
            // The date is compared against a quoted literal. Because the column has INTEGER
            // affinity, SQLite converts '1234' to the number 1234 before comparing, so matching is
            // numeric.
            final Cursor mCursor = database.rawQuery("SELECT * FROM  " + DB_TABLE_EVENTPROGRAMM +
                            " WHERE " + COLUMN_DATE_EVENTPROGRAMM + " = '" + programm_date + "' AND "
                            + COLUMN_SECTION_ID_EVENTPROGRAMM + " = " + section_id +
                            "  ORDER BY " + COLUMN_SORT_EVENTPROGRAMM + ", " + COLUMN_ID_EVENTPROGRAMM, null
            );
            mCursor.moveToFirst();
            if (!mCursor.isAfterLast()) {

                do {
                    arr.add(new ProgramsObject(
                            mCursor.getString(mCursor.getColumnIndex(COLUMN_SHEDULE_EVENTPROGRAMM)),
                            mCursor.getInt(mCursor.getColumnIndex(COLUMN_SUBSCRIBE_SEND_EVENTPROGRAMM)),
                            mCursor.getInt(mCursor.getColumnIndex(COLUMN_SUBSCRIBE_EVENTPROGRAMM)),
                            mCursor.getInt(mCursor.getColumnIndex(COLUMN_RATING_SEND_EVENTPROGRAMM)),
                            mCursor.getInt(mCursor.getColumnIndex(COLUMN_RATING_EVENTPROGRAMM)),
                            mCursor.getLong(mCursor.getColumnIndex(COLUMN_END_EVENTPROGRAMM)),
                            mCursor.getLong(mCursor.getColumnIndex(COLUMN_START_EVENTPROGRAMM)),
                            mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_EVENTPROGRAMM)),
                            mCursor.getString(mCursor.getColumnIndex(COLUMN_DESCRIPTION_MEMBERS_EVENTPROGRAMM)),
                            mCursor.getString(mCursor.getColumnIndex(COLUMN_TITLE_EVENTPROGRAMM)),
                            mCursor.getString(mCursor.getColumnIndex(COLUMN_DESCRIPTION_EVENTPROGRAMM)),
                            mCursor.getLong(mCursor.getColumnIndex(COLUMN_DATE_EVENTPROGRAMM))));
                } while (mCursor.moveToNext());
            }
            mCursor.close();
            database.close();
        } else {
            // Same query as the unfiltered branch, plus subscribe = 0. Rows keep the column
            // default of 1 until addSubscribeToProgram changes them.
            final Cursor mCursor = database.rawQuery("SELECT * FROM  " + DB_TABLE_EVENTPROGRAMM +
                            " WHERE " + COLUMN_DATE_EVENTPROGRAMM + " = '" + programm_date + "' AND "
                            + COLUMN_SUBSCRIBE_EVENTPROGRAMM + " = 0"
                            + " AND " + COLUMN_SECTION_ID_EVENTPROGRAMM + " = " + section_id
                            + "  ORDER BY " + COLUMN_SORT_EVENTPROGRAMM + ", " + COLUMN_ID_EVENTPROGRAMM,
                    null);
            mCursor.moveToFirst();
            if (!mCursor.isAfterLast()) {
                do {
                    arr.add(new ProgramsObject(
                            mCursor.getString(mCursor.getColumnIndex(COLUMN_SHEDULE_EVENTPROGRAMM)),
                            mCursor.getInt(mCursor.getColumnIndex(COLUMN_SUBSCRIBE_SEND_EVENTPROGRAMM)),
                            mCursor.getInt(mCursor.getColumnIndex(COLUMN_SUBSCRIBE_EVENTPROGRAMM)),
                            mCursor.getInt(mCursor.getColumnIndex(COLUMN_RATING_SEND_EVENTPROGRAMM)),
                            mCursor.getInt(mCursor.getColumnIndex(COLUMN_RATING_EVENTPROGRAMM)),
                            mCursor.getLong(mCursor.getColumnIndex(COLUMN_END_EVENTPROGRAMM)),
                            mCursor.getLong(mCursor.getColumnIndex(COLUMN_START_EVENTPROGRAMM)),
                            mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_EVENTPROGRAMM)),
                            mCursor.getString(mCursor.getColumnIndex(COLUMN_DESCRIPTION_MEMBERS_EVENTPROGRAMM)),
                            mCursor.getString(mCursor.getColumnIndex(COLUMN_TITLE_EVENTPROGRAMM)),
                            mCursor.getString(mCursor.getColumnIndex(COLUMN_DESCRIPTION_EVENTPROGRAMM)),
                            mCursor.getLong(mCursor.getColumnIndex(COLUMN_DATE_EVENTPROGRAMM))));
                } while (mCursor.moveToNext());
            }
            mCursor.close();
            database.close();
        }


        return arr;
    }


    /**
     * Inserts or replaces one program item by id while keeping its locally stored rating and
     * subscription state. title must be non-null because replaceAll is called on it directly. Null
     * description_members, description and schedule are stored as empty strings rather than NULL.
     * Integer arguments are concatenated as text, so a null sort, section_id or sort_by_shedule
     * becomes SQL NULL.
     */
    public void addEventprogramm(Integer sort, Integer id, String title, long data,
                                 Integer section_id, String schedule, String description,
                                 Integer sort_by_shedule, String description_members,
                                 long start, long end,
                                 Context context,
                                 SQLiteDatabase mDB) {
        // Doubling single quotes lets the text sit inside a quoted SQL literal; for example,
        // O'Neil becomes 'O''Neil'.
        String title_new = title.replaceAll("'", "''");

        String description_members_new = description_members;
        String description_new = description;
        String schedule_new = schedule;
        if (description_members != null) {
            description_members_new = description_members.replaceAll("'", "''");
        }
        if (description != null) {
            description_new = description.replaceAll("'", "''");
        }
        if (schedule != null) {
            schedule_new = schedule.replaceAll("'", "''");
        }

        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // The column list order must match the VALUES list position by position. The four trailing
        // columns take their values from subselects. When the id is new, each subselect yields
        // NULL; the columns are NOT NULL with defaults, so the REPLACE conflict rule substitutes
        // rating 0, rating_send 0, subscribe 1 and subscribe_send 0. The subselects run before the
        // old row is removed, which is why an existing row's values carry over.
        database.execSQL("INSERT OR REPLACE INTO " + DB_TABLE_EVENTPROGRAMM + " ("
                + COLUMN_DESCRIPTION_MEMBERS_EVENTPROGRAMM + ","
                + COLUMN_SORT_EVENTPROGRAMM + ", "
                + COLUMN_ID_EVENTPROGRAMM + ", "
                + COLUMN_TITLE_EVENTPROGRAMM + ","
                + COLUMN_DATE_EVENTPROGRAMM + ","
                + COLUMN_SECTION_ID_EVENTPROGRAMM + ", "
                + COLUMN_SHEDULE_EVENTPROGRAMM + ","
                + COLUMN_DESCRIPTION_EVENTPROGRAMM + ", "
                + COLUMN_SORT_BY_SCHEDULE_EVENTPROGRAMM + ", "
                + COLUMN_START_EVENTPROGRAMM + ","
                + COLUMN_END_EVENTPROGRAMM + ","

                + COLUMN_RATING_EVENTPROGRAMM + ","
                + COLUMN_RATING_SEND_EVENTPROGRAMM + ","
                + COLUMN_SUBSCRIBE_EVENTPROGRAMM + ","
                + COLUMN_SUBSCRIBE_SEND_EVENTPROGRAMM

                + " ) "
                + " VALUES ("
                + (description_members_new == null ? "''" : "'" + description_members_new + "'") + ","
                + sort + ","
                + id + ", "
                + "'" + title_new + "'" + " ,"
                + data + ","

                + section_id + ", "
                + (schedule_new == null ? "''" : "'" + schedule_new + "'") + " , "
                + (description_new == null ? "''" : "'" + description_new + "'") + " ,"

                + sort_by_shedule + ","
                + start + ","
                + end + ","
                // сохраняем прежние рейтинг и подписку при замене записи
                + "(SELECT " + COLUMN_RATING_EVENTPROGRAMM + " " +
                "FROM " + DB_TABLE_EVENTPROGRAMM + " WHERE " + COLUMN_ID_EVENTPROGRAMM + " =" + id + ")" + ","
                + "(SELECT " + COLUMN_RATING_SEND_EVENTPROGRAMM + " " +
                "FROM " + DB_TABLE_EVENTPROGRAMM + " WHERE " + COLUMN_ID_EVENTPROGRAMM + " =" + id + ")" + ","
                + "(SELECT " + COLUMN_SUBSCRIBE_EVENTPROGRAMM + " " +
                "FROM " + DB_TABLE_EVENTPROGRAMM + " WHERE " + COLUMN_ID_EVENTPROGRAMM + " =" + id + ")" + ","
                + "(SELECT " + COLUMN_SUBSCRIBE_SEND_EVENTPROGRAMM + " " +
                "FROM " + DB_TABLE_EVENTPROGRAMM + " WHERE " + COLUMN_ID_EVENTPROGRAMM + " =" + id + ")"

                + ")");
        database.close();
    }


    /**
     * Sets the subscribe column of one item to vel, leaving subscribe_send as it is. An _id with
     * no matching row updates nothing and raises no error.
     */
    public void addSubscribeToProgram(int _id, int vel,
                                      Context context,
                                      SQLiteDatabase mDB) {

        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // vel is written as a quoted literal, but INTEGER affinity stores '1' as the integer 1, so
        // the later comparisons with 0 and 1 still match.
        database.execSQL("UPDATE " + DB_TABLE_EVENTPROGRAMM +
                " SET "
                + COLUMN_SUBSCRIBE_EVENTPROGRAMM + " ='" + vel + "'" + " "
                + "WHERE " + COLUMN_ID_EVENTPROGRAMM + "="
                + _id
        );
        database.close();
    }

    /**
     * Overwrites the stored rating of one item with vel. The rating_send flag has to be set
     * separately through addRatingSendToProgram before getAllProgramRatingForSend picks the item
     * up.
     */
    public void addRatingToProgram(int _id, int vel,
                                   Context context,
                                   SQLiteDatabase mDB) {

        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        database.execSQL("UPDATE " + DB_TABLE_EVENTPROGRAMM +
                " SET "
                + COLUMN_RATING_EVENTPROGRAMM + " ='" + vel + "'" + " "
                + "WHERE " + COLUMN_ID_EVENTPROGRAMM + "="
                + _id
        );
        database.close();
    }

    /**
     * Sets the rating_send flag of one item; 1 puts it in the result of
     * getAllProgramRatingForSend.
     */
    public void addRatingSendToProgram(int _id, int vel,
                                       Context context,
                                       SQLiteDatabase mDB) {

        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        database.execSQL("UPDATE " + DB_TABLE_EVENTPROGRAMM +
                " SET "
                + COLUMN_RATING_SEND_EVENTPROGRAMM + " ='" + vel + "'" + " "
                + "WHERE " + COLUMN_ID_EVENTPROGRAMM + "="
                + _id
        );
        database.close();
    }

    /**
     * Returns the stored rating of one item, or 0 when no row has that _id. _id is the primary
     * key, so the loop sees at most one row.
     */
    public int getRatingProgrem(Context context,
                                int _id,
                                SQLiteDatabase mDB) {

        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        final Cursor mCursor = database.rawQuery("SELECT " +
                COLUMN_RATING_EVENTPROGRAMM + " " +
                "FROM " + DB_TABLE_EVENTPROGRAMM + " WHERE " + COLUMN_ID_EVENTPROGRAMM + " = " + _id, null);

        int prosent = 0;
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                prosent = mCursor.getInt(mCursor.getColumnIndex(COLUMN_RATING_EVENTPROGRAMM));
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        database.close();
        return prosent;

    }


    /**
     * Collects every item whose subscribe_send is 1 as a two-field ProgramsObject holding the id
     * and the current subscribe value. The result is empty when none are flagged.
     */
    public ArrayList<ProgramsObject> getAllProgramSubscribeForSend(Context context, SQLiteDatabase mDB) {

        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        final Cursor mCursor = database.rawQuery("SELECT * FROM " + DB_TABLE_EVENTPROGRAMM + " WHERE " +
                COLUMN_SUBSCRIBE_SEND_EVENTPROGRAMM + "= '1' "
                , null);
        ArrayList<ProgramsObject> arr = new ArrayList<>();
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {

            do {
                arr.add(new ProgramsObject(
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_EVENTPROGRAMM)),
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_SUBSCRIBE_EVENTPROGRAMM))));

            } while (mCursor.moveToNext());
        }
        mCursor.close();
        database.close();
        return arr;
    }


    /**
     * Same pattern as the subscribe version, pairing each item's id with its rating for rows whose
     * rating_send is 1.
     */
    public ArrayList<ProgramsObject> getAllProgramRatingForSend(Context context, SQLiteDatabase mDB) {

        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        final Cursor mCursor = database.rawQuery("SELECT * FROM " + DB_TABLE_EVENTPROGRAMM + " WHERE " +
                COLUMN_RATING_SEND_EVENTPROGRAMM + "= '1' "
                , null);
        ArrayList<ProgramsObject> arr = new ArrayList<>();
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {

            do {
                arr.add(new ProgramsObject(
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_EVENTPROGRAMM)),
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_RATING_EVENTPROGRAMM))));

            } while (mCursor.moveToNext());
        }

        mCursor.close();
        database.close();
        return arr;
    }


    /**
     * Lists the documents linked to one program item by joining doc to docsprogramm on doc._id =
     * docId. The selected columns are unqualified and come from doc. An item linked twice to the
     * same document yields that document twice.
     */
    public ArrayList<DocObject> getDocsProgramm(Context context, int programItem, SQLiteDatabase mDB) {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // Debug log of the requested program item id under a fixed tag.
        Log.d("COLUMN_FILENAME_DOC", programItem + "");

        ArrayList<DocObject> arr = new ArrayList<>();

        final Cursor mCursor = database.rawQuery("SELECT "
                        + "filename" + ", "
                        + "url" + ", "
                        + "public" + ", "
                        + "description" + "  "
                        + "FROM  " + "doc"
                        + "  INNER JOIN " + DB_TABLE_DOCSPROGRAMM + " ON " + "doc" + "." + "_id"
                        + "=" + DB_TABLE_DOCSPROGRAMM + "." + COLUMN_DOC_ID_DOCSPROGRAMM
                        + "   WHERE  " + COLUMN_PROGRAM_ITEM_DOCS_REL_PROGRAMM + "=" + programItem
                , null);
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {

            do {
                // DocObject takes description, filename, url and the public flag in that order.
                arr.add(new DocObject(mCursor.getString(mCursor.getColumnIndex("description")),
                        mCursor.getString(mCursor.getColumnIndex("filename")),
                        mCursor.getString(mCursor.getColumnIndex("url")),
                        mCursor.getInt(mCursor.getColumnIndex("public"))));

            } while (mCursor.moveToNext());
        }

        mCursor.close();
        database.close();
        return arr;
    }


    /**
     * Lists the magazines linked to one program item through magazinprogram. Results use the same
     * DocObject shape as documents so both can be shown together.
     */
    public ArrayList<DocObject> getMagazinesProgramm(Context context, int programItem, SQLiteDatabase mDB) {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        ArrayList<DocObject> arr = new ArrayList<>();

        final Cursor mCursor = database.rawQuery("SELECT "
                        + "name" + ", "
                        + "url_doc" + ", "
                        + "public" + "  "
                        + "FROM  " + "magazine"
                        + "  INNER JOIN " + DB_TABLE_MAGAZINSPROGRAMM + " ON " + "magazine" + "." + "_id"
                        + "=" + DB_TABLE_MAGAZINSPROGRAMM + "." + COLUMN_MAGAZIN_ID_MAGAZINSPROGRAMM
                        + "   WHERE  " + COLUMN_PROGRAM_ITEM_MAGAZINSPROGRAMM + "=" + programItem
                , null);
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {

            do {
                // Magazines have no description column in this query, so an empty string fills
                // that slot; name and url_doc fill the filename and url slots.
                arr.add(new DocObject("", mCursor.getString(mCursor.getColumnIndex("name")),
                        mCursor.getString(mCursor.getColumnIndex("url_doc")),
                        mCursor.getInt(mCursor.getColumnIndex("public"))));

            } while (mCursor.moveToNext());
        }

        mCursor.close();
        database.close();
        return arr;
    }

    /**
     * Writes one document link through SQLiteDatabase.replace, which works as INSERT OR REPLACE,
     * so an existing link with the same id is overwritten rather than duplicated.
     */
    public void addDocsProgramm(int id, int docId, int programItem, Context context, SQLiteDatabase mDB) {
        ContentValues cv = new ContentValues();

        cv.put(COLUMN_ID_DOCSPROGRAMM, id);
        cv.put(COLUMN_DOC_ID_DOCSPROGRAMM, docId);
        cv.put(COLUMN_PROGRAM_ITEM_DOCS_REL_PROGRAMM, programItem);
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        database.replace(DB_TABLE_DOCSPROGRAMM, null, cv);
        database.close();

    }

    /**
     * Same as addDocsProgramm for magazines; the magazine id is stored in the column named docId.
     */
    public void addMagazinesProgramm(int id, int magazinesId, int programItem, Context context, SQLiteDatabase mDB) {
        ContentValues cv = new ContentValues();

        cv.put(COLUMN_ID_MAGAZINSPROGRAMM, id);
        cv.put(COLUMN_MAGAZIN_ID_MAGAZINSPROGRAMM, magazinesId);
        cv.put(COLUMN_PROGRAM_ITEM_MAGAZINSPROGRAMM, programItem);
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        database.replace(DB_TABLE_MAGAZINSPROGRAMM, null, cv);
        database.close();

    }

    /**
     * Records that a member is subscribed to a program item, replacing any row with the same id.
     */
    public void addMemberSubscribeToProgram(int id, int member_id,
                                            int program_id, Context context, SQLiteDatabase mDB) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID_SUBSCRIBE_TO_PROGRAM, id);
        cv.put(COLUMN_MEMBER_ID_SUBSCRIBE_TO_PROGRAM, member_id);
        cv.put(COLUMN_PROGRAM_ID_SUBSCRIBE_TO_PROGRAM, program_id);
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        database.replace(DB_TABLE_SUBSCRIBE_TO_PROGRAM, null, cv);
        database.close();

    }

    /**
     * Writes one person-to-item link with its role. The argument named docId is the one stored in
     * the peopleId column.
     */
    public void addPeopleProgramm(String role, int id, int docId, int programItem, Context context, SQLiteDatabase mDB) {

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ROLE_PEOPLEPROGRAMM, role);
        cv.put(COLUMN_ID_PEOPLEPROGRAMM, id);
        cv.put(COLUMN_PEOPLEID_PEOPLEPROGRAMM, docId);
        cv.put(COLUMN_PROGRAM_ITEM_PROGRAMM_PEOPLE, programItem);
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        database.replace(DB_TABLE_PEOPLE_REL_PROGRAMM, null, cv);

        database.close();

    }

    /**
     * Returns the people linked to one program item as maps with keys role, name, id and icon. The
     * first query collects peopleId and role pairs; the inner join drops links whose member row is
     * absent. Then one query per pair reads fio, _id and photo from members. Result order follows
     * the link rows, and the database stays open until both phases finish.
     */
    public ArrayList<Map<String, Object>> getProgrammPeople(Context context, int programItem, SQLiteDatabase mDB) {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        ArrayList<Map<String, Object>> data = new ArrayList<>();

        final Cursor mCursor = database.rawQuery("SELECT "
                        + DB_TABLE_PEOPLE_REL_PROGRAMM + "." + COLUMN_PEOPLEID_PEOPLEPROGRAMM + ", "
                        + DB_TABLE_PEOPLE_REL_PROGRAMM + "." + COLUMN_ROLE_PEOPLEPROGRAMM +
                        " FROM " + DB_TABLE_PEOPLE_REL_PROGRAMM
                        + " INNER JOIN " + "members" + " ON " + DB_TABLE_PEOPLE_REL_PROGRAMM + "." + COLUMN_PEOPLEID_PEOPLEPROGRAMM
                        + "=" + "members" + "." + "_id"
                        + " WHERE " + COLUMN_PROGRAM_ITEM_PROGRAMM_PEOPLE + " = " + programItem
                , null);
        ArrayList<Map<String, Object>> allValue = new ArrayList<>();
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                Map<String, Object> first = new LinkedHashMap<>();
                first.put("id_people_id", mCursor.getInt(mCursor.getColumnIndex(COLUMN_PEOPLEID_PEOPLEPROGRAMM)));
                first.put("role_people", mCursor.getString(mCursor.getColumnIndex(COLUMN_ROLE_PEOPLEPROGRAMM)));
                allValue.add(first);
            } while (mCursor.moveToNext());
        }
        // The first cursor is closed before the per-person queries reuse the same open database.
        mCursor.close();

        for (int i = 0; i < allValue.size(); i++) {
            final Cursor mCursor2 = database.rawQuery("SELECT * FROM "
                    + "members" + " WHERE " + "_id" + " = "
                    + allValue.get(i).get("id_people_id"), null);

            mCursor2.moveToFirst();
            if (!mCursor2.isAfterLast()) {
                do {
                    Map<String, Object> m = new LinkedHashMap<>();
                    // The role comes from the link row, not from members, so one person linked
                    // twice with different roles appears twice.
                    m.put("role", allValue.get(i).get("role_people"));
                    m.put("name", mCursor2.getString(mCursor2.getColumnIndex("fio")));
                    m.put("id", mCursor2.getInt(mCursor2.getColumnIndex("_id")));
                    m.put("icon", mCursor2.getString(mCursor2.getColumnIndex("photo")));
                    data.add(m);
                } while (mCursor2.moveToNext());
            }
            mCursor2.close();
        }
        database.close();
        return data;
    }

    /**
     * Same two-phase lookup as getProgrammPeople, but the source is subscribe_to_program and there
     * is no role.
     */
    public ArrayList<Map<String, Object>> getSubscribeMember(Context context, int programItem, SQLiteDatabase mDB) {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        ArrayList<Map<String, Object>> data = new ArrayList<>();

        final Cursor mCursor = database.rawQuery("SELECT "
                        + DB_TABLE_SUBSCRIBE_TO_PROGRAM + "." + COLUMN_MEMBER_ID_SUBSCRIBE_TO_PROGRAM +
                        " FROM " + DB_TABLE_SUBSCRIBE_TO_PROGRAM
                        + " INNER JOIN " + "members" + " ON " + DB_TABLE_SUBSCRIBE_TO_PROGRAM + "." + COLUMN_MEMBER_ID_SUBSCRIBE_TO_PROGRAM
                        + "=" + "members" + "." + "_id"
                        + " WHERE " + COLUMN_PROGRAM_ID_SUBSCRIBE_TO_PROGRAM + " = " + programItem
                , null);
        ArrayList<Map<String, Object>> allValue = new ArrayList<>();
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                Map<String, Object> first = new LinkedHashMap<>();
                first.put("id_people_id", mCursor.getInt(mCursor.getColumnIndex(COLUMN_MEMBER_ID_SUBSCRIBE_TO_PROGRAM)));
                allValue.add(first);
            } while (mCursor.moveToNext());
        }
        mCursor.close();

        for (int i = 0; i < allValue.size(); i++) {
            final Cursor mCursor2 = database.rawQuery("SELECT * FROM "
                    + "members" + " WHERE " + "_id" + " = "
                    + allValue.get(i).get("id_people_id"), null);

            mCursor2.moveToFirst();
            if (!mCursor2.isAfterLast()) {
                do {
                    Map<String, Object> m = new LinkedHashMap<>();
                    // An empty role keeps the maps the same shape as those of getProgrammPeople,
                    // so the same display code can take either list.
                    m.put("role", "");
                    m.put("name", mCursor2.getString(mCursor2.getColumnIndex("fio")));
                    m.put("id", mCursor2.getInt(mCursor2.getColumnIndex("_id")));
                    m.put("icon", mCursor2.getString(mCursor2.getColumnIndex("photo")));
                    data.add(m);
                } while (mCursor2.moveToNext());
            }
            mCursor2.close();
        }
        database.close();
        return data;
    }




    /**
     * Loads a single item by primary key and returns null when no row matches, so callers must
     * check for null.
     */
    public ProgramsObject getOneProgrammEvent(Context context,
                                              int _id,
                                              SQLiteDatabase mDB) {

        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        final Cursor mCursor = database.rawQuery("SELECT * FROM  " + DB_TABLE_EVENTPROGRAMM +
                        " WHERE " + COLUMN_ID_EVENTPROGRAMM + " = " + _id
                , null);
        ProgramsObject arr = null;

        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {

            do {


                arr = new ProgramsObject(
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_SHEDULE_EVENTPROGRAMM)),
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_SUBSCRIBE_SEND_EVENTPROGRAMM)),
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_SUBSCRIBE_EVENTPROGRAMM)),
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_RATING_SEND_EVENTPROGRAMM)),
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_RATING_EVENTPROGRAMM)),
                        mCursor.getLong(mCursor.getColumnIndex(COLUMN_END_EVENTPROGRAMM)),
                        mCursor.getLong(mCursor.getColumnIndex(COLUMN_START_EVENTPROGRAMM)),
                        mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_EVENTPROGRAMM)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_DESCRIPTION_MEMBERS_EVENTPROGRAMM)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_TITLE_EVENTPROGRAMM)),
                        mCursor.getString(mCursor.getColumnIndex(COLUMN_DESCRIPTION_EVENTPROGRAMM)),
                        mCursor.getLong(mCursor.getColumnIndex(COLUMN_DATE_EVENTPROGRAMM)));
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        database.close();
        return arr;

    }

    /**
     * Turns a date stored in seconds into a "day month" label. Multiplying by 1000L gives the
     * milliseconds Date expects, in long arithmetic, so large second counts do not overflow. The
     * pattern leaves a trailing space after the month. Russian month names are used when the
     * preferred language is exactly "ru", and US English otherwise. Formatting uses the device's
     * default time zone. getLanguage() must not return null, since equals is called on it.
     */
    public static String formatDateToStringInProgram(long timeToFormat) {
        Date date = new Date(1000L * timeToFormat);
        SimpleDateFormat sdf;
        if (MyApplication.getInstance().getPrefManager().getLanguage().equals("ru")) {
            sdf = new SimpleDateFormat("dd MMMM ", new Locale("ru", "RU"));
        } else {
            sdf = new SimpleDateFormat("dd MMMM ", Locale.US);
        }
        String formattedDate = sdf.format(date);
        return formattedDate;
    }
}
