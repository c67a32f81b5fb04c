/*
 * Holds one member's link to a company: link id, company_id, member_id, the position string held
 * there and a deleted value; all are read through getters and are null when unset.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

public class MembersRelCompany {

    private Integer id;
    private Integer company_id;
    private Integer member_id;
    private String position;
    private Integer deleted;

    public Integer getId() {
        return id;
    }

    public Integer getCompany_id() {
        return company_id;
    }

    public Integer getMember_id() {
        return member_id;
    }

    public String getPosition() {
        return position;
    }

    public Integer getDeleted() {
        return deleted;
    }
}
