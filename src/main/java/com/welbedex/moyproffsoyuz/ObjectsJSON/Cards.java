/*
 * Read-only holder of a card's id and URL; either stays null when never filled.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

public class Cards {

    private Integer id;
    private String url;

    public Integer getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
