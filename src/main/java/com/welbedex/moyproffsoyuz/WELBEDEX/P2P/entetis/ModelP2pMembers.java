/*
 * Carries one member's id, name, surname, status and photo as Strings. Values are filled either
 * through the five-argument constructor or through setters after the empty one.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis;

public class ModelP2pMembers {
    /**
     * memberId is a String here, while MessageP2p and P2P hold member ids as Integer and
     * P2pChatListItem and P2pLastMessageItem as int, so comparing across them needs a conversion.
     */
    private String memberId;
    private String nameMember;
    private String statusMember;
    private String photoMember;
    private String surnameMember;

    public ModelP2pMembers() {
    }

    /**
     * Argument order differs from field order, because photoMember comes second, before
     * nameMember. Swapping these two Strings at a call site still compiles but stores the photo as
     * the name and the name as the photo.
     */
    public ModelP2pMembers(String memberId, String photoMember, String nameMember, String statusMember, String surnameMember) {
        this.memberId = memberId;
        this.nameMember = nameMember;
        this.statusMember = statusMember;
        this.photoMember = photoMember;
        this.surnameMember = surnameMember;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getNameMember() {
        return nameMember;
    }

    public void setNameMember(String nameMember) {
        this.nameMember = nameMember;
    }

    public String getStatusMember() {
        return statusMember;
    }

    public void setStatusMember(String statusMember) {
        this.statusMember = statusMember;
    }

    public String getPhotoMember() {
        return photoMember;
    }

    public void setPhotoMember(String photoMember) {
        this.photoMember = photoMember;
    }

    public String getSurnameMember() {
        return surnameMember;
    }

    public void setSurnameMember(String surnameMember) {
        this.surnameMember = surnameMember;
    }
}
