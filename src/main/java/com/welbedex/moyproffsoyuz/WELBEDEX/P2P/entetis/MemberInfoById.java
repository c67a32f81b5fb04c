/*
 * Mutable holder for a member's name, surname, photo and status. There is no constructor, so each
 * field stays null until its setter is called.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis;

/**
 * A member as seen in the current event.
 */
public class MemberInfoById {
    private String memberName;
    private String memberSurname;
    private String memberFoto;
    private String memberStatus;

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMemberSurname(String memberSurname) {
        this.memberSurname = memberSurname;
    }

    public void setMemberFoto(String memberFoto) {
        this.memberFoto = memberFoto;
    }

    public String getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(String memberStatus) {
        this.memberStatus = memberStatus;
    }
}
