package com.welbedex.moyproffsoyuz.ObjectsJSON;

/**
 * One forecast day of a weather location: its date and the 9, 15 and 21 o'clock slots.
 */
public class Datum {

    private String date;
    private Content content;

    public String getDate() {
        return date;
    }

    public Content getContent() {
        return content;
    }
}
