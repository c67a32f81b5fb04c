/*
 * Manages the app's local SQLite database "mydb". The inner helper creates all tables on first
 * use. When the stored schema version is below DB_VERSION, it instead drops every table, deletes
 * the app's private files, rebuilds the empty schema and opens the login screen. open() is the
 * call that triggers this create-or-upgrade step, because SQLiteOpenHelper only runs it when a
 * database is requested through it. The delete methods bypass the helper and open the same file
 * directly through a Context. Each opens and closes its own connection in the shared static mDB:
 * delRec removes one row with foreign-key cascades enabled, and the other two empty whole tables.
 */
package com.welbedex.moyproffsoyuz.Helpers;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welbedex.moyproffsoyuz.LoginActivity;

import java.io.File;

/**
 * Instances hold only the helper and the Context; the live connection is kept in the static mDB,
 * which every instance shares.
 */
public class DB {

    private static final String DB_NAME = "mydb";
    /**
     * SQLiteOpenHelper stores this number in the database file. Raising it makes the next open()
     * run onUpgrade, which wipes the data rather than migrating it. A value lower than the stored
     * one makes SQLiteOpenHelper throw on open, since onDowngrade is not overridden.
     */
    private static final int DB_VERSION = 16;
    /**
     * Key column used by delRec's WHERE clause. Most tables have it as their primary key.
     * section_rel_news and section_text are keyed on section_id instead, and in weather_content
     * _id is a non-unique reference to weather.
     */
    public static final String COLUMN_ID = "_id";

    /**
     * Created in open() and used only there and in close(); null until open() runs.
     */
    private DBHelper mDBHelper;
    /**
     * Kept for the helper as well: onUpgrade uses it to locate the files directory and to start
     * LoginActivity.
     */
    private final Context mCtx;

    /**
     * Stores the Context only; nothing touches the database until open() or one of the delete
     * methods is called.
     */
    public DB(Context ctx) {
        mCtx = ctx;
    }

    /**
     * Must run before the schema can be relied on. getWritableDatabase creates the file and tables
     * on first use, or runs onUpgrade when the stored version is older than DB_VERSION.
     */
    public void open() {
        mDBHelper = new DBHelper(mCtx, DB_NAME, null, DB_VERSION);
        // Also overwrites the shared static mDB, replacing whatever handle a delete method left
        // there.
        mDB = mDBHelper.getWritableDatabase();
        mDB.execSQL(" PRAGMA foreign_keys = ON ");
        // Closed straight away, so open() holds no connection afterwards; mDBHelper is kept only
        // so close() can release the helper.
        mDB.close();

    }

    /**
     * Does nothing when open() was never called, because mDBHelper is still null then.
     */
    public void close() {
        if (mDBHelper != null) mDBHelper.close();
    }

    /**
     * Static and shared by every DB instance. Each method below assigns a new connection here and
     * closes it before returning, so between calls the field holds a closed database, or null
     * before any call.
     */
    public static SQLiteDatabase mDB;

    /**
     * Deletes the row whose _id equals id from tabName. For example, delRec(5, "section", ctx)
     * runs DELETE FROM section WHERE _id = 5. Because foreign keys are enabled first, rows that
     * reference that section go too: docs_tabs, info_tabs, chatroom and the other section
     * children. Their own children (doc, infoone, messages) follow through their cascades. The
     * table name goes into the SQL as given, so it must be a table with an _id column.
     */
    public void delRec(long id, String tabName, Context context) {

        // Opens the same mydb file the helper manages, in private mode (0), without DBHelper, so
        // no create or upgrade step runs on this path.
        mDB = context.openOrCreateDatabase(DB_NAME, 0, null);
        // Needed for the ON DELETE CASCADE clauses to act on this connection, since each new
        // SQLite connection starts with enforcement off.
        mDB.execSQL(" PRAGMA foreign_keys = ON ");
        // id is a long concatenated into the clause, so the condition is always a plain number;
        // when no row matches, nothing is deleted.
        mDB.delete(tabName, COLUMN_ID + " = " + id, null);
        mDB.close();
    }

