/*
 * Holds one contact entry within an event: link id, event_id, member_id, a description string and
 * a deleted value; getters only, with the fields filled reflectively.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

public class MembersRelContact {

    private Integer id;
    private Integer event_id;
    private Integer member_id;
    private String description;
    private Integer deleted;

    public Integer getId() {
        return id;
    }

    public Integer getEvent_id() {
        return event_id;
    }

    public Integer getMember_id() {
        return member_id;
    }

    public String getDescription() {
        return description;
    }

    public Integer getDeleted() {
        return deleted;
    }
}
