package com.welsalio.sqlite.xray.google.fbs;

/**
 * Base of the FlatBuffers tables of the SQLite-inspection protocol; the server code only flips
 * the shared flag {@link #e}.
 */
public class Table {

    public static boolean e;
}
