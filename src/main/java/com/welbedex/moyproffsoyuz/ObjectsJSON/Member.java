/*
 * Holds a member's profile: name parts, a separate fio string, email, phone_no, description,
 * photo, qrcode, sort kept as a String, and id and deleted values. Each of the two constructors
 * fills one subset and leaves the rest null. There are no setters, so the remaining fields can be
 * set only by reflective binding.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

public class Member {

    private Integer id;
    private String name;
    private String surname;
    private String patronymic;
    private String email;
    private String sort;
    private String description;
    private String photo;
    private String fio;
    private String phone_no;
    private String qrcode;
    private Integer deleted;

    /**
     * Profile form: the fields the profile editor shows.
     */
    public Member(String surname, String patronymic, String name, String phone_no, String description) {
        // Arguments come as surname, patronymic, name, not in field order, so callers must pass
        // them in this order; fio, photo, id, email and the rest stay null.
        this.surname = surname;
        this.patronymic = patronymic;
        this.name = name;
        this.phone_no = phone_no;
        this.description = description;
    }

    /**
     * Team form: name and picture only.
     */
    public Member(String fio, String photo) {
        // fio is kept as one string here, while name, surname and patronymic stay null in this
        // form.
        this.fio = fio;
        this.photo = photo;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getPatronymic() {
        return patronymic;
    }

    public String getEmail() {
        return email;
    }

    public String getSort() {
        return sort;
    }

    public String getDescription() {
        return description;
    }

    public String getPhoto() {
        return photo;
    }

    public String getFio() {
        return fio;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public String getQrcode() {
        return qrcode;
    }

    public Integer getDeleted() {
        return deleted;
    }
}
