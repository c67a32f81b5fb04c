/*
 * Reads and writes member records in the local SQLite database "mydb" and builds the objects that
 * screens show for one member, a section or the current event. Each public method opens the
 * database itself with openOrCreateDatabase, runs its queries, then closes every cursor and the
 * database before it returns. The SQLiteDatabase argument is overwritten by that call, so callers
 * need not pass an open handle. Several queries filter on the current event id and the logged-in
 * member id taken from the app's preference manager, so those values must be set before the
 * methods are called. Besides the two tables whose schemas are declared here, the reads also join
 * other tables of the same database.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.All.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.MyInfo;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Objects.AllInfoForOneMemberObject;
import com.welbedex.moyproffsoyuz.Objects.CompanyRelMemberObject;
import com.welbedex.moyproffsoyuz.Objects.ContactsObject;
import com.welbedex.moyproffsoyuz.Objects.DocObject;
import com.welbedex.moyproffsoyuz.Objects.MembersInfoObject;
import com.welbedex.moyproffsoyuz.Objects.MembersObject;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Member;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state, so any instance behaves the same and calls need no particular order
 * beyond the preference values being set.
 */
public class ModelMembersOll {

    /**
     * Every method opens this same file name in MODE_PRIVATE, so reads see whatever earlier add
     * calls wrote.
     */
    public static final String DB_NAME  = "mydb";

    /**
     * In the members table, _id is the member id supplied by the caller rather than one generated
     * on insert, because addMembers always puts it.
     */
    public static final String DB_TABLE_MEMBERS        = "members";
    public static final String COLUMN_ID_MEMBERS             = "_id";
    public static final String COLUMN_FIO_MEMBERS            = "fio";
    public static final String COLUMN_PHOTO_MEMBERS          = "photo";
    public static final String COLUMN_NAME_MEMBERS           = "name";
    public static final String COLUMN_SURNAME_MEMBERS        = "surname";
    public static final String COLUMN_PATRONYMIC_MEMBERS     = "patronymic";
    public static final String COLUMN_DESCRIPTION_MEMBERS    = "description";
    public static final String COLUMN_EMAIL_MEMBERS          = "email";
    public static final String COLUMN_PHONENO_MEMBERS        = "phoneno";
    public static final String COLUMN_SORT_MEMBERS           = "sort";
    public static final String COLUMN_QRCODE_MEMBERS         = "qrcode";

    /**
     * The section link table stores one role per section and member row, and its _id is also
     * supplied by the caller.
     */
    public static final String DB_TABLE_MEMBER_REL_SECTION    = "member_rel_section";
    public static final String COLUMN_ID_MEMBERS_REL_SECTIO    = "_id";
    public static final String COLUMN_SECTION_ID_MEMBERS_REL_SECTIO = "section_id";
    public static final String COLUMN_MEMBER_ID_MEMBERS_REL_SECTIO    = "member_id";
    public static final String COLUMN_ROLE_MEMBERS_REL_SECTIO        = "role";


    /**
     * IF NOT EXISTS lets the statement run on every start without failing once the table exists.
     * sort is declared integer, so numeric text such as "3" from addMembers is stored as the
     * integer 3 by SQLite's type affinity.
     */
    public static final String DB_CREATE_MEMBERS     =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_MEMBERS + " (" +
                    COLUMN_ID_MEMBERS+ " integer primary key , " +
                    COLUMN_FIO_MEMBERS  + " text, " +
                    COLUMN_PHOTO_MEMBERS + " text, " +
                    COLUMN_NAME_MEMBERS + " text, " +
                    COLUMN_SURNAME_MEMBERS + " text, " +
                    COLUMN_PATRONYMIC_MEMBERS + " text, " +
                    COLUMN_DESCRIPTION_MEMBERS + " text, " +
                    COLUMN_EMAIL_MEMBERS + " text, " +
                    COLUMN_PHONENO_MEMBERS + " text, " +
                    COLUMN_SORT_MEMBERS + " integer, " +
                    COLUMN_QRCODE_MEMBERS + " text );";


