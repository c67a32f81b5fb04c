/*
 * A category read by Gson: @SerializedName maps the JSON key section_id onto sectionId. @Expose
 * marks each field for a Gson built to handle only exposed fields.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("section_id")
    @Expose
    private Integer sectionId;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Boxed, so the value is null when the JSON lacks the key.
     */
    @SerializedName("deleted")
    @Expose
    private Integer deleted;

    public Integer getId() {
        return id;
    }

    public Integer getSectionId() {
        return sectionId;
    }

    public String getName() {
        return name;
    }

    public Integer getDeleted() {
        return deleted;
    }
}
