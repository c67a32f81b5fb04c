/*
 * Read-only record linking a URL to a section id; with no setters or constructor, only reflection
 * can fill its fields.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

public class ThreeD {
    private Integer id;
    private Integer section_id;
    private String url;

    public Integer getId() {
        return id;
    }

    public Integer getSection_id() {
        return section_id;
    }

    public String getUrl() {
        return url;
    }
}
