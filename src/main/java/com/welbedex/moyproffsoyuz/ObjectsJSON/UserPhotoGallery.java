/*
 * Holds one image of a user gallery tab: id, tab_id as tabId, sort, name, img, preview and
 * deleted. Each key is fixed by its @SerializedName string, so img and preview map to same-named
 * fields and tab_id to tabId. Getters only, null when absent.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserPhotoGallery {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("tab_id")
    @Expose
    private Integer tabId;
    @SerializedName("sort")
    @Expose
    private Integer sort;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("img")
    @Expose
    private String img;
    @SerializedName("preview")
    @Expose
    private String preview;
    @SerializedName("deleted")
    @Expose
    private Integer deleted;

    public Integer getId() {
        return id;
    }

    public Integer getTabId() {
        return tabId;
    }

    public Integer getSort() {
        return sort;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getPreview() {
        return preview;
    }

    public Integer getDeleted() {
        return deleted;
    }
}