    public void delAllInfo(Context context) {
        mDB = context.openOrCreateDatabase(DB_NAME, 0, null);

        mDB.delete("company", null, null);
        mDB.delete("search_history", null, null);
        mDB.delete("members_rel_company", null, null);
        mDB.delete("members", null, null);
        mDB.delete("eventprogramm", null, null);
        mDB.delete("weather", null, null);
        mDB.delete("voteslist", null, null);
        mDB.delete("voteanswers", null, null);
        mDB.delete("votequestions", null, null);
        mDB.delete("NEWvoteslist", null, null);
        mDB.delete("NEWvoteanswers", null, null);
        mDB.delete("NEWvotequestions", null, null);
        mDB.delete("docsprogramm", null, null);
        mDB.delete("magazinprogram", null, null);
        mDB.delete("peopleprogramm", null, null);
        mDB.delete("subscribe_to_program", null, null);
        mDB.delete("doc", null, null);
        mDB.delete("docs_tabs", null, null);
        mDB.delete("contact", null, null);
        mDB.delete("section", null, null);
        mDB.delete("infoone", null, null);
        mDB.delete("info_tabs", null, null);
        mDB.delete("event", null, null);
        mDB.delete("members_rel_event", null, null);
        mDB.delete("event_rel_company", null, null);
        mDB.delete("photogallery", null, null);
        mDB.delete("photo_gallery_tabs", null, null);
        mDB.delete("one_question", null, null);
        mDB.delete("chatroom", null, null);
        mDB.delete("messages", null, null);
        mDB.delete("section_text", null, null);
        mDB.delete("section_rel_news", null, null);
        mDB.delete("push_history", null, null);
        mDB.delete("video", null, null);
        mDB.delete("one_doc", null, null);
        mDB.delete("rating", null, null);
        mDB.delete("rating_questions", null, null);
        mDB.delete("weather_content", null, null);
        mDB.delete("you_tube", null, null);
        mDB.delete("user_photo_gallery", null, null);
        mDB.delete("user_photo_gallery_tabs", null, null);
        mDB.delete("category", null, null);
        mDB.delete("member_category", null, null);
        mDB.delete("member_rel_section", null, null);
        mDB.delete("section_rel_company", null, null);
        mDB.delete("magazine", null, null);
        mDB.delete("magazine_online", null, null);
        mDB.delete("three_d", null, null);
        mDB.delete("quiz_image_answer", null, null);
        mDB.delete("quiz_image_question", null, null);
        mDB.delete("subscribe_to_tournament", null, null);
        mDB.delete("tournament", null, null);
        mDB.delete("p2p_delete", null, null);
        mDB.delete("p2p_message_not_send", null, null);
        mDB.delete("p2p_message", null, null);
        mDB.delete("p2ps", null, null);
        mDB.delete("cards", null, null);
        // This table is also cleared on its own by delTableEventsWithUnreadMessages.
        mDB.delete("events_with_unread_messages", null, null);
        // Leaves the static mDB holding this closed connection, as the other delete methods do.
        mDB.close();

    }
    /**
     * Clears only events_with_unread_messages. That table declares no foreign keys, so no other
     * table is affected.
     */
    public void delTableEventsWithUnreadMessages(Context context) {
        mDB = context.openOrCreateDatabase(DB_NAME, 0, null);
        mDB.delete("events_with_unread_messages", null, null);
        mDB.close();


    }
    /**
     * Non-static inner class so that onUpgrade can use the outer mCtx. SQLiteOpenHelper calls
     * onCreate when mydb has no schema yet and onUpgrade when its stored version is below
     * DB_VERSION. Both calls come from getWritableDatabase inside open().
     */
    public class DBHelper extends SQLiteOpenHelper {

        /**
         * Passes its arguments straight to SQLiteOpenHelper; open() supplies mydb, no cursor
         * factory and DB_VERSION.
         */
        public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                        int version) {
            super(context, name, factory, version);
        }

