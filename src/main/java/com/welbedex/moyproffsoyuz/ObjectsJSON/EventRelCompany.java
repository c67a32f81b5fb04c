/*
 * Holds one link between an event_id and a company_id, with its own id and deleted value; the
 * boxed Integer fields are filled reflectively and read null when unset.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

public class EventRelCompany {

    private Integer id;
    private Integer event_id;
    private Integer company_id;
    private Integer deleted;

    public Integer getId() {
        return id;
    }

    public Integer getEvent_id() {
        return event_id;
    }

    public Integer getCompany_id() {
        return company_id;
    }

    public Integer getDeleted() {
        return deleted;
    }
}
