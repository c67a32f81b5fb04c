/*
 * A company record with id, sort position, name and deleted marker, each boxed and so possibly
 * null.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

public class Company {

    private Integer id;
    private Integer sort;
    private String name;
    private Integer deleted;

    public Integer getId() {
        return id;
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
