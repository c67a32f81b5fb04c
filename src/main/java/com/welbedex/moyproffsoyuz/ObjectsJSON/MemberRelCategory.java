/*
 * Gson model for one link between a member and a category, with a role string and a deleted flag.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MemberRelCategory {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("member_id")
    @Expose
    private Integer memberId;
    @SerializedName("category_id")
    @Expose
    private Integer categoryId;
    @SerializedName("role")
    @Expose
    private String role;
    @SerializedName("deleted")
    @Expose
    private Integer deleted;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCategoryId() {
        return categoryId;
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

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }
}
