/*
 * Holds one user gallery tab: id, sort, section_id as sectionId, name, deleted, and an auto_moder
 * value bound to autoModer. Each key is fixed by its @SerializedName string. The class has getters
 * only, so values come from reflective binding and missing keys read as null.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserPhotoGalleryTab {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("sort")
    @Expose
    private Integer sort;
    @SerializedName("section_id")
    @Expose
    private Integer sectionId;
    @SerializedName("auto_moder")
    @Expose
    private Integer autoModer;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("deleted")
    @Expose
    private Integer deleted;

    public Integer getId() {
        return id;
    }

    public Integer getSort() {
        return sort;
    }

    public Integer getSectionId() {
        return sectionId;
    }

    public Integer getAutoModer() {
        return autoModer;
    }

    public String getName() {
        return name;
    }

    public Integer getDeleted() {
        return deleted;
    }
}