        // создаем таблицы
        @Override
        public void onCreate(SQLiteDatabase mDB) {
            // Every statement uses IF NOT EXISTS, so onCreate does not fail on tables that already
            // exist. SQLite does not check that a referenced parent table exists when a child
            // table is created. That lets members_rel_company reference members, and
            // quiz_image_answer reference quiz_image_question, before those tables are created
            // further down.
            mDB.execSQL("CREATE TABLE IF NOT EXISTS company (\n" +
                    "  _id integer primary key ,sort integer ,name text);");
            // AUTOINCREMENT keeps ids of deleted rows from being handed out again, unlike the
            // plain integer primary keys elsewhere, whose freed values can be reused.
            mDB.execSQL("CREATE TABLE IF NOT EXISTS search_history (_id INTEGER PRIMARY KEY " +
                    "  AUTOINCREMENT NOT NULL , text text );");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS members_rel_company (_id integer primary key , " +
                    "company_id integer, member_id integer, position text, " +
                    " FOREIGN KEY(member_id) REFERENCES members(_id)  ON DELETE CASCADE , " +
                    " FOREIGN KEY(company_id) REFERENCES company(_id)   ON DELETE CASCADE " +
                    ");");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS members (" +
                    "_id integer primary key , fio text, photo text, name text, surname text," +
                    " patronymic text, description text, email text, phoneno text, sort integer, " +
                    "qrcode text );");
            // Program items of a section. When an insert omits them, start, end, rating and the
            // two send flags default to 0 and subscribe to 1. Deleting the section removes the
            // item, and docsprogramm, magazinprogram, peopleprogramm and subscribe_to_program rows
            // follow through their own cascades.
            mDB.execSQL("CREATE TABLE IF NOT EXISTS eventprogramm (" +
                    "_id integer primary key , title text,description_members text, date integer," +
                    "section_id integer, start integer DEFAULT 0 , end integer DEFAULT 0 , " +
                    "rating_send integer DEFAULT 0  NOT NULL, rating integer DEFAULT 0  NOT NULL, " +
                    "subscribe integer DEFAULT 1 NOT NULL, " +
                    "subscribe_send integer DEFAULT 0  NOT NULL, sort integer, " +
                    "schedule text, description text, sort_by_shedule integer, " +
                    " FOREIGN KEY(section_id) REFERENCES section(_id)   ON DELETE CASCADE " +
                    " );");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS weather (" +
                    "_id integer primary key , title text, latitude text, longue text, sort " +
                    "integer, section_id integer, " +
                    " FOREIGN KEY(section_id) REFERENCES section(_id)   ON DELETE CASCADE " +
                    "   );");
            // Head of a three-level chain: votequestions point here through vote_id, and
            // voteanswers point at votequestions through question_id. With enforcement on,
            // deleting a section empties all three for it.
            mDB.execSQL("CREATE TABLE IF NOT EXISTS voteslist (" +
                    "_id integer primary key   ,sort integer  not null,name text  not null," +

                    " section_id integer  not null, FOREIGN KEY(section_id) REFERENCES section(_id)  " +
                    "ON DELETE CASCADE  )  ;");

            mDB.execSQL("CREATE TABLE IF NOT EXISTS voteanswers (_id integer primary key  , " +
                    "sort integer  not null, " +
                    "question_id integer   not null, " +
                    "is_checked integer  DEFAULT 0, " +
                    "answer text  not null , " +
                    " FOREIGN KEY(question_id) REFERENCES votequestions(_id) ON DELETE " +
                    "CASCADE);");

            mDB.execSQL("CREATE TABLE IF NOT EXISTS votequestions (_id integer primary key  , " +
                    "vote_id integer   not null, " +
                    "sort integer   not null, " +
                    "custom integer   not null, " +

                    "is_checked integer DEFAULT 0    not null, " +
                    "custom_answer text DEFAULT ''  not null , " +
                    "question text   not null, " +
                    " FOREIGN KEY(vote_id) REFERENCES voteslist(_id)  ON DELETE CASCADE);");

            // NEWvoteslist, NEWvotequestions and NEWvoteanswers form a separate chain with the
            // same shape and links as the one above; actual_quest_id defaults to 0 when not given.
            mDB.execSQL("CREATE TABLE IF NOT EXISTS NEWvoteslist (_id integer primary key, " +
                    "sort integer DEFAULT 0  not null , " +
                    "actual_quest_id integer DEFAULT 0  not null," +
                    "name text  not null," +
                    " section_id integer  not null,  FOREIGN KEY(section_id) REFERENCES section" +
                    "(_id)  ON DELETE CASCADE  )  ;");

            mDB.execSQL("CREATE TABLE IF NOT EXISTS NEWvoteanswers (_id integer primary key  , " +
                    "sort integer  not null, " +
                    "question_id integer   not null, " +
                    "is_checked integer  DEFAULT 0, " +
                    "answer text  not null , " +
                    " FOREIGN KEY(question_id) REFERENCES NEWvotequestions(_id) ON DELETE " +
                    "CASCADE);");

            // answersLimit, have_custom, vote_id and quest_name are NOT NULL with no default, so
            // an insert that omits them is rejected. answer_ids and custom_answer fall back to
            // empty text.
            mDB.execSQL("CREATE TABLE IF NOT EXISTS NEWvotequestions (_id integer primary key  , " +
                    "vote_id integer   not null, " +
                    "answersLimit integer   not null, " +
                    "is_valid integer DEFAULT 0  not null, " +
                    "sort integer  DEFAULT 0 not null, " +
                    "have_custom integer   not null, " +
                    "is_checked_custom integer DEFAULT 0    not null, " +
                    "answer_ids text DEFAULT ''  not null , " +
                    "custom_answer text DEFAULT ''  not null , " +
                    "quest_name text   not null, " +
                    " FOREIGN KEY(vote_id) REFERENCES NEWvoteslist(_id) " +
                    " ON DELETE CASCADE);");
            // Link table between program items and documents; a row is removed when either its
            // program item or its doc is deleted, and magazinprogram does the same with magazine.
            mDB.execSQL("CREATE TABLE IF NOT EXISTS docsprogramm (" +
                    "_id integer primary key , programItem integer," +
                    " docId integer, " +
                    " FOREIGN KEY(programItem) REFERENCES eventprogramm(_id)  ON DELETE CASCADE," +
                    "  FOREIGN KEY(docId) REFERENCES doc(_id) ON DELETE CASCADE" +
                    " );");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS magazinprogram (" +
                    "_id integer primary key , programItem integer," +
                    " docId integer, " +
                    " FOREIGN KEY(programItem) REFERENCES eventprogramm(_id)  ON DELETE CASCADE," +
                    "  FOREIGN KEY(docId) REFERENCES magazine(_id) ON DELETE CASCADE" +
                    " );");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS peopleprogramm (" +
                    "_id integer primary key , role text , programItemPeople integer," +
                    " peopleId integer, " +
                    " FOREIGN KEY(programItemPeople) REFERENCES eventprogramm(_id)  ON DELETE " +
                    " CASCADE , " +
                    " FOREIGN KEY(peopleId) REFERENCES members(_id)   ON DELETE CASCADE );");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS subscribe_to_program (" +
                    "_id integer primary key , member_id integer, program_id integer, " +
                    " FOREIGN KEY(program_id) REFERENCES eventprogramm(_id)  ON DELETE CASCADE , " +
                    " FOREIGN KEY(member_id) REFERENCES members(_id)   ON DELETE CASCADE " +
                    "   );");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS doc (" +
                    "_id integer primary key , sort integer,public integer,url text," +
                    "description text , member_id integer, docs_tab_id integer," +
                    "filename text, " +
                    " FOREIGN KEY(docs_tab_id) REFERENCES docs_tabs(_id)  ON DELETE CASCADE );");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS docs_tabs (_id integer primary key , " +
                    "sort integer , name text , section_id integer, " +
                    " FOREIGN KEY(section_id) REFERENCES section(_id) ON DELETE CASCADE );");
            // Removed when either its event or its member is deleted.
            mDB.execSQL("CREATE TABLE IF NOT EXISTS contact (_id integer primary key , event_id integer,descripton text,member_id integer, " +
                    " FOREIGN KEY(event_id) REFERENCES event(_id)ON DELETE CASCADE ," +
                    "  FOREIGN KEY(member_id) REFERENCES members(_id)" +
                    "ON DELETE CASCADE );");
            // Sections belong to an event, and most content tables below reference section. With
            // enforcement on, deleting an event cascades through its sections into all of them.
            mDB.execSQL("CREATE TABLE IF NOT EXISTS section (" +
                    "_id integer primary key , name text , eventId integer , sort integer , " +
                    "type text , icon text , description text , " +
                    " FOREIGN KEY(eventId) REFERENCES event(_id) ON DELETE CASCADE );");
            // section_id is the primary key here, so each section has at most one row in this
            // table; section_text follows the same rule.
            mDB.execSQL("CREATE TABLE IF NOT EXISTS section_rel_news (section_id integer primary key , " +
                    "is_news_in_section integer DEFAULT 0    not null, " +
                    "event_id integer DEFAULT 0    not null, " +
                    " FOREIGN KEY(section_id) REFERENCES section(_id) ON DELETE " +
                    "CASCADE );");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS infoone (" +
                    "_id integer primary key , tab_id integer , sort integer , customThree text," +
                    "customTwo text, customOne text, phone text, schedule text, location text, " +
                    "responsive text, description text, url text, header text, image text, " +
                    " FOREIGN KEY(tab_id) REFERENCES info_tabs(_id) ON DELETE CASCADE );");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS info_tabs (_id integer primary key , " +
                    "name text , sort integer , section_id integer, " +
                    " FOREIGN KEY(section_id) REFERENCES section(_id) ON DELETE CASCADE);");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS event (_id integer primary key , name text , " +
                    "start integer , end integer , color_primary text , " +
                    "logo text , language text , color_text_on_primary text , color_icon text , " +
                    "icon_set text , gmt integer , color_secondary_text text , " +
                    "color_primary_text text );");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS members_rel_event (" +
                    "_id integer primary key , event_id integer, status_p2p text, member_id integer," +
                    "  FOREIGN KEY(event_id) REFERENCES event(_id)  ON DELETE CASCADE , " +
                    " FOREIGN KEY(member_id) REFERENCES members(_id)  ON DELETE CASCADE );");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS event_rel_company (" +
                    "_id integer primary key , event_id integer, company_id integer, " +
                    " FOREIGN KEY(event_id) REFERENCES event(_id)  ON DELETE CASCADE , " +
                    " FOREIGN KEY(company_id) REFERENCES company(_id) ON DELETE CASCADE );");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS photo_gallery_tabs (_id integer primary key ," +
                    " name text , sort integer , section_id integer, " +
                    " FOREIGN KEY(section_id) REFERENCES section(_id) ON DELETE CASCADE );");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS photogallery (_id integer primary key , " +
                    "tab_id integer , sort integer , name text,description text," +
                    " url text, preview text, tags text, " +
                    " FOREIGN KEY(tab_id) REFERENCES photo_gallery_tabs(_id)  ON DELETE CASCADE );");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS one_question (" +
                    "_id integer primary key , section_id integer, content text, " +
                    "answer INTEGER DEFAULT 0, " +
                    " FOREIGN KEY(section_id) REFERENCES section(_id)  ON DELETE CASCADE );");
            // column_not_sended_message is NOT NULL with an empty-text default, so a row inserted
            // without it reads back as '' rather than null.
            mDB.execSQL("CREATE TABLE IF NOT EXISTS chatroom (" +
                    "_id integer primary key , sort integer,section_id integer,name text, " +
                    "column_not_sended_message text DEFAULT ''  not null , " +
                    " FOREIGN KEY(section_id) REFERENCES section(_id) ON DELETE CASCADE);");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS messages (" +
                    "_id integer primary key , chat_room_id integer,member_id integer,sent_time " +
                    "integer,message text, " +
                    " FOREIGN KEY(chat_room_id) REFERENCES chatroom(_id) ON DELETE CASCADE);");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS section_text (" +
                    "section_id integer primary key , text text  DEFAULT '' , " +
                    " FOREIGN KEY(section_id) REFERENCES section(_id) ON DELETE CASCADE );");
            // With enforcement on, deleting an event removes the push_history rows of that event.
            mDB.execSQL("CREATE TABLE IF NOT EXISTS push_history (" +
                    "_id integer primary key , event_id integer , is_read integer , type integer , " +
                    " sent_time integer , text text, was_sent integer DEFAULT 1  not null, " +
                    "is_delete integer DEFAULT 0  not null, " +
                    " FOREIGN KEY(event_id) REFERENCES event(_id) ON DELETE CASCADE );");
            // video, one_doc, p2ps, p2p_message, p2p_delete, p2p_message_not_send, cards and
            // events_with_unread_messages declare no foreign keys. No cascade ever removes their
            // rows; only direct deletes such as those in delAllInfo do.
            mDB.execSQL("CREATE TABLE IF NOT EXISTS video (" +
                    "_id integer primary key , title text , path text , section_id integer DEFAULT 0 , " +
                    "path_to_image_preview text, raiting REAL DEFAULT 0 , is_sended integer DEFAULT 1 ," +
                    " " +
                    "sort integer );");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS one_doc (" +
                    "_id integer primary key , public integer , name text , url text , " +
                    "section_id integer);");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS rating (" +
                    "_id integer primary key , section_id integer , sort integer , name text, " +
                    "  FOREIGN KEY(section_id) REFERENCES section(_id)  ON DELETE CASCADE );");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS rating_questions (" +
                    "_id integer primary key , rating_id integer , sort integer , " +
                    "is_sended integer DEFAULT 1 , rating integer, question text, " +
                    "  FOREIGN KEY(rating_id) REFERENCES rating(_id)  ON DELETE CASCADE );");
            // Here _id is not a primary key but a reference to weather(_id). One weather row can
            // therefore own many content rows, and all of them are removed when that weather row
            // is deleted.
            mDB.execSQL("CREATE TABLE IF NOT EXISTS weather_content (" +
                    "_id integer  , sort integer  , time text, temperature REAL, " +
                    "icon text, wind_speed REAL, date text, " +
                    " FOREIGN KEY( _id) REFERENCES weather(_id)   ON DELETE CASCADE " +
                    "   );");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS you_tube (" +
                    "_id integer primary key , section_id integer , video_id text , sort integer , " +
                    "name text, img text, " +
                    "  FOREIGN KEY(section_id) REFERENCES section(_id)  ON DELETE CASCADE );");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS user_photo_gallery (_id integer primary key ," +
                    " tab_id integer , sort integer , name text,img text, preview text, " +
                    " FOREIGN KEY(tab_id) REFERENCES user_photo_gallery_tabs(_id)  ON DELETE CASCADE );");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS user_photo_gallery_tabs (_id integer primary key ," +
                    " name text , sort integer , auto_moder integer , section_id integer, " +
                    " FOREIGN KEY(section_id) REFERENCES section(_id) ON DELETE CASCADE );");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS category (" +
                    "_id integer primary key , section_id integer, name text, " +
                    " FOREIGN KEY(section_id) REFERENCES section(_id) ON DELETE CASCADE );");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS member_category (" +
                    "_id integer primary key , category_id integer, member_id integer, role text, " +
                    " FOREIGN KEY(category_id) REFERENCES category(_id) ON DELETE CASCADE );");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS member_rel_section (" +
                    "_id integer primary key , section_id integer, member_id integer, role text, " +
                    " FOREIGN KEY(section_id) REFERENCES section(_id) ON DELETE CASCADE );");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS section_rel_company (" +
                    "_id integer primary key , company_id integer, section_id integer, " +
                    " FOREIGN KEY(section_id) REFERENCES section(_id) ON DELETE CASCADE );");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS magazine (" +
                    "_id integer primary key , name text,section_id integer,public integer," +
                    "url_doc text, url_img text, sort integer, " +
                    " FOREIGN KEY(section_id) REFERENCES section(_id)ON DELETE CASCADE  );");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS magazine_online (" +
                    "_id integer primary key , name text,section_id integer," +
                    "url_doc text, url_img text, sort integer, " +
                    " FOREIGN KEY(section_id) REFERENCES section(_id)ON DELETE CASCADE  );");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS three_d (" +
                    "_id integer primary key , section_id integer, url text, " +
                    " FOREIGN KEY(section_id) REFERENCES section(_id)  ON DELETE CASCADE );");
            // is_send defaults to 1 and cannot be null. Deleting a question removes its answers,
            // and deleting a section reaches both tables through quiz_image_question.
            mDB.execSQL("CREATE TABLE IF NOT EXISTS quiz_image_answer (" +
                    "_id integer primary key , question_id integer , answer text , " +
                    "is_send integer DEFAULT 1 NOT NULL," +
                    "is_correct integer , sort integer,  " +
                    "  FOREIGN KEY(question_id) REFERENCES quiz_image_question(_id)  ON DELETE CASCADE " +
                    ");");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS quiz_image_question (" +
                    "_id integer primary key , section_id integer , photo text , question text , " +
                    "sort integer, was_answer integer DEFAULT 0 NOT NULL, " +
                    " FOREIGN KEY(section_id) REFERENCES section(_id)  ON DELETE CASCADE " +
                    ");");
            // Same layout pattern as eventprogramm, plus first and second command ids and scores;
            // subscribe_to_tournament below points its program_id here rather than at
            // eventprogramm.
            mDB.execSQL("CREATE TABLE IF NOT EXISTS tournament (" +
                    "_id integer primary key , name text,description text, date integer," +
                    "section_id integer, start integer DEFAULT 0 , end integer DEFAULT 0 , " +
                    "subscribe integer DEFAULT 1 NOT NULL, " +
                    "subscribe_send integer DEFAULT 0  NOT NULL, sort integer, " +
                    "second_command_id integer, first_command_id integer, first_command_score text, " +
                    "second_command_score text, type_of_play text, " +
                    " FOREIGN KEY(section_id) REFERENCES section(_id)   ON DELETE CASCADE " +
                    " );");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS subscribe_to_tournament (" +
                    "_id integer primary key , member_id integer, program_id integer, " +
                    " FOREIGN KEY(program_id) REFERENCES tournament(_id)  ON DELETE CASCADE , " +
                    " FOREIGN KEY(member_id) REFERENCES members(_id)   ON DELETE CASCADE " +
                    "   );");


            mDB.execSQL("CREATE TABLE IF NOT EXISTS p2ps (_id integer  primary key , event_id integer , member_id integer, is_read " +
                    "integer, is_deleted integer " +
                    ");");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS p2p_message (_id integer  primary key , p2p_id " +
                    "integer , card_id integer , send_time integer,  " +
                    "from_member_id integer, message text " +
                    ");");
            // Like search_history, this table and p2p_message_not_send use AUTOINCREMENT, so their
            // ids are generated locally and never reused.
            mDB.execSQL("CREATE TABLE IF NOT EXISTS p2p_delete (_id integer primary key AUTOINCREMENT , p2p_id " +
                    "integer , send_time integer, " +
                    "member_name text " +
                    "" +
                    ");");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS p2p_message_not_send (_id integer primary key AUTOINCREMENT," +
                    " p2p_id integer , send_time integer, " +
                    " message text " +
                    "" +
                    ");");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS cards (" +
                    "_id integer primary key , " +
                    "url text " +
                    "" +
                    ");");
            mDB.execSQL("CREATE TABLE IF NOT EXISTS events_with_unread_messages (" +
                    "_id integer primary key , " +
                    "number_event integer " +
                    ");");

        }

