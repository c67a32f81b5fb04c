/*
 * Holds one program item: id, sort, name, section_id, schedule text, description,
 * description_members, a sort_by_schedule value and deleted, plus date, start and end held as
 * Long. Getters only, so values come in by reflective binding. Any missing one is null, so date,
 * start or end need a null check before unboxing.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

public class Program {

    private Integer id;
    private Integer sort;
    private String name;
    private Long date;
    private Integer section_id;
    private String schedule;
    private String description;
    private Integer sort_by_schedule;
    private String description_members;
    private Long start;
    private Long end;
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

    public Long getDate() {
        return date;
    }

    public Integer getSection_id() {
        return section_id;
    }

    public String getSchedule() {
        return schedule;
    }

    public String getDescription() {
        return description;
    }

    public Integer getSort_by_schedule() {
        return sort_by_schedule;
    }

    public String getDescription_members() {
        return description_members;
    }

    public Long getStart() {
        return start;
    }

    public Long getEnd() {
        return end;
    }

    public Integer getDeleted() {
        return deleted;
    }
}
