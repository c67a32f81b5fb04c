/*
 * Image quiz question holding a photo string, the question text, a section_id, and sort and
 * deleted values.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

public class QuizImageQuestion {

    /**
     * The fields are public and have getters but no setters, so any change is made by assigning a
     * field directly.
     */
    public Integer id;
    public Integer section_id;
    public String photo;
    public String question;
    public Integer sort;
    public Integer deleted;

    public Integer getId() {
        return id;
    }

    public Integer getSection_id() {
        return section_id;
    }

    public String getPhoto() {
        return photo;
    }

    public String getQuestion() {
        return question;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public Integer getSort() {
        return sort;
    }
}
