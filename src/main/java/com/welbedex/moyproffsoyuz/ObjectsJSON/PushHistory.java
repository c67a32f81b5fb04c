/*
 * Holds one sent push notice: id, event_id, sent_time as a Long, text, a type value and an is_read
 * value. All are boxed and null when absent, and are read through getters only.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

public class PushHistory {

    private Integer id;
    private Integer event_id;
    private Long sent_time;
    private String text;
    private Integer type;
    private Integer is_read;

    public Integer getId() {
        return id;
    }

    public Integer getEvent_id() {
        return event_id;
    }

    public Long getSent_time() {
        return sent_time;
    }

    public String getText() {
        return text;
    }

    public Integer getType() {
        return type;
    }

    public Integer getIs_read() {
        return is_read;
    }
}
