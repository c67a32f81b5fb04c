/*
 * Holds one gallery photo: id, tab_id, sort, name, description, url, tags, preview and deleted.
 * The constructor fills the five fields a screen needs. Because it replaces the default
 * constructor, any other values can arrive only by reflective binding.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

public class PhotoGallery {

    private Integer id;
    private Integer tab_id;
    private Integer sort;
    private String name;
    private String description;
    private String url;
    private String tags;
    private String preview;
    private Integer deleted;

    /**
     * Gallery screen form: tab, sort, tags and deleted stay null.
     */
    public PhotoGallery(int id, String name, String description, String url, String preview) {
        // id is passed as an int and autoboxed, so an item built with this constructor never has a
        // null id.
        this.id = id;
        this.name = name;
        this.description = description;
        this.url = url;
        this.preview = preview;
    }

    public Integer getId() {
        return id;
    }

    public Integer getTab_id() {
        return tab_id;
    }

    public Integer getSort() {
        return sort;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getTags() {
        return tags;
    }

    public String getPreview() {
        return preview;
    }

    public Integer getDeleted() {
        return deleted;
    }
}
