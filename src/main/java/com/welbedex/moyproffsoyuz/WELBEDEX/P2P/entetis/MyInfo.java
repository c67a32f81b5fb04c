/*
 * Mutable holder for the signed-in member's id, name, surname, photo, QR code and event status.
 * Nothing is set at construction, so each field reads as null, or 0 for the id, until its setter
 * is called.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis;

/**
 * The signed-in member as seen in the current event.
 */
public class MyInfo {
    /**
     * A primitive int, so an id that was never set reads as 0 rather than null.
     */
    private int myId;
    private String myName;
    private String mySurname;
    private String myPhoto;
    private String myQrCode;
    private String myStatusForEvent;

    public int getMyId() {
        return myId;
    }

    public void setMyId(int myId) {
        this.myId = myId;
    }

    public String getMyName() {
        return myName;
    }

    public void setMyName(String myName) {
        this.myName = myName;
    }

    public String getMySurname() {
        return mySurname;
    }

    public void setMySurname(String mySurname) {
        this.mySurname = mySurname;
    }

    public String getMyPhoto() {
        return myPhoto;
    }

    public void setMyPhoto(String myPhoto) {
        this.myPhoto = myPhoto;
    }

    public String getMyQrCode() {
        return myQrCode;
    }

    public void setMyQrCode(String myQrCode) {
        this.myQrCode = myQrCode;
    }

    public String getMyStatusForEvent() {
        return myStatusForEvent;
    }

    public void setMyStatusForEvent(String myStatusForEvent) {
        this.myStatusForEvent = myStatusForEvent;
    }
}
