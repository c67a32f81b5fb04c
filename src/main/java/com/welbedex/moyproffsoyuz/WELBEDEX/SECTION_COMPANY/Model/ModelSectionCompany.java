/*
 * Reads and writes the section, company and member tables of the app's SQLite database and holds
 * the schema of the section-to-company link table. The query and insert methods open the database
 * by name through the Context and close it once their work is done. getCompany lists the companies
 * linked to a section and puts a synthetic item with id 0 first when the section has members of
 * its own. getCompanyMembers maps that id 0 to getMembersForSection. For any other id it lists the
 * company's members, merging rows for the same member into one entry that carries all of that
 * member's positions.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.SECTION_COMPANY.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welbedex.moyproffsoyuz.Objects.CompanyObject;
import com.welbedex.moyproffsoyuz.Objects.MembersObject;
import com.welbedex.moyproffsoyuz.R;

import java.util.ArrayList;
import java.util.List;

public class ModelSectionCompany {
    /**
     * File name of the database opened in app-private storage by each insert and query in this
     * class.
     */
    private final String DB_NAME = "mydb";

    /**
     * Insert-or-replace keyed on _id: writing a link whose id already exists overwrites its
     * company and section rather than adding a second row.
     */
    public void addCompanyRelSection(int id, int company_id,int section_id, Context context, SQLiteDatabase mDB) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID_SECTION_REL_COMPANYY, id);
        cv.put(COLUMN_COMPANY_ID_SECTION_REL_COMPANY, company_id);
        cv.put(COLUMN_SECTION_ID_SECTION_REL_COMPANY, section_id);
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        database.replace(DB_TABLE_SECTION_REL_COMPANY, null, cv);
        database.close();
    }


    /*
     * Companies of the section; an "all members" item comes first
     * when the section has members of its own.
     * */
    public List<CompanyObject> getCompany(int section_id, Context context, SQLiteDatabase mDB) {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // GROUP BY company._id collapses repeated link rows, so a company linked to the section
        // twice appears once; rows are ordered by the company's sort column, then by name.
        Cursor mCursor = database.rawQuery("SELECT company.name, company._id  FROM  company INNER JOIN section_rel_company ON company._id=section_rel_company.company_id WHERE section_rel_company.section_id= " + section_id + " GROUP BY  company._id ORDER BY company.sort,company.name", null);
        List<CompanyObject> arr = new ArrayList<>();
        //add header
        if (getMembersForSection(section_id, context, database).size() > 0) {
            arr.add(ItemAll(context));
        }
        // On an empty result, moveToFirst leaves the cursor after the last row, so the isAfterLast
        // check skips the loop and only the header, if any, is returned.
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                arr.add(new CompanyObject(mCursor.getString(mCursor.getColumnIndex("name")), mCursor.getInt(mCursor.getColumnIndex("_id"))));
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        database.close();
        return arr;
    }

    private CompanyObject ItemAll(Context context) {
        // Id 0 marks this item; getCompanyMembers treats company_id 0 as a request for all members
        // of the section.
        return new CompanyObject(context.getResources().getString(R.string.allMembers), 0);
    }

    public List<MembersObject> getCompanyMembers(int company_id, int section_id, Context context, SQLiteDatabase mDB) {
        List<MembersObject> arr = new ArrayList<>();
        if (company_id != 0) {
            // -1 means no section filter; any other value also requires each member to be linked
            // to that section through member_rel_section.
            if (section_id != -1) {
                SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
                // The joins give one row per member and position pair, ordered by the member's
                // sort column, then by full name; the loop below folds the rows for one member
                // together.
                Cursor mCursor = database.rawQuery("SELECT members._id, members.photo,members.fio, company.name, members_rel_company.position, members_rel_company.member_id  FROM  members INNER JOIN  members_rel_company ON members._id=members_rel_company.member_id  INNER JOIN company  ON members_rel_company.company_id=company._id  INNER JOIN member_rel_section ON members_rel_company.member_id= member_rel_section.member_id  WHERE members_rel_company.company_id='" + company_id + "' AND member_rel_section.section_id= " + section_id + " ORDER BY members.sort,members.fio ", null);
                mCursor.moveToFirst();
                if (!mCursor.isAfterLast()) {
                    do {
                        // Trace: rows for member 7 with positions "chair" then "treasurer" give
                        // one entry whose position is "chair," then a newline, then "treasurer".
                        // The first row decides the entry's place in the list.
                        boolean cotn = true;
                        // a member with several positions in the company is listed once
                        for (int i = 0; i < arr.size(); i++) {
                            if (arr.get(i).getId() == mCursor.getInt(mCursor.getColumnIndex("members_rel_company.member_id"))) {
                                arr.get(i).setPosition(arr.get(i).getPosition() + ", \n" + mCursor.getString(mCursor.getColumnIndex("position")));
                                cotn = false;
                            }
                        }
                        if (cotn)
                            arr.add(new MembersObject(mCursor.getInt(mCursor.getColumnIndex("_id")), mCursor.getString(mCursor.getColumnIndex("photo")), mCursor.getString(mCursor.getColumnIndex("fio")), mCursor.getString(mCursor.getColumnIndex("name")), mCursor.getString(mCursor.getColumnIndex("position")), company_id));
                    } while (mCursor.moveToNext());
                }
                mCursor.close();
                database.close();
            } else {/* no section filter */
                SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
                // Same query without the section join, so every member of the company is returned;
                // repeated rows are merged in the same way.
                Cursor mCursor = database.rawQuery("SELECT members._id, members.photo,members.fio, company.name, members_rel_company.position, members_rel_company.member_id  FROM  members INNER JOIN  members_rel_company ON members._id=members_rel_company.member_id  INNER JOIN company  ON members_rel_company.company_id=company._id  WHERE members_rel_company.company_id='" + company_id + "' ORDER BY members.sort,members.fio ", null);
                mCursor.moveToFirst();
                if (!mCursor.isAfterLast()) {
                    do {
                        boolean cotn = true;
                        for (int i = 0; i < arr.size(); i++) {
                            if (arr.get(i).getId() == mCursor.getInt(mCursor.getColumnIndex("members_rel_company.member_id"))) {
                                arr.get(i).setPosition(arr.get(i).getPosition() + ", \n" + mCursor.getString(mCursor.getColumnIndex("position")));
                                cotn = false;
                            }
                        }
                        if (cotn)
                            arr.add(new MembersObject(mCursor.getInt(mCursor.getColumnIndex("_id")), mCursor.getString(mCursor.getColumnIndex("photo")), mCursor.getString(mCursor.getColumnIndex("fio")), mCursor.getString(mCursor.getColumnIndex("name")), mCursor.getString(mCursor.getColumnIndex("position")), company_id));
                    } while (mCursor.moveToNext());
                }
                mCursor.close();
                database.close();

            }
        } else {
            // company 0 is the "all members" item
            arr = getMembersForSection(section_id, context, mDB);
        }
        // Never null: the result is an empty list when nothing matches.
        return arr;
    }

    /**
     * Members linked to the section, without company data.
     */
    public ArrayList<MembersObject> getMembersForSection(int section_id, Context context, SQLiteDatabase mDB) {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // Ordered by sort, then by full name; no merging is done here, unlike in
        // getCompanyMembers.
        Cursor mCursor = database.rawQuery("SELECT members._id, members.photo, members.fio, member_rel_section.role  FROM  members INNER JOIN member_rel_section ON members._id=member_rel_section.member_id WHERE member_rel_section.section_id='" + section_id + "' ORDER BY members.sort, members.fio", null);
        ArrayList<MembersObject> arr = new ArrayList<>();
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                arr.add(new MembersObject(mCursor.getInt(mCursor.getColumnIndex("_id")), mCursor.getString(mCursor.getColumnIndex("photo")), mCursor.getString(mCursor.getColumnIndex("fio"))));
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        database.close();
        return arr;
    }

    ///DB_TABLE_SECTION_REL_COMPANY
    public final static String DB_TABLE_SECTION_REL_COMPANY = "section_rel_company";
    /**
     * IF NOT EXISTS lets this statement run repeatedly without error; ON DELETE CASCADE removes a
     * section's links when the section row is deleted, but only while SQLite foreign-key
     * enforcement is switched on for the connection.
     */
    public final static String DB_CREATE_SECTION_REL_COMPANY = "CREATE TABLE IF NOT EXISTS section_rel_company (_id integer primary key , company_id integer, section_id integer,  FOREIGN KEY(section_id) REFERENCES section(_id) ON DELETE CASCADE );";
    public static final String COLUMN_ID_SECTION_REL_COMPANYY = "_id";
    public static final String COLUMN_COMPANY_ID_SECTION_REL_COMPANY = "company_id";
    public static final String COLUMN_SECTION_ID_SECTION_REL_COMPANY = "section_id";
}
