package com.welbedex.moyproffsoyuz.Objects;

/**
 * A member in a list: photo, name and the position or role held in the group (company or
 * category) that the list shows.
 */
public class MembersObject {
    private Integer id;
    private String img;
    private String name;
    private String position = "";

    public MembersObject(int id, String photo, String fio, String groupName, String positionOrRole, int groupOrCompanyId) {
        this(id, photo, fio);
        this.position = positionOrRole;
    }

    public MembersObject(int id, String photo, String fio) {
        this.id = id;
        this.img = photo;
        this.name = fio;
    }

    public Integer getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
