/*
 * Holds one member's link to an event: link id, event_id, member_id, a status_p2p string kept as
 * received and a deleted value; getters only, each null when unset.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

public class MembersRelEvent {

    private Integer id;
    private Integer event_id;
    private Integer member_id;
    private String status_p2p;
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

    public String getStatus_p2p() {
        return status_p2p;
    }

    public Integer getDeleted() {
        return deleted;
    }
}