    /**
     * The cascade on section(_id) only takes effect on connections with SQLite foreign key
     * enforcement switched on, which is off by default.
     */
    public static final String DB_CREATE_MEMBER_REL_SECTION     =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_MEMBER_REL_SECTION + " (" +
                    COLUMN_ID_MEMBERS_REL_SECTIO  + " integer primary key , " +
                    COLUMN_SECTION_ID_MEMBERS_REL_SECTIO+ " integer, " +
                    COLUMN_MEMBER_ID_MEMBERS_REL_SECTIO + " integer, " +
                    COLUMN_ROLE_MEMBERS_REL_SECTIO + " text, "+
                    " FOREIGN KEY("+COLUMN_SECTION_ID_MEMBERS_REL_SECTIO+") REFERENCES section(_id) ON DELETE CASCADE );" ;

    /**
     * Returns the members linked to the current event, ordered by sort and then by fio, as
     * MembersObject values with id, photo and fio filled and the remaining arguments fixed. With
     * no matching rows the list is empty.
     */
    public List<MembersObject> getAllMembersForEvent(Context context, SQLiteDatabase mDB) {

        mDB = context.openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
        // The inner join yields one row per link row, so a member linked twice to the same event
        // appears twice.
        Cursor mCursor = mDB.rawQuery("SELECT members.fio, members._id, members.photo FROM  "+DB_TABLE_MEMBERS+" INNER JOIN members_rel_event" +
                " ON members._id=members_rel_event.member_id  " +
                "WHERE members_rel_event.event_id="+ MyApplication.getInstance().getPrefManager().getEvent_id()+" ORDER BY  members.sort, members.fio" , null);
        List<MembersObject> arr = new ArrayList<>();
        // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs.
        for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()) {
            arr.add(new MembersObject(mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_MEMBERS)),mCursor.getString(mCursor.getColumnIndex(COLUMN_PHOTO_MEMBERS)),mCursor.getString(mCursor.getColumnIndex(COLUMN_FIO_MEMBERS)),"","",1));
        }
        mCursor.close();
        mDB.close();

        return arr;
    }

    /**
     * replace performs INSERT OR REPLACE keyed on _id, so calling again with the same id
     * overwrites that link's section, member and role instead of adding a row.
     */
    public void addMembersRelSection(int id, int section_id, int member_id, String role, Context context, SQLiteDatabase mDB) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID_MEMBERS_REL_SECTIO, id);
        cv.put(COLUMN_SECTION_ID_MEMBERS_REL_SECTIO, section_id);
        cv.put(COLUMN_MEMBER_ID_MEMBERS_REL_SECTIO, member_id);
        cv.put(COLUMN_ROLE_MEMBERS_REL_SECTIO, role);
        mDB = context.openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
        mDB.replace(DB_TABLE_MEMBER_REL_SECTION, null, cv);

        mDB.close();
    }

    /**
     * Inserts or fully overwrites the member row with the given id. Every column is put, so a
     * repeated call rewrites all fields, and null arguments are stored as NULL.
     */
    public void addMembers(String name, String surname, String patronymic, String email, String sort, String description, String photo, String fio, int id, String phoneno, String qrcode, Context context, SQLiteDatabase mDB) {

        ContentValues cv = new ContentValues();

        cv.put(COLUMN_NAME_MEMBERS, name);
        cv.put(COLUMN_SURNAME_MEMBERS, surname);
        cv.put(COLUMN_PATRONYMIC_MEMBERS, patronymic);
        cv.put(COLUMN_ID_MEMBERS, id);
        cv.put(COLUMN_EMAIL_MEMBERS, email);
        cv.put(COLUMN_PHOTO_MEMBERS, photo);
        cv.put(COLUMN_FIO_MEMBERS, fio);
        cv.put(COLUMN_PHONENO_MEMBERS, phoneno);
        cv.put(COLUMN_DESCRIPTION_MEMBERS, description);
        // sort arrives as a String and is converted by the column's integer affinity when it holds
        // a number.
        cv.put(COLUMN_SORT_MEMBERS, sort);
        cv.put(COLUMN_QRCODE_MEMBERS, qrcode);

        mDB = context.openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
        mDB.replace(DB_TABLE_MEMBERS, null, cv);

        mDB.close();
    }

    /**
     * Gathers one member's details, the P2P status for the current event, company positions, the
     * contact description and, for a profile view, the documents into one
     * AllInfoForOneMemberObject. The first cursors share one open connection; the document query
     * opens a second one after it closes.
     */
    public AllInfoForOneMemberObject getAllInfoForOneMembers(Context context, int id_member, boolean from_profile,SQLiteDatabase mDB) {

        mDB = context.openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
        // _id is the primary key, so at most one row matches. With none, membersObject stays null
        // and is still passed into the result.
        Cursor mCursor = mDB.rawQuery("SELECT * FROM  "+  DB_TABLE_MEMBERS + " WHERE "+COLUMN_ID_MEMBERS+"= "+id_member , null);
        MembersInfoObject membersObject = null;
        for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()) {

            membersObject = new MembersInfoObject(mCursor.getString(mCursor.getColumnIndex(COLUMN_EMAIL_MEMBERS)),mCursor.getString(mCursor.getColumnIndex(COLUMN_DESCRIPTION_MEMBERS)),
                    mCursor.getString(mCursor.getColumnIndex(COLUMN_FIO_MEMBERS)),mCursor.getString(mCursor.getColumnIndex(COLUMN_PHOTO_MEMBERS)),
                    mCursor.getString(mCursor.getColumnIndex(COLUMN_PHONENO_MEMBERS)));
        }
        mCursor.close();

        // Only the current event's row counts. With no row at all, P2P keeps the value "status".
        Cursor p2p = mDB.rawQuery("SELECT status_p2p FROM  members_rel_event WHERE member_id= "+id_member + " AND event_id = ?",
                new String[]{String.valueOf(MyApplication.getInstance().getPrefManager().getEvent_id())});
        String P2P="status";
        // If more than one link row matches, the last row read sets the value.
        for (p2p.moveToFirst(); !p2p.isAfterLast(); p2p.moveToNext()) {
            P2P=p2p.getString(p2p.getColumnIndex("status_p2p"));
            Log.d("P2P", "P2P "+P2P);
        }
        p2p.close();

        ArrayList<CompanyRelMemberObject> companyRelMemberObjects = new ArrayList<>();

        // A profile view lists every company the member belongs to, while the other branch keeps
        // only companies also joined to the current event through event_rel_company.
        if (from_profile) {
            Cursor mCursor2 = mDB.rawQuery("SELECT  members_rel_company.position, company.name " +
                            " FROM members_rel_company  INNER JOIN company  On company._id=members_rel_company.company_id " +
                            " WHERE members_rel_company.member_id= " + id_member , null);

            for (mCursor2.moveToFirst(); !mCursor2.isAfterLast(); mCursor2.moveToNext()) {

                companyRelMemberObjects.add(new CompanyRelMemberObject(mCursor2.getString(mCursor2.getColumnIndex("name")), mCursor2.getString(mCursor2.getColumnIndex("position"))));

            }
            mCursor2.close();

        } else {

            Cursor mCursor2 = mDB.rawQuery("SELECT  members_rel_company.position, company.name " +
                            " FROM members_rel_company INNER JOIN event_rel_company  On event_rel_company.company_id=members_rel_company.company_id " +
                            " INNER JOIN company  On company._id=members_rel_company.company_id " +
                            " WHERE members_rel_company.member_id= " + id_member + " AND event_rel_company.event_id= " + MyApplication.getInstance().getPrefManager().getEvent_id(), null);

            for (mCursor2.moveToFirst(); !mCursor2.isAfterLast(); mCursor2.moveToNext()) {

                companyRelMemberObjects.add(new CompanyRelMemberObject(mCursor2.getString(mCursor2.getColumnIndex("name")), mCursor2.getString(mCursor2.getColumnIndex("position"))));

            }

            mCursor2.close();
        }

        // With several contact rows the last one read wins, and with none the description stays an
        // empty string.
        Cursor mCursor3 = mDB.rawQuery("SELECT descripton FROM  contact WHERE member_id= "+id_member , null);
        String contact_description = new String();
        for (mCursor3.moveToFirst(); !mCursor3.isAfterLast(); mCursor3.moveToNext()) {

            contact_description=mCursor3.getString(mCursor3.getColumnIndex("descripton"));
        }
        mCursor3.close();
        // The connection is closed here, so the document branch below has to reopen the database.
        mDB.close();

        AllInfoForOneMemberObject allInfoForOneMemberObject;
        if (from_profile){
                mDB = context.openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
                // Documents are selected by the member id stored in preferences, not by id_member,
                // and ordered by sort and then _id.
                Cursor mCursordoc = mDB.rawQuery("SELECT * FROM  doc " +
                        " WHERE member_id= '" + MyApplication.getInstance().getPrefManager().getMemberId() + "' ORDER BY sort, _id"
                        , null);

                ArrayList<DocObject> arr = new ArrayList<>();
                for (mCursordoc.moveToFirst(); !mCursordoc.isAfterLast(); mCursordoc.moveToNext()) {
                    // The public column is read as an int and passed along with description,
                    // filename and url.
                    arr.add(new DocObject(mCursordoc.getString(
                            mCursordoc.getColumnIndex("description")),
                            mCursordoc.getString(mCursordoc.getColumnIndex("filename")),
                            mCursordoc.getString(mCursordoc.getColumnIndex("url")),
                            mCursordoc.getInt(mCursordoc.getColumnIndex("public"))));
                }
                mCursordoc.close();
                mDB.close();
                allInfoForOneMemberObject= new AllInfoForOneMemberObject(membersObject,companyRelMemberObjects,contact_description, arr);
        }else {
                allInfoForOneMemberObject= new AllInfoForOneMemberObject(membersObject,companyRelMemberObjects,contact_description);

        }
        // The status is set after either constructor, so both branches carry it.
        allInfoForOneMemberObject.setP2p_status(P2P);

        return  allInfoForOneMemberObject;
    }

    /**
     * Fills MyInfo from the logged-in member's row joined with that member's link to the current
     * event. With no such pair the object is returned as its no-argument constructor left it.
     */
    public MyInfo getMyInfo(Context context, SQLiteDatabase mDB) {
        MyInfo info=new MyInfo();

        mDB = context.openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);
        Cursor mCursor = mDB.rawQuery("SELECT members._id, members.name, members.surname, members.photo, members.qrcode, members_rel_event.status_p2p " +
                "FROM members INNER JOIN members_rel_event ON members_rel_event.member_id=members._id " +
                "WHERE members._id= "+MyApplication.getInstance().getPrefManager().getMemberId() +" AND members_rel_event.event_id= "+MyApplication.getInstance().getPrefManager().getEvent_id(), null);

        // moveToNext starts from before the first row, so this visits every row, and the last
        // row's values remain.
        while (mCursor.moveToNext()){

            // Columns are read by position 0 to 5 in the order of the SELECT list, so changing
            // that list means changing these indexes too.
            info.setMyId(mCursor.getInt(0));
            info.setMyName(mCursor.getString(1));
            info.setMySurname(mCursor.getString(2));
            info.setMyPhoto(mCursor.getString(3));
            info.setMyQrCode(mCursor.getString(4));
            info.setMyStatusForEvent(mCursor.getString(5));
        }
        mCursor.close();
        mDB.close();
        return info;
    }

    /**
     * Returns the fio of the logged-in member, or an empty string when no members row has that id.
     */
    public String getMemberName(Context context, SQLiteDatabase mDB) {

        String user_name = "";
        mDB = context.openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);

        Cursor mCursor = mDB.rawQuery("SELECT "+ModelMembersOll.DB_TABLE_MEMBERS + "" +
                "." + ModelMembersOll.COLUMN_FIO_MEMBERS + "" +
                "  FROM " + ModelMembersOll.DB_TABLE_MEMBERS + "  " +
                " WHERE " + ModelMembersOll.DB_TABLE_MEMBERS + "." + ModelMembersOll.COLUMN_ID_MEMBERS + " =" + MyApplication.getInstance().getPrefManager().getMemberId()
                , null);

        for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()) {
            user_name=mCursor.getString(mCursor.getColumnIndex(ModelMembersOll.COLUMN_FIO_MEMBERS));

        }
        mCursor.close();
        mDB.close();

        return user_name;
    }

    /**
     * Returns the members linked to the given section with their role there, ordered by sort and
     * then fio, or an empty list when none are linked.
     */
    public ArrayList<ContactsObject> getMembersForSection(int section_id, Context context, SQLiteDatabase mDB) {

        mDB = context.openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);

        // section_id is written as a quoted text literal. Because the column has integer affinity,
        // SQLite converts the text before comparing, so '5' matches the stored integer 5.
        Cursor mCursor = mDB.rawQuery("SELECT members.name, members._id, members.photo, members.fio, member_rel_section.role " +
                " FROM  "+DB_TABLE_MEMBERS+" INNER JOIN "+DB_TABLE_MEMBER_REL_SECTION+" ON members._id=member_rel_section.member_id WHERE member_rel_section.section_id='" + section_id + "' ORDER BY members.sort, members.fio", null);
        ArrayList<ContactsObject> arr = new ArrayList<>();
        for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()) {
            arr.add(new ContactsObject(mCursor.getString(mCursor.getColumnIndex(COLUMN_NAME_MEMBERS)), mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_MEMBERS)), mCursor.getString(mCursor.getColumnIndex(COLUMN_PHOTO_MEMBERS)), mCursor.getString(mCursor.getColumnIndex(COLUMN_FIO_MEMBERS)), mCursor.getString(mCursor.getColumnIndex(COLUMN_ROLE_MEMBERS_REL_SECTIO))));
        }
        mCursor.close();
        mDB.close();
        return arr;
    }

    /**
     * Builds a Member for the logged-in member from surname, patronymic, name, phoneno and
     * description, passed in that order. It returns null when no row matches.
     */
    public Member getMemberForProfile(Context context, SQLiteDatabase mDB) {

        mDB = context.openOrCreateDatabase(DB_NAME, android.content.Context.MODE_PRIVATE, null);

        Cursor mCursor = mDB.rawQuery("SELECT *  FROM  "+DB_TABLE_MEMBERS+"  WHERE _id="+MyApplication.getInstance().getPrefManager().getMemberId(), null);
        Member member = null;
        for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()) {
            member = new Member(mCursor.getString(mCursor.getColumnIndex(ModelMembersOll.COLUMN_SURNAME_MEMBERS)), mCursor.getString(mCursor.getColumnIndex(ModelMembersOll.COLUMN_PATRONYMIC_MEMBERS)), mCursor.getString(mCursor.getColumnIndex(ModelMembersOll.COLUMN_NAME_MEMBERS)), mCursor.getString(mCursor.getColumnIndex(ModelMembersOll.COLUMN_PHONENO_MEMBERS)), mCursor.getString(mCursor.getColumnIndex(ModelMembersOll.COLUMN_DESCRIPTION_MEMBERS)));

        }
        mCursor.close();
        mDB.close();
        return member;
    }

    /**
     * Static, so it can be called without an instance. It looks up the given id and returns a
     * Member built from fio and photo, or null when that id has no row.
     */
    public static Member getMemberForTournament(int id, Context context, SQLiteDatabase mDB) {

        mDB = context.openOrCreateDatabase(com.welbedex.moyproffsoyuz.WELBEDEX.All.Model.ModelMembersOll.DB_NAME, android.content.Context.MODE_PRIVATE, null);

        Cursor mCursor = mDB.rawQuery("SELECT *  FROM  "+DB_TABLE_MEMBERS+"  WHERE _id="+ id, null);
        Member member = null;
        for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()) {
            member = new Member( mCursor.getString(mCursor.getColumnIndex(ModelMembersOll.COLUMN_FIO_MEMBERS)), mCursor.getString(mCursor.getColumnIndex(ModelMembersOll.COLUMN_PHOTO_MEMBERS)));

        }
        mCursor.close();
        mDB.close();
        return member;
    }
}
