/*
 * Holds one information entry of a tab (tab_id): name, location, phone, schedule, url, image,
 * description and three free custom strings, plus id, sort and deleted values. Every field is
 * private with a getter, and no setter or constructor assigns any, so values arrive only through
 * reflective binding. Missing ones stay null, including the Integer id and sort, which callers
 * must check before unboxing.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

public class Info {

    private Integer id;
    private Integer tab_id;
    private Integer sort;
    private String name;
    private String custom_three;
    private String custom_two;
    private String custom_one;
    private String location;
    private String phone;
    private String schedule;
    private String url;
    private String image;
    private String description;
    private Integer deleted;

    public Integer getId() {
        return id;
    }

    public Integer getTab_id() {
        return tab_id;
    }

    public Integer getSort() {
        return sort;
    }

    public String getName() {
        return name;
    }

    public String getCustom_three() {
        return custom_three;
    }

    public String getCustom_two() {
        return custom_two;
    }

    public String getCustom_one() {
        return custom_one;
    }

    public String getLocation() {
        return location;
    }

    public String getPhone() {
        return phone;
    }

    public String getSchedule() {
        return schedule;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public Integer getDeleted() {
        return deleted;
    }
}
