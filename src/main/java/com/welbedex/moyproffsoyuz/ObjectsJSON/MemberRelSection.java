/*
 * Holds one member's role in a section: link id, section id, member id, role string and deleted
 * value. @SerializedName binds snake_case keys such as section_id to camelCase fields, so renaming
 * a field keeps the JSON mapping, while changing a key string breaks it.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MemberRelSection {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("section_id")
    @Expose
    private Integer sectionId;
    @SerializedName("member_id")
    @Expose
    private Integer memberId;
    @SerializedName("role")
    @Expose
    private String role;
    @SerializedName("deleted")
    @Expose
    private Integer deleted;

    public Integer getId() {
        return id;
    }

    public Integer getSectionId() {
        return sectionId;
    }

    public Integer getMemberId() {
        return memberId;
    }

    public String getRole() {
        return role;
    }

    public Integer getDeleted() {
        return deleted;
    }
}
