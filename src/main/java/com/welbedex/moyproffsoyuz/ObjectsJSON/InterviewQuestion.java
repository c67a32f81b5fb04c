/*
 * Holds one question: its id, the section_id it belongs to and its content text, read through
 * getters.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

public class InterviewQuestion {

    private Integer id;
    private Integer section_id;
    private String content;

    public Integer getId() {
        return id;
    }

    public Integer getSection_id() {
        return section_id;
    }

    public String getContent() {
        return content;
    }
}
