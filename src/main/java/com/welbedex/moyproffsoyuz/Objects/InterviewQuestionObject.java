package com.welbedex.moyproffsoyuz.Objects;

/**
 * The question of an interview section; content stays null when there is none.
 */
public class InterviewQuestionObject {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
