/*
 * Groups what is known about one member: their personal info, a list of company and position
 * pairs, a contact description, an optional document list and a p2p status string. Construction
 * fixes everything except the status, which starts as null and is filled in afterwards through
 * setP2p_status.
 */
package com.welbedex.moyproffsoyuz.Objects;

import java.util.ArrayList;

public class AllInfoForOneMemberObject {
    private MembersInfoObject membersObject;
    private ArrayList<CompanyRelMemberObject> companyRelMemberObjects;
    private String contact_description;
    private String p2p_status;
    private ArrayList<DocObject> docRelMemberObjects;

    /**
     * This constructor leaves docRelMemberObjects null, so for objects built this way
     * getDocRelMemberObjects returns null, not an empty list.
     */
    public AllInfoForOneMemberObject(MembersInfoObject membersObject,
                                     ArrayList<CompanyRelMemberObject> companyRelMemberObjects,
                                     String contact_description) {
        this.membersObject = membersObject;
        this.companyRelMemberObjects = companyRelMemberObjects;
        this.contact_description = contact_description;
    }

    public AllInfoForOneMemberObject(MembersInfoObject membersObject,
                                     ArrayList<CompanyRelMemberObject> companyRelMemberObjects,
                                     String contact_description,
                                     ArrayList<DocObject> docRelMemberObjects) {
        this.membersObject = membersObject;
        this.companyRelMemberObjects = companyRelMemberObjects;
        this.contact_description = contact_description;
        this.docRelMemberObjects = docRelMemberObjects;
    }

    public MembersInfoObject getMembersObject() {
        return membersObject;
    }

    /**
     * The stored list itself is returned, not a copy, so any change the caller makes is visible
     * through this object.
     */
    public ArrayList<CompanyRelMemberObject> getCompanyRelMemberObjects() {
        return companyRelMemberObjects;

    }

    public String getP2p_status() {
        return p2p_status;
    }

    public void setP2p_status(String p2p_status) {
        this.p2p_status = p2p_status;
    }

    /**
     * Null when the three-argument constructor was used.
     */
    public ArrayList<DocObject> getDocRelMemberObjects() {
        return docRelMemberObjects;
    }
}
