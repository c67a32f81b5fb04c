/*
 * One row of an info tab, with id, header, description and image fixed at construction.
 */
package com.welbedex.moyproffsoyuz.Objects;

/**
 * A row of an info tab (table infoone).
 */
public class InfoItemObject {
    private Integer id;
    private String header;
    private String description;
    private String image;

    /**
     * The int parameter is boxed into the Integer field, so getId never returns null for objects
     * built here.
     */
    public InfoItemObject(int id, String header, String description, String image) {
        this.id = id;
        this.header = header;
        this.description = description;
        this.image = image;
    }

    public Integer getId() {
        return id;
    }

    public String getHeader() {
        return header;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
