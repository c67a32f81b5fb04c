/*
 * Data holder for one multi vote: ids linking it to an event, a section and a work group, access,
 * sort and save_res_by_token values, a name, type, description and icon, plus start, end and
 * timestamp strings. Every field has both a setter and a getter. Nothing is derived or validated,
 * so any value that is set comes back unchanged.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

public class MultiVotes {

    private Integer id;
    private Integer event_id;
    private Integer access_level;
    private Integer sort;
    private Integer section_id;
    private Integer work_group_id;
    private Integer save_res_by_token;
    private String name;
    private String timestamp;
    private Integer deleted;
    private String icon;
    /**
     * type is a free-form String; this class checks it against no set of allowed values.
     */
    private String type;
    private String description;
    /**
     * start and end are Strings here, unlike the long start and end in Event, so they must be
     * parsed before they can be compared as times. This class enforces no format on them.
     */
    private String start;
    private String end;


    public void setId(Integer id) {
        this.id = id;
    }

    public void setEvent_id(Integer event_id) {
        this.event_id = event_id;
    }

    public void setAccess_level(Integer access_level) {
        this.access_level = access_level;
    }

    public void setSection_id(Integer section_id) {
        this.section_id = section_id;
    }

    public void setWork_group_id(Integer work_group_id) {
        this.work_group_id = work_group_id;
    }

    public void setSave_res_by_token(Integer save_res_by_token) {
        this.save_res_by_token = save_res_by_token;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public Integer getId() {
        return id;
    }

    public Integer getEvent_id() {
        return event_id;
    }

    public Integer getAccess_level() {
        return access_level;
    }

    public Integer getSection_id() {
        return section_id;
    }

    public Integer getWork_group_id() {
        return work_group_id;
    }

    public Integer getSave_res_by_token() {
        return save_res_by_token;
    }

    public String getName() {
        return name;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public String getIcon() {
        return icon;
    }

    public Integer getSort() {
        return sort;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    /**
     * getSectionId returns the same section_id field as getSection_id, so the two are
     * interchangeable.
     */
    public Integer getSectionId() {
        return section_id;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }
}
