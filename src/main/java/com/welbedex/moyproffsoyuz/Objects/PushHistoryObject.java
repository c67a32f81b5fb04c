/*
 * Entry of the push history list. Only is_read can change after construction, so a list can mark
 * an entry read in place.
 */
package com.welbedex.moyproffsoyuz.Objects;

/**
 * A received push: event_id holds the event's name, sent_time the formatted time.
 */
public class PushHistoryObject {
    private Integer id;
    private String event_id;
    private String sent_time;
    private int is_read;
    private int type;
    private String text;

    /**
     * The time arrives already formatted, so no date parsing or time zone handling happens here.
     */
    public PushHistoryObject(int id, String eventName, String sentTimeFormatted, int is_read, int type, String text) {
        this.id = id;
        this.event_id = eventName;
        this.sent_time = sentTimeFormatted;
        this.is_read = is_read;
        this.type = type;
        this.text = text;
    }

    public Integer getId() {
        return id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getSent_time() {
        return sent_time;
    }

    public int getIs_read() {
        return is_read;
    }

    /**
     * Lets the list flip the read state without rebuilding the entry.
     */
    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
