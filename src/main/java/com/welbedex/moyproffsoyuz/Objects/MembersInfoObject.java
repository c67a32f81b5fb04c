/*
 * Holds one member's profile values as strings: email, description, fio, photo and phone number.
 * Description and photo can be replaced after construction; the other three are fixed.
 */
package com.welbedex.moyproffsoyuz.Objects;

public class MembersInfoObject {
    private String email;
    private String description;
    private String fio;
    private String photo;
    private String phone_no;


    /**
     * The parameter order is email, description, fio, photo, phone_no. The assignments below run
     * in a different order, which changes nothing because each value goes to its own field.
     */
    public MembersInfoObject(String email,
                             String description,
                             String fio,
                             String photo,
                             String phone_no) {
        this.email = email;
        this.fio = fio;
        this.description = description;
        this.photo = photo;
        this.phone_no = phone_no;
    }

    public String getEmail() {
        return email;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFio() {
        return fio;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhone_no() {
        return phone_no;
    }

}
