/*
 * Describes one contact as an id, an image, a name and a description, plus either a phone number
 * or a user name depending on the constructor used. Each constructor leaves the fields it does not
 * take as null; only id and the user name can be changed later.
 */
package com.welbedex.moyproffsoyuz.Objects;

public class ContactsObject {
    private String contactImg;
    private String contactName;
    private String contactDescription;
    private String contactPhone;
    private String contactUserName;
    private Integer id;



    /**
     * Stores the phone number and leaves contactUserName null until setContactUserName is called.
     */
    public ContactsObject(Integer id,String contactImg, String contactName, String contactDescription, String contactPhone) {
        this.id=id;
        this.contactImg = contactImg;
        this.contactName = contactName;
        this.contactDescription = contactDescription;
        this.contactPhone = contactPhone;

    }

    /**
     * Leaves both the phone number and the user name null.
     */
    public ContactsObject(Integer id,String contactImg, String contactName, String contactDescription) {
        this.id=id;
        this.contactImg = contactImg;
        this.contactName = contactName;
        this.contactDescription = contactDescription;
    }

    /**
     * The user name comes first, which sets this five-argument form apart from the one that starts
     * with the id: a call whose first argument is a String picks this constructor. The phone
     * number stays null.
     */
    public ContactsObject(String contactUserName,Integer id,String contactImg, String contactName, String contactDescription) {
        this.contactImg = contactImg;
        this.contactName = contactName;
        this.contactDescription = contactDescription;
        this.contactUserName = contactUserName;
        this.id=id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getContactImg() {
        return contactImg;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactDescription() {
        return contactDescription;
    }

    public String getContactUserName() {
        return contactUserName;
    }

    public void setContactUserName(String contactUserName) {
        this.contactUserName = contactUserName;
    }
}
