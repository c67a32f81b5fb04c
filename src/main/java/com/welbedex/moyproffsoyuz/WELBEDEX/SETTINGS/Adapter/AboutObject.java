/*
 * Immutable value holding the five strings of one contact row, all set in the constructor with no
 * setters. AboutAdapter calls isEmpty on each one to decide visibility, so none may be null.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.SETTINGS.Adapter;

/**
 * One contact row of the about page: position, name, phone, e-mail or site, skype.
 */
public class AboutObject {
    private String position;
    private String name;
    private String phone;
    private String emailOrSite;
    private String skype;

    public AboutObject(String position, String name, String phone, String emailOrSite, String skype) {
        this.position = position;
        this.name = name;
        this.phone = phone;
        this.emailOrSite = emailOrSite;
        this.skype = skype;
    }

    public String getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmailOrSite() {
        return emailOrSite;
    }

    public String getSkype() {
        return skype;
    }
}
