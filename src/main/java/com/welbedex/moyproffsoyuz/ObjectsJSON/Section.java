/*
 * Holds one section of an event: id, name, event_id, icon, sort, type, description and deleted.
 * Each field carries @SerializedName, so the JSON key is fixed by that string and not by the Java
 * name; event_id binds to eventId. With no setters or constructors, values come only from
 * reflective binding and are null when absent.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Section {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("event_id")
    @Expose
    private Integer eventId;
    @SerializedName("icon")
    @Expose
    private String icon;
    @SerializedName("sort")
    @Expose
    private Integer sort;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("deleted")
    @Expose
    private Integer deleted;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getEventId() {
        return eventId;
    }

    public String getIcon() {
        return icon;
    }

    public Integer getSort() {
        return sort;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public Integer getDeleted() {
        return deleted;
    }
}