        // выполним, если произошло обновление версии БД (DB_VERSION)
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // oldVersion and newVersion are ignored, so every upgrade, whatever the step, wipes
            // everything: it drops each table, clears preferences and files, rebuilds the empty
            // schema and opens the login screen. SQLiteOpenHelper runs this inside a transaction
            // on the connection that getWritableDatabase is opening.
            db.execSQL("DROP TABLE IF EXISTS company");
            db.execSQL("DROP TABLE IF EXISTS members_rel_company");
            db.execSQL("DROP TABLE IF EXISTS members");
            db.execSQL("DROP TABLE IF EXISTS search_history");
            db.execSQL("DROP TABLE IF EXISTS eventprogramm");
            db.execSQL("DROP TABLE IF EXISTS weather");
            db.execSQL("DROP TABLE IF EXISTS voteslist");
            db.execSQL("DROP TABLE IF EXISTS voteanswers");
            db.execSQL("DROP TABLE IF EXISTS votequestions");
            db.execSQL("DROP TABLE IF EXISTS NEWvoteslist");
            db.execSQL("DROP TABLE IF EXISTS NEWvoteanswers");
            db.execSQL("DROP TABLE IF EXISTS NEWvotequestions");
            db.execSQL("DROP TABLE IF EXISTS docsprogramm");
            db.execSQL("DROP TABLE IF EXISTS magazinprogram");
            db.execSQL("DROP TABLE IF EXISTS peopleprogramm");
            db.execSQL("DROP TABLE IF EXISTS subscribe_to_program");
            db.execSQL("DROP TABLE IF EXISTS doc");
            db.execSQL("DROP TABLE IF EXISTS docs_tabs");
            db.execSQL("DROP TABLE IF EXISTS contact");
            db.execSQL("DROP TABLE IF EXISTS section");
            db.execSQL("DROP TABLE IF EXISTS section_rel_news");
            db.execSQL("DROP TABLE IF EXISTS infoone");
            db.execSQL("DROP TABLE IF EXISTS info_tabs");
            db.execSQL("DROP TABLE IF EXISTS event");
            db.execSQL("DROP TABLE IF EXISTS members_rel_event");
            db.execSQL("DROP TABLE IF EXISTS event_rel_company");
            db.execSQL("DROP TABLE IF EXISTS photogallery");
            db.execSQL("DROP TABLE IF EXISTS photo_gallery_tabs");
            db.execSQL("DROP TABLE IF EXISTS one_question");
            db.execSQL("DROP TABLE IF EXISTS chatroom");
            db.execSQL("DROP TABLE IF EXISTS messages");
            db.execSQL("DROP TABLE IF EXISTS section_text");
            db.execSQL("DROP TABLE IF EXISTS push_history");
            db.execSQL("DROP TABLE IF EXISTS video");
            db.execSQL("DROP TABLE IF EXISTS one_doc");
            db.execSQL("DROP TABLE IF EXISTS rating_questions");
            db.execSQL("DROP TABLE IF EXISTS rating");
            db.execSQL("DROP TABLE IF EXISTS weather_content");
            db.execSQL("DROP TABLE IF EXISTS you_tube");
            db.execSQL("DROP TABLE IF EXISTS user_photo_gallery");
            db.execSQL("DROP TABLE IF EXISTS user_photo_gallery_tabs");
            db.execSQL("DROP TABLE IF EXISTS category");
            db.execSQL("DROP TABLE IF EXISTS member_category");
            db.execSQL("DROP TABLE IF EXISTS member_rel_section");
            db.execSQL("DROP TABLE IF EXISTS section_rel_company");
            db.execSQL("DROP TABLE IF EXISTS magazine");
            db.execSQL("DROP TABLE IF EXISTS magazine_online");
            db.execSQL("DROP TABLE IF EXISTS three_d");
            db.execSQL("DROP TABLE IF EXISTS quiz_image_question");
            db.execSQL("DROP TABLE IF EXISTS quiz_image_answer");
            db.execSQL("DROP TABLE IF EXISTS subscribe_to_tournament");
            db.execSQL("DROP TABLE IF EXISTS tournament");
            db.execSQL("DROP TABLE IF EXISTS p2p_delete");
            db.execSQL("DROP TABLE IF EXISTS p2p_message_not_send");
            db.execSQL("DROP TABLE IF EXISTS p2p_message");
            db.execSQL("DROP TABLE IF EXISTS p2ps");
            db.execSQL("DROP TABLE IF EXISTS cards");
            db.execSQL("DROP TABLE IF EXISTS events_with_unread_messages");

