/*
 * Holds one link between a company and a section, with its id and deleted value. @SerializedName
 * binds company_id and section_id to companyId and sectionId, and each field is null when its key
 * is missing.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SectionRelCompany {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("company_id")
    @Expose
    private Integer companyId;
    @SerializedName("section_id")
    @Expose
    private Integer sectionId;
    @SerializedName("deleted")
    @Expose
    private Integer deleted;

    public Integer getId() {
        return id;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public Integer getSectionId() {
        return sectionId;
    }

    public Integer getDeleted() {
        return deleted;
    }
}
