/*
 * Defines the contact table, which ties an event row and a member row together with a description,
 * and writes one contact at a time. addContact opens the database named by DB_NAME through the
 * Context on each call, writes the row and closes the connection again, so no connection is kept
 * between calls.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ModelContacts {

    private final String DB_NAME = "mydb";


    public static final String DB_TABLE_CONTACT= "contact";
    //Contact атрибуты
    public static final String COLUMN_ID_CONTACT = "_id";
    public static final String COLUMN_IVENTID_CONTACT = "event_id";
    public static final String COLUMN_DESCRIPTION_CONTACT = "descripton";
    public static final String COLUMN_MEMBERID_CONTACT = "member_id";




    /**
     * event_id refers to event._id and member_id refers to members._id, both with ON DELETE
     * CASCADE. When SQLite foreign key enforcement is on, deleting an event or a member also
     * deletes its contacts.
     */
    public static final String DB_CREATE_CONTACT =
            "CREATE TABLE IF NOT EXISTS "
                    + DB_TABLE_CONTACT
                    + " ("
                    + COLUMN_ID_CONTACT + " integer primary key , "

                    + COLUMN_IVENTID_CONTACT + " integer,"

                    + COLUMN_DESCRIPTION_CONTACT + " text,"

                    + COLUMN_MEMBERID_CONTACT + " integer, "
                    + " FOREIGN KEY("+COLUMN_IVENTID_CONTACT+") REFERENCES "+ModelEvent.DB_TABLE_EVENT+"("+ModelEvent.COLUMN_ID_EVENT+")ON DELETE CASCADE , "
                    + " FOREIGN KEY("+COLUMN_MEMBERID_CONTACT+") REFERENCES "+"members"+"("+"_id"+")ON DELETE CASCADE "
                    + ");";

    public void addContact(int id, int event_id, int member_id, String descriptin, Context ctx, SQLiteDatabase mDB) {

        ContentValues cv = new ContentValues();
        cv.put(ModelContacts.COLUMN_ID_CONTACT, id);
        cv.put(ModelContacts.COLUMN_IVENTID_CONTACT, event_id);
        cv.put(ModelContacts.COLUMN_MEMBERID_CONTACT, member_id);
        cv.put(ModelContacts.COLUMN_DESCRIPTION_CONTACT, descriptin);


        SQLiteDatabase mDB2 = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // replace inserts the row or, when a row with the same primary key _id already exists,
        // replaces it. Calling addContact again with id 5 therefore overwrites contact 5 instead
        // of adding a second row.
        mDB2.replace(ModelContacts.DB_TABLE_CONTACT, null, cv);
        mDB2.close();

    }



}
