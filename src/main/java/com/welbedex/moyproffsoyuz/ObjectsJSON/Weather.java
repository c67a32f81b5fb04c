/*
 * Holds one weather location: id, section_id, sort, name, latitude and longue as strings, deleted,
 * and a list of Datum entries. Setters exist for the location fields but not for deleted or data,
 * so those two can be set only by reflective binding. A Weather built by hand therefore has a null
 * data list.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

import java.util.List;

/**
 * A weather location; data is null when the answer carries no forecast for it.
 */
public class Weather {

    private Integer id;
    private Integer section_id;
    private Integer sort;
    private String name;
    /**
     * Coordinates stay strings here, so callers must parse them if they need numbers.
     */
    private String latitude;
    private String longue;
    private Integer deleted;
    private List<Datum> data;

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

    public String getLatitude() {
        return latitude;
    }

    public String getLongue() {
        return longue;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public List<Datum> getData() {
        return data;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setSection_id(Integer section_id) {
        this.section_id = section_id;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongue(String longue) {
        this.longue = longue;
    }
}
