/*
 * Data holder for an event record: an id, a start and end, colour and icon strings, a logo, a
 * language, a gmt value and a deleted flag. There are no annotations, so with Gson's default
 * naming the JSON keys must match the field names exactly as written, such as color_primary. Each
 * of the three constructors fills a different subset of fields, and every other field keeps its
 * default value.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

public class Event {

    private Integer id;
    private String name;
    private String color_primary;
    private String color_secondary_text;
    private String color_text_on_primary;
    private String language;
    private Integer gmt;
    /**
     * start and end are primitive longs, so they read 0 when never set, while the Integer and
     * String fields read null.
     */
    private long start, end;
    private Integer deleted;
    private String icon_set;
    private String color_primary_text;
    private String logo;
    private String color_icon;

    /**
     * Leaves gmt null. This is the only constructor that sets language, and the class has no
     * setter for it, so an Event built any other way returns null from getLanguage unless a
     * deserializer fills the field.
     */
    public Event(Integer id, long start, long end, String language) {
        this.id = id;
        this.start = start;
        this.end = end;
        this.language = language;
    }

    /**
     * The int gmt argument is autoboxed into the Integer field. name, every colour field and
     * language stay null.
     */
    public Event(Integer id, long start, long end, int gmt) {
        this.id = id;
        this.start = start;
        this.end = end;
        this.gmt = gmt;
    }

    /**
     * Sets the display fields name and color_primary along with the time range and gmt. The other
     * colour fields, logo, icon_set, language and deleted stay null.
     */
    public Event(Integer id, String name, String color_primary, long start, long end, Integer gmt) {
        this.id = id;
        this.name = name;
        this.color_primary = color_primary;
        this.start = start;
        this.end = end;
        this.gmt = gmt;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Integer getGmt() {
        return gmt;
    }

    public void setGmt(Integer gmt) {
        this.gmt = gmt;
    }

    public String getIcon_set() {
        return icon_set;
    }

    public void setIcon_set(String icon_set) {
        this.icon_set = icon_set;
    }

    public Integer getId() {
        return id;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public String getColor_secondary_text() {
        return color_secondary_text;
    }

    public void setColor_secondary_text(String color_secondary_text) {
        this.color_secondary_text = color_secondary_text;
    }

    public String getColor_primary() {
        return color_primary;
    }

    public void setColor_primary(String color_primary) {
        this.color_primary = color_primary;
    }

    public String getColor_text_on_primary() {
        return color_text_on_primary;
    }

    public void setColor_text_on_primary(String color_text_on_primary) {
        this.color_text_on_primary = color_text_on_primary;
    }

    public String getColor_primary_text() {
        return color_primary_text;
    }

    public void setColor_primary_text(String color_primary_text) {
        this.color_primary_text = color_primary_text;
    }

    public String getLanguage() {
        return language;
    }

    public String getColor_icon() {
        return color_icon;
    }

    public void setColor_icon(String color_icon) {
        this.color_icon = color_icon;
    }

}
