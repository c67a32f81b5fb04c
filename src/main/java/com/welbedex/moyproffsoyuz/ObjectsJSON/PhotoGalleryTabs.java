/*
 * Holds one photo gallery tab: id, sort value, the section_id it belongs to, name and deleted
 * value; getters only, null when absent.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

public class PhotoGalleryTabs {

    private Integer id;
    private Integer sort;
    private Integer section_id;
    private String name;
    private Integer deleted;

    public Integer getId() {
        return id;
    }

    public Integer getSort() {
        return sort;
    }

    public Integer getSection_id() {
        return section_id;
    }

    public String getName() {
        return name;
    }

    public Integer getDeleted() {
        return deleted;
    }
}
