/*
 * Holds the text fields of one info item. The constructor fills them once; afterwards they are
 * only read through getters, since the class has no setters.
 */
package com.welbedex.moyproffsoyuz.Objects;

/**
 * Every field of one info item (table infoone).
 */
public class AbstractObject {
    private String header;
    private String description;
    private String image;
    private String url;
    private String shedule;
    private String phone;
    private String location;
    /**
     * custom, custom2 and custom3 are free-form values; nothing in this class gives them a
     * meaning.
     */
    private String custom;
    private String custom2;
    private String custom3;

    /**
     * The arguments are all Strings taken by position, so two swapped arguments still compile.
     * Callers must follow this parameter list's order exactly, especially when a column is added.
     */
    public AbstractObject(String header, String description, String image, String url, String shedule,
                          String phone, String responsive, String location, String custom,
                          String custom2, String custom3) {
        this.header = header;
        this.description = description;
        this.image = image;
        this.url = url;
        this.shedule = shedule;
        this.phone = phone;
        this.location = location;
        this.custom = custom;
        this.custom2 = custom2;
        this.custom3 = custom3;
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

    public String getUrl() {
        return url;
    }

    public String getShedule() {
        return shedule;
    }

    public String getPhone() {
        return phone;
    }

    public String getLocation() {
        return location;
    }

    public String getCustom() {
        return custom;
    }

    public String getCustom2() {
        return custom2;
    }

    public String getCustom3() {
        return custom3;
    }
}
