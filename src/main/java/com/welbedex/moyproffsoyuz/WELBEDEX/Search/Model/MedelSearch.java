/*
 * Keeps the search history and runs the search over the app's local SQLite database named mydb.
 * Each public method opens that database itself, does its work and closes it before returning, so
 * no connection is held between calls. addSearchHistory and getSearchHistory together keep the
 * history as a newest-first list of distinct strings. mainSearch matches one text against the
 * members, companies, programs, documents, info pages and sections of a single event and merges
 * the hits into one list of SearchObject.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.Search.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welbedex.moyproffsoyuz.WELBEDEX.Search.SearchObject;

import java.util.ArrayList;

public class MedelSearch {
    public static final String DB_TABLE_SEARCH_HISTORY = "search_history";
    public static final String COLUMN_TEXT_SEARCH_HISTORY = "text";
    public static final String COLUMN_ID_SEARCH_HISTORY = "_id";
    /**
     * IF NOT EXISTS lets the statement run at every start without failing on an existing table.
     * _id grows with each insert, and getSearchHistory relies on that for ordering.
     */
    public static final String DB_CREATE_SEARCH_HISTORY =
            "CREATE TABLE IF NOT EXISTS " + DB_TABLE_SEARCH_HISTORY + " (" +
                    COLUMN_ID_SEARCH_HISTORY + " INTEGER PRIMARY KEY   AUTOINCREMENT NOT NULL , " +
                    COLUMN_TEXT_SEARCH_HISTORY + " text " +
                    ");";

    /**
     * Deletes any earlier row with the same text, then inserts a new row, which gets a higher _id.
     * Repeating a query therefore moves it to the top instead of listing it twice. For example, a
     * history of b, a (newest first) plus another a becomes a, b.
     */
    public void addSearchHistory(String p_query, Context context, SQLiteDatabase mDB) {

        SQLiteDatabase mDBTranslations = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

        String str_delete_history = "delete  from " + DB_TABLE_SEARCH_HISTORY + " WHERE text= ?";
        mDBTranslations.execSQL(str_delete_history, new Object[]{p_query});
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_TEXT_SEARCH_HISTORY, p_query);
        // After the delete no row shares this text and _id is left to the table, so replace acts
        // as a plain insert.
        mDBTranslations.replace(DB_TABLE_SEARCH_HISTORY, null, cv);
        mDBTranslations.close();
    }


    private final String DB_NAME = "mydb";

    //подгружаем всю историю поиска из бд
    public ArrayList<String> getSearchHistory(Context context, SQLiteDatabase mDB) {

        SQLiteDatabase mDBTranslations = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // Returns the newest entries first, since _id only grows. An empty table gives an empty
        // list: moveToFirst fails and isAfterLast is already true, so the loop body never runs.
        Cursor mCursor = mDBTranslations.rawQuery("SELECT * FROM " + DB_TABLE_SEARCH_HISTORY + "  ORDER BY _id DESC", null);
        ArrayList<String> arr = new ArrayList<>();

        for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext())
            arr.add(mCursor.getString(mCursor.getColumnIndex(COLUMN_TEXT_SEARCH_HISTORY)));
        mCursor.close();
        mDBTranslations.close();
        return arr;


    }


    /**
     * Runs six queries in a fixed order and appends their rows. The result lists members first,
     * then companies, programs, documents, info pages and sections, each group sorted by its sort
     * column in descending order. Every query is limited to event_id, either through a relation
     * table or through an eventId filter. When nothing matches, the list is empty.
     */
    public ArrayList<SearchObject> mainSearch(String curString, int event_id, Context context, SQLiteDatabase mDB) {
        SQLiteDatabase mDBTranslations = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // Doubles single quotes so the text can sit inside the quoted '%...%' literals that the
        // later queries build by concatenation.
        curString = curString.replaceAll("'", "''");
        ArrayList<SearchObject> arrayElement = new ArrayList<>();

        // Escapes LIKE wildcards with @, the escape character every query declares. @ must be
        // doubled first, or the @ added before % and _ would be doubled as well. Example: 50%_a@b
        // becomes 50%_a@@b, then 50@%_a@@b, then 50@%@_a@@b, which matches that text literally.
        String t = curString.replaceAll("@", "@@");
        t = t.replaceAll("%", "@%");
        String prepared_search_text = t.replaceAll("_", "@_");

        // GROUP BY members._id keeps one row per member even when the join finds several relation
        // rows for the event.
        String each_member = "SELECT members.photo, members.fio, members._id " +
                " FROM members  INNER JOIN members_rel_event" +
                " ON members._id=members_rel_event.member_id" +
                "  WHERE fio like ?   ESCAPE '@'  AND " +
                "event_id=" + event_id +
                "  GROUP BY members._id" + " ORDER BY sort DESC";

        // bound parameter: quotes must not stay doubled here
        Cursor mCursorMember = mDBTranslations.rawQuery(each_member, new String[]{"%" + prepared_search_text.replace("''", "'") + "%"});


        for (mCursorMember.moveToFirst(); !mCursorMember.isAfterLast(); mCursorMember.moveToNext()) {
            arrayElement.add(new SearchObject(mCursorMember.getInt
                    (mCursorMember.getColumnIndex("_id")), "member"

                    , mCursorMember.getString
                    (mCursorMember.getColumnIndex("photo")),
                    mCursorMember.getString
                            (mCursorMember.getColumnIndex("fio"))


            ));
        }

        mCursorMember.close();

        // Grouped by company id for the same reason as members. The search text is placed straight
        // into the SQL, so it depends on the quote doubling above.
        String each_company = "SELECT company._id, name " +
                " FROM company  INNER JOIN event_rel_company ON company._id=event_rel_company.company_id  WHERE name like '%" + prepared_search_text + "%' " +
                " ESCAPE '@'  AND event_id=" + event_id + " GROUP BY company._id" + " ORDER BY sort DESC";
        Cursor mCursorCompany = mDBTranslations.rawQuery(each_company, null);
        for (mCursorCompany.moveToFirst(); !mCursorCompany.isAfterLast(); mCursorCompany.moveToNext()) {
            arrayElement.add(new SearchObject("company", "list_members_by_companies", mCursorCompany.getInt
                    (mCursorCompany.getColumnIndex("company._id"))
                    , mCursorCompany.getString
                    (mCursorCompany.getColumnIndex("name"))
                    , ""));
        }

        mCursorCompany.close();


        // Programs reach their event through the join to section and are filtered on eventId; only
        // the title is matched.
        String each_program = "SELECT eventprogramm._id,eventprogramm.title " +
                " FROM eventprogramm  INNER JOIN section ON eventprogramm.section_id=section._id  WHERE title like '%" +
                prepared_search_text + "%' " +
                " ESCAPE '@'  AND eventId=" + event_id + " ORDER BY eventprogramm.sort DESC";
        Cursor mCursorProgram = mDBTranslations.rawQuery(each_program, null);

        for (mCursorProgram.moveToFirst(); !mCursorProgram.isAfterLast(); mCursorProgram.moveToNext()) {
            arrayElement.add(new SearchObject("programs", "programs", mCursorProgram.getString
                    (mCursorProgram.getColumnIndex("title"))
                    , mCursorProgram.getInt
                    (mCursorProgram.getColumnIndex("_id"))
            ));
        }
        mCursorProgram.close();


        // Documents reach section through their docs_tabs row, two joins deep, and only filename
        // is matched.
        String each_doc = "SELECT doc.filename,doc.public,doc.url " +
                " FROM doc  INNER JOIN docs_tabs" +
                " ON  docs_tabs._id=doc.docs_tab_id" +
                "   INNER JOIN section" +
                " ON docs_tabs.section_id=section._id" +
                " WHERE filename like '%" +
                prepared_search_text + "%'  ESCAPE '@' AND eventId=" +
                event_id + " ORDER BY doc.sort DESC";


        Cursor mCursorDoc = mDBTranslations.rawQuery(each_doc, null);

        for (mCursorDoc.moveToFirst(); !mCursorDoc.isAfterLast(); mCursorDoc.moveToNext()) {
            arrayElement.add(new SearchObject("docs", "docs", mCursorDoc.getString
                    (mCursorDoc.getColumnIndex("filename"))
                    , mCursorDoc.getString
                    (mCursorDoc.getColumnIndex("url"))
                    , mCursorDoc.getInt
                    (mCursorDoc.getColumnIndex("public"))
            ));
        }
        mCursorDoc.close();


        // Info pages follow the same path through info_tabs and are matched on header only.
        String each_info = "SELECT infoone._id,infoone.image,infoone.header" +
                " FROM infoone  INNER JOIN info_tabs" +
                " ON  info_tabs._id=infoone.tab_id" +
                "   INNER JOIN section" +
                " ON info_tabs.section_id=section._id" +
                " WHERE header like '%" +
                prepared_search_text + "%'" +
                "  ESCAPE '@' AND eventId=" + event_id + " ORDER BY infoone.sort DESC";

        Cursor mCursorInfo = mDBTranslations.rawQuery(each_info, null);

        for (mCursorInfo.moveToFirst(); !mCursorInfo.isAfterLast(); mCursorInfo.moveToNext()) {
            arrayElement.add(new SearchObject("infos", mCursorInfo.getString
                    (mCursorInfo.getColumnIndex("image"))
                    , mCursorInfo.getInt
                    (mCursorInfo.getColumnIndex("_id"))
                    , mCursorInfo.getString
                    (mCursorInfo.getColumnIndex("header"))));
        }
        mCursorInfo.close();


        // A section matches when either its name or its description contains the text. The OR is
        // in parentheses so the eventId filter applies to both.
        String each_section = "SELECT section.icon, section.name, section.description, section._id, section.type " +
                " FROM section WHERE( description like '%" +
                prepared_search_text + "%'  ESCAPE '@'  OR   name like '%" +
                prepared_search_text + "%'  ESCAPE '@'  )" +
                " AND eventId=" + event_id + " ORDER BY sort DESC";

        Cursor mCursorSection = mDBTranslations.rawQuery(each_section, null);
        String icon_gotten = "";
        for (mCursorSection.moveToFirst(); !mCursorSection.isAfterLast(); mCursorSection.moveToNext()) {
            // The icon key joins type and icon with a double underscore. For example, type news
            // and icon star give news__star. The same string goes into the SearchObject and the
            // debug log.
            icon_gotten = mCursorSection.getString(mCursorSection.getColumnIndex("type")) +
                    "__" + mCursorSection.getString
                    (mCursorSection.getColumnIndex("icon"));
            arrayElement.add(new SearchObject(mCursorSection.getInt
                    (mCursorSection.getColumnIndex("_id")), "section", mCursorSection.getString
                    (mCursorSection.getColumnIndex("type")) +
                    "__" + mCursorSection.getString
                    (mCursorSection.getColumnIndex("icon")), mCursorSection.getString
                    (mCursorSection.getColumnIndex("name")), mCursorSection.getString
                    (mCursorSection.getColumnIndex("description")), mCursorSection.getString
                    (mCursorSection.getColumnIndex("type"))));
            Log.d("section", "getIcon_for_item_search  " + icon_gotten);
        }
        mCursorSection.close();


        // Closed only after all six cursors are closed, since each cursor reads from this handle.
        mDBTranslations.close();
        return arrayElement;

    }


}
