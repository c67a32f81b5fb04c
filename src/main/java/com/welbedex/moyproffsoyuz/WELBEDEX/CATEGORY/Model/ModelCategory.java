/*
 * Stores and reads a section's categories and the links between members and categories in the
 * SQLite database "mydb". The two CREATE strings define a category table whose rows cascade-delete
 * with their section, and a member_category link table whose rows cascade-delete with their
 * category. Writers use SQLite replace, so inserting an existing _id overwrites that row. Every
 * method opens its own database handle through the Context and closes it before returning.
 * Category id 0 stands for the "all members" entry: getCategory adds it, and getCategoryMembers
 * answers it with the whole section's member list.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.CATEGORY.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welbedex.moyproffsoyuz.Objects.CategoryObject;
import com.welbedex.moyproffsoyuz.Objects.MembersObject;
import com.welbedex.moyproffsoyuz.R;

import java.util.ArrayList;
import java.util.List;

public class ModelCategory {

    /**
     * Role is stored on each link row, so one member can hold a different role in each category.
     */
    public static final String DB_TABLE_MEMBER_REL_CATEGORY = "member_category",
            COLUMN_MEMBER_ID_MEMBER_REL_CATEGORY = "member_id",
            COLUMN_ID_MEMBER_REL_CATEGORY = "_id",
            COLUMN_CATEGORY_ID_MEMBER_REL_CATEGORY = "category_id",
            COLUMN_ROLE_MEMBER_REL_CATEGORY = "role";
    private final String DB_NAME = "mydb";
    public static final String DB_TABLE_CATEGORYN = "category",
            COLUMN_NAME_CATEGORY = "name",
            COLUMN_ID_CATEGORY = "_id",
            COLUMN_SECTION_ID_CATEGORY = "section_id";

    /**
     * SQLite applies ON DELETE CASCADE only on connections where foreign keys are enabled; the
     * clause alone does not remove rows.
     */
    public static final String DB_CREATE_CATEGORY =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_CATEGORYN + " ("
                    + COLUMN_ID_CATEGORY + " integer primary key , "
                    + COLUMN_SECTION_ID_CATEGORY + " integer, "
                    + COLUMN_NAME_CATEGORY + " text, "
                    + " FOREIGN KEY(" + COLUMN_SECTION_ID_CATEGORY + ")"
                    + " REFERENCES section(_id) ON DELETE CASCADE"
                    + " );";
    public static final String DB_CREATE_MEMBER_REL_CATEGORY =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_MEMBER_REL_CATEGORY + " ("
                    + COLUMN_ID_MEMBER_REL_CATEGORY + " integer primary key , "
                    + COLUMN_CATEGORY_ID_MEMBER_REL_CATEGORY + " integer, "
                    + COLUMN_MEMBER_ID_MEMBER_REL_CATEGORY + " integer, "
                    + COLUMN_ROLE_MEMBER_REL_CATEGORY + " text, "
                    + " FOREIGN KEY(" + COLUMN_CATEGORY_ID_MEMBER_REL_CATEGORY + ")"
                    + " REFERENCES " + DB_TABLE_CATEGORYN + "(_id) ON DELETE CASCADE"
                    + " );";


    public ModelCategory() {
    }

    /**
     * Writes one link row with INSERT OR REPLACE behaviour, so calling again with the same id
     * overwrites the earlier category, member and role instead of failing on the primary key.
     */
    public  void addMemberRelCategogy(int id, int member_id, int category_id, String role, Context context, SQLiteDatabase mDB) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID_MEMBER_REL_CATEGORY, id);
        cv.put(COLUMN_CATEGORY_ID_MEMBER_REL_CATEGORY, category_id);
        cv.put(COLUMN_MEMBER_ID_MEMBER_REL_CATEGORY, member_id);
        cv.put(COLUMN_ROLE_MEMBER_REL_CATEGORY, role);
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        database.replace(DB_TABLE_MEMBER_REL_CATEGORY, null, cv);
        database.close();
    }

    /**
     * Same replace behaviour as the link writer: an existing category _id gets the new section and
     * name.
     */
    public void addCategory(int id, int section_id, String name, Context context, SQLiteDatabase mDB) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID_CATEGORY, id);
        cv.put(COLUMN_SECTION_ID_CATEGORY, section_id);
        cv.put(COLUMN_NAME_CATEGORY, name);
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        database.replace(DB_TABLE_CATEGORYN, null, cv);
        database.close();

    }

    /**
     * Builds the category screen's list. The all-members item (id 0) comes first, only when the
     * section has at least one member in member_rel_section. Every category of the section
     * follows, in the order SQLite returns them. Example: a section with two members and
     * categories A and B yields [all members, A, B]; with no members it yields [A, B]; with
     * neither it yields an empty list.
     */
    public ArrayList<CategoryObject> getCategory(int section_id, Context context, SQLiteDatabase mDB) {

        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor mCursor = database.rawQuery("SELECT * FROM  "
                + DB_TABLE_CATEGORYN  + "  WHERE " + COLUMN_SECTION_ID_CATEGORY + "= '"
                + section_id + "'", null);
        ArrayList<CategoryObject> categoryObjects = new ArrayList<>();
        // the "all members" entry comes first when the section has members
        if (getMembersForSectionCategory(section_id, context, database).size() > 0) {
            categoryObjects.add(ItemAll(context));
        }
        // On an empty result moveToFirst leaves the cursor after the last row, so the isAfterLast
        // check skips the loop.
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                String name = mCursor.getString(mCursor.getColumnIndex(COLUMN_NAME_CATEGORY));
                int id = mCursor.getInt(mCursor.getColumnIndex(COLUMN_ID_CATEGORY));
                categoryObjects.add(new CategoryObject(name, id));
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        database.close();
        return categoryObjects;

    }

    /**
     * Returns one category's members sorted by members.sort, then fio. Each member carries the
     * category name, its role in that link and the category id. Category id 0 is not looked up in
     * the link table; it is sent to getMembersForSectionCategory, so the all-members item lists
     * the whole section.
     */
    public List<MembersObject> getCategoryMembers(int category_id, int section_id, Context context, SQLiteDatabase mDB) {
        List<MembersObject> categoryObjects = new ArrayList<>();
        if (category_id != 0) {
            SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            Cursor mCursor = database.rawQuery(
                    "SELECT members._id, members.photo,members.fio"
                            + ", " + DB_TABLE_CATEGORYN + "." + COLUMN_NAME_CATEGORY
                            + ", " + DB_TABLE_MEMBER_REL_CATEGORY + "." + COLUMN_ROLE_MEMBER_REL_CATEGORY
                            + " "
                            + " FROM  members INNER JOIN "
                            + " " + DB_TABLE_MEMBER_REL_CATEGORY + " ON members._id=" + DB_TABLE_MEMBER_REL_CATEGORY
                            + "." + COLUMN_MEMBER_ID_MEMBER_REL_CATEGORY + " "
                            + " INNER JOIN " + DB_TABLE_CATEGORYN + " " + " ON " + DB_TABLE_MEMBER_REL_CATEGORY + "." + COLUMN_CATEGORY_ID_MEMBER_REL_CATEGORY + "=" + DB_TABLE_CATEGORYN + "." + COLUMN_ID_CATEGORY
                            + " "
                            + " WHERE " + DB_TABLE_MEMBER_REL_CATEGORY + "." + COLUMN_CATEGORY_ID_MEMBER_REL_CATEGORY + "='" + category_id + "' "
                            + "ORDER BY members.sort,members.fio "
                    , null);
            mCursor.moveToFirst();
            if (!mCursor.isAfterLast()) {
                do {
                    // grup is the requested category id, the same for every row of this result.
                    int member_id = mCursor.getInt(mCursor.getColumnIndex("_id")),
                            grup = category_id;
                    String fio = mCursor.getString(mCursor.getColumnIndex("fio")),
                            grup_name = mCursor.getString(mCursor.getColumnIndex(COLUMN_NAME_CATEGORY)),
                            photo = mCursor.getString(mCursor.getColumnIndex("photo")),
                            role = mCursor.getString(mCursor.getColumnIndex(COLUMN_ROLE_MEMBER_REL_CATEGORY));
                    categoryObjects.add(new MembersObject(member_id, photo, fio, grup_name, role, grup));
                } while (mCursor.moveToNext());
            }
            mCursor.close();
            database.close();
        } else {
            categoryObjects =  getMembersForSectionCategory(section_id, context, mDB);
        }

        return categoryObjects;
    }

    /**
     * Builds the all-members item with id 0, the value getCategoryMembers treats as the whole
     * section.
     */
    private CategoryObject ItemAll(Context context) {
        return new CategoryObject(context.getResources().getString(R.string.allMembers), 0);
    }

    /**
     * Lists members linked to the section through member_rel_section, ordered by members.sort,
     * then fio, keeping only id, photo and name. getCategory uses it to decide on the all-members
     * item, and getCategoryMembers uses it as that item's member list.
     */
    public ArrayList<MembersObject> getMembersForSectionCategory(int section_id, Context context, SQLiteDatabase mDB) {

        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor mCursor = database.rawQuery(

                "SELECT members._id, members.photo, members.fio, member_rel_section.role"
                        + " "
                        + " FROM  members INNER JOIN "
                        + "member_rel_section ON "
                        + "members._id=member_rel_section.member_id "
                        + "WHERE member_rel_section.section_id='" + section_id + "' "
                        + "ORDER BY members.sort, members.fio"
                , null);

        ArrayList<MembersObject> categoryObjects = new ArrayList<>();
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                int member_id = mCursor.getInt(mCursor.getColumnIndex("_id"));
                String fio = mCursor.getString(mCursor.getColumnIndex("fio"));
                String photo = mCursor.getString(mCursor.getColumnIndex("photo"));
                categoryObjects.add(new MembersObject(member_id, photo, fio));
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        database.close();
        return categoryObjects;
    }


    /**
     * Returns the category's section_id, or 0 when no row has that id; since _id is the primary
     * key, at most one row is read.
     */
    public int getSectionIdByCategory(int category_id, Context context, SQLiteDatabase mDB) {
        SQLiteDatabase database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        Cursor mCursor = database.rawQuery("SELECT " + COLUMN_SECTION_ID_CATEGORY + " FROM "
                + DB_TABLE_CATEGORYN + " WHERE " + COLUMN_ID_CATEGORY + " = " + category_id, null);
        int id = 0;
        mCursor.moveToFirst();
        if (!mCursor.isAfterLast()) {
            do {
                id = mCursor.getInt(mCursor.getColumnIndex(COLUMN_SECTION_ID_CATEGORY));
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        database.close();
        return id;

    }
}
