package com.welbedex.moyproffsoyuz.Objects;

/**
 * An id with a name: a tab, a list row.
 */
public class NameIdTabsObject {
    private Integer id;
    private String name;

    public NameIdTabsObject(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
