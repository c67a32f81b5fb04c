/*
 * A chat room record with snake_case fields: id, section, sort position, name and deleted. All of
 * them are boxed, so any may be null.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

public class ChatRooms {

    private Integer id;
    private Integer section_id;
    private Integer sort;
    private String name;
    private Integer deleted;

    public Integer getId() {
        return id;
    }

    public Integer getSection_id() {
        return section_id;
    }

    public Integer getSort() {
        return sort;
    }

    public String getName() {
        return name;
    }

    public Integer getDeleted() {
        return deleted;
    }
}