            DelAllInfoForEvent.CleanPrefManager();
            // An exception from the recursive delete is swallowed, so the schema is still rebuilt
            // and the login screen still opened; a partial delete just leaves some files behind.
            try {
                // The app's private files directory; deleteDir removes its contents and then the
                // directory itself, while the database lives in Android's separate databases
                // directory.
                File dir = mCtx.getFilesDir();
                deleteDir(dir);
            } catch (Exception e){}

            // Recreates every table on the same connection, so getWritableDatabase hands open() an
            // empty database with the full schema at the new version.
            onCreate(db);
            // Uses the Context originally passed to DB, and runs during open(), before open()
            // enables foreign keys and closes the connection.
            Intent intent = new Intent(mCtx, LoginActivity.class);
            mCtx.startActivity(intent);
        }

        /**
         * Depth-first delete that returns true only when dir and everything under it were removed.
         * For files/a/b.txt it deletes b.txt, then the now-empty a, then files itself. At the
         * first child that fails it returns false, leaving that directory and any unvisited
         * siblings in place.
         */
        public boolean deleteDir(File dir) {
            if (dir!=null && dir.isDirectory()) {
                // list() returns bare names, so each one is resolved against dir before recursing.
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
                // Reached only after every child is gone, since File.delete does not remove a
                // non-empty directory.
                return dir.delete();
            } else if(dir!=null && dir.isFile()) {
                // A plain file needs no recursion; its own delete result is returned.
                return dir.delete();
            } else {
                // Null, or a path that is neither a directory nor a file (for example, one that no
                // longer exists), counts as a failure.
                return false;
            }
        }
    }

}
