/*
 * A section for menus, with two constructors. The longer one also sets news; the shorter one
 * leaves news at 0, which means no news.
 */
package com.welbedex.moyproffsoyuz.Objects;

/**
 * A section of the current event (table section). news is 1 while the section has news.
 */
public class SectionObject {
    private int id;
    private int news;
    private String description;
    private String name;
    private String icon;
    private String type;

    public SectionObject(int id, int news, String description, String name, int eventId, String icon, String sort, String type) {
        // Everything else goes through the shorter constructor, so both paths fill the same fields
        // before news is set.
        this(id, description, name, eventId, icon, sort, type);
        this.news = news;
    }

    public SectionObject(int id, String description, String name, int eventId, String icon, String sort, String type) {
        this.id = id;
        this.description = description;
        this.name = name;
        this.icon = icon;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public int getNews() {
        return news;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }
}
