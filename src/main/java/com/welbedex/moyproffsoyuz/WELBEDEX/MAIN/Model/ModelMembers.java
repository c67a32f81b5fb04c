/*
 * Holds the SQLite schema for a company table and three link tables, which pair events with
 * companies, members with companies (plus a text position) and members with events (plus a status
 * text). It also writes one row at a time into each of these tables. Every add method copies its
 * arguments into ContentValues, opens the app-private database "mydb" through the Context, calls
 * replace and closes the connection again, so each call stands alone and no connection is kept
 * between calls.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welbedex.moyproffsoyuz.Objects.CompanyObject;
import com.welbedex.moyproffsoyuz.R;

public class ModelMembers {

    /**
     * ModelOnePDF opens the same file name, so both classes read and write one shared database
     * file.
     */
    private final String DB_NAME = "mydb";

    /**
     * The table names are public so code outside this class can build queries against the same
     * identifiers.
     */
    public static final String DB_TABLE_COMPANY = "company";
    public static final String DB_TABLE_EVENT_REL_COMPANY = "event_rel_company";
    public static final String DB_TABLE_MEMBERS_REL_COMPANY = "members_rel_company";
    public static final String DB_TABLE_MEMBERS_REL_EVENT = "members_rel_event";

    /**
     * Every table keys on a column named _id, and the link tables share the names event_id,
     * company_id and member_id, so SQL that joins these tables needs table qualifiers.
     */
    public static final String COLUMN_ID_EVENT_REL_COMPANY = "_id";
    public static final String COLUMN_EVENT_ID_EVENT_REL_COMPANY = "event_id";
    public static final String COLUMN_COMPANY_ID_EVENT_REL_COMPANY = "company_id";

    public static final String COLUMN_ID_COMPANY = "_id";
    public static final String COLUMN_SORT_COMPANY = "sort";
    public static final String COLUMN_NAME_COMPANY = "name";

    public static final String COLUMN_ID_MEMBERS_REL_COMPANY = "_id";
    public static final String COLUMN_COMPANIID_MEMBERS_REL_COMPANY = "company_id";
    public static final String COLUMN_MEMBERID_MEMBERS_REL_COMPANY = "member_id";
    public static final String COLUMN_POSITION_MEMBERS_REL_COMPANY = "position";

    public static final String COLUMN_ID_MEMBERS_REL_EVENT = "_id";
    public static final String COLUMN_EVENTID_MEMBERS_REL_EVENT = "event_id";
    public static final String COLUMN_MEMBERS_REL_EVENT_STATUS_P2P = "status_p2p";
    public static final String COLUMN_MEMBERID_MEMBERS_REL_EVENT = "member_id";

    public static final String DB_CREATE_EVENT_REL_COMPANY =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_EVENT_REL_COMPANY + " (" +
                    COLUMN_ID_EVENT_REL_COMPANY + " integer primary key , " +
                    COLUMN_EVENT_ID_EVENT_REL_COMPANY + " integer, " +
                    COLUMN_COMPANY_ID_EVENT_REL_COMPANY + " integer,  " +
                    "FOREIGN KEY(" + COLUMN_EVENT_ID_EVENT_REL_COMPANY + ") REFERENCES event(_id) " + " ON DELETE CASCADE" + " ,  " +
                    "FOREIGN KEY(" + COLUMN_COMPANY_ID_EVENT_REL_COMPANY + ") REFERENCES " + DB_TABLE_COMPANY + "(" + COLUMN_ID_COMPANY + ") ON DELETE CASCADE " +
                    ");";

    /**
     * Link table between members and companies, with a free-text position for each link; it
     * follows the same cascade rule, keyed to members._id and company._id.
     */
    public static final String DB_CREATE_MEMBERS_REL_COMPANY =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_MEMBERS_REL_COMPANY + " (" +
                    COLUMN_ID_MEMBERS_REL_COMPANY + " integer primary key , " +
                    COLUMN_COMPANIID_MEMBERS_REL_COMPANY + " integer, " +
                    COLUMN_MEMBERID_MEMBERS_REL_COMPANY + " integer, " +
                    COLUMN_POSITION_MEMBERS_REL_COMPANY + " text,  " +
                    "FOREIGN KEY(" + COLUMN_MEMBERID_MEMBERS_REL_COMPANY + ") REFERENCES members(_id) " + " ON DELETE CASCADE" + " , " +
                    "FOREIGN KEY(" + COLUMN_COMPANIID_MEMBERS_REL_COMPANY + ") REFERENCES " + DB_TABLE_COMPANY + "(" + COLUMN_ID_COMPANY + ")  " + " ON DELETE CASCADE" +
                    " );";

    /**
     * A company row has an integer sort key and a name. This table has no foreign keys, so the
     * link tables depend on it and not the other way round.
     */
    public static final String DB_CREATE_COMPANI =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_COMPANY + " (" +
                    COLUMN_ID_COMPANY + " integer primary key ," +
                    COLUMN_SORT_COMPANY + " integer ," +
                    COLUMN_NAME_COMPANY + " text" +
                    ");";

    /**
     * Link table between members and events, with a text status_p2p for each link; deleting the
     * event or member row cascades to it under the same enforcement rule.
     */
    public static final String DB_CREATE_MEMBERS_REL_EVENT =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_MEMBERS_REL_EVENT + " (" +
                    COLUMN_ID_MEMBERS_REL_EVENT + " integer primary key , " +
                    COLUMN_EVENTID_MEMBERS_REL_EVENT + " integer, " +
                    COLUMN_MEMBERS_REL_EVENT_STATUS_P2P + " text, " +
                    COLUMN_MEMBERID_MEMBERS_REL_EVENT + " integer,  " +
                    "FOREIGN KEY(" + COLUMN_EVENTID_MEMBERS_REL_EVENT + ") REFERENCES event(_id) " + " ON DELETE CASCADE" + " ,  " +
                    "FOREIGN KEY(" + COLUMN_MEMBERID_MEMBERS_REL_EVENT + ") REFERENCES members(_id) " + " ON DELETE CASCADE" +
                    " );";

    public ModelMembers() {

    }

    /**
     * Upserts one event-company link under the id the caller gives. replace issues INSERT OR
     * REPLACE, so a repeat id overwrites the earlier row instead of failing. For example, calling
     * (5, 1, 2) and then (5, 1, 3) leaves a single row 5 that points at company 3.
     */
    public void addEventRelCompany(int id, int event_id, int company_id, Context context, SQLiteDatabase mDB) {

        ContentValues cv = new ContentValues();
        cv.put(ModelMembers.COLUMN_ID_EVENT_REL_COMPANY, id);
        cv.put(ModelMembers.COLUMN_EVENT_ID_EVENT_REL_COMPANY, event_id);
        cv.put(ModelMembers.COLUMN_COMPANY_ID_EVENT_REL_COMPANY, company_id);
        // добавляем запись
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
        // replace reports a failed write by returning -1 instead of throwing, and the method
        // returns normally either way.
        database.replace(ModelMembers.DB_TABLE_EVENT_REL_COMPANY, null, cv);

        // The connection is closed right after the write, so the next call opens a fresh one.
        database.close();
    }

    /**
     * Upserts a company by id; a repeat id rewrites name and sort together, because REPLACE
     * replaces the whole row.
     */
    public void addCompany(
            int sort,
            String name,
            int id,
            Context context, SQLiteDatabase mDB

    ) {
        ContentValues cv = new ContentValues();
        cv.put(ModelMembers.COLUMN_NAME_COMPANY, name);
        cv.put(ModelMembers.COLUMN_SORT_COMPANY, sort);
        cv.put(ModelMembers.COLUMN_ID_COMPANY, id);

// добавляем запись
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
        database.replace(ModelMembers.DB_TABLE_COMPANY, null, cv);

        database.close();
    }

    /**
     * Upserts one member-company link by id. A null position is stored as SQL NULL.
     */
    public void addMembersRelCompany(int id, int company_id, int member_id, String position, Context context, SQLiteDatabase mDB) {
        ContentValues cv = new ContentValues();
        cv.put(ModelMembers.COLUMN_ID_MEMBERS_REL_COMPANY, id);
        cv.put(ModelMembers.COLUMN_COMPANIID_MEMBERS_REL_COMPANY, company_id);
        cv.put(ModelMembers.COLUMN_MEMBERID_MEMBERS_REL_COMPANY, member_id);
        cv.put(ModelMembers.COLUMN_POSITION_MEMBERS_REL_COMPANY, position);

        // добавляем запись

        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
        database.replace(ModelMembers.DB_TABLE_MEMBERS_REL_COMPANY, null, cv);

        database.close();
    }

    /**
     * Upserts one member-event link by id and stores status in the status_p2p column; as in the
     * other methods, a repeat id replaces the whole row.
     */
    public void addMembersRelEvent(int id, int event_id, int member_id, String status, Context context, SQLiteDatabase mDB) {
        ContentValues cv = new ContentValues();
        cv.put(ModelMembers.COLUMN_ID_MEMBERS_REL_EVENT, id);
        cv.put(ModelMembers.COLUMN_EVENTID_MEMBERS_REL_EVENT, event_id);
        cv.put(ModelMembers.COLUMN_MEMBERID_MEMBERS_REL_EVENT, member_id);
        cv.put(ModelMembers.COLUMN_MEMBERS_REL_EVENT_STATUS_P2P, status);
        // добавляем запись
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
        database.replace(ModelMembers.DB_TABLE_MEMBERS_REL_EVENT, null, cv);

        database.close();
    }





    /**
     * Builds an in-memory CompanyObject from the localized R.string.allMembers text and the number
     * 0; nothing is written to the database.
     */
    private CompanyObject ItemAll(Context context) {
        CompanyObject itemAll = new CompanyObject(
                context.getResources().getString(R.string.allMembers),
                0);
        return itemAll;
    }


}
