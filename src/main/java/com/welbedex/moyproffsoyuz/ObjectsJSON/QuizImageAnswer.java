/*
 * Answer option for an image quiz question, holding its text, a question_id, an is_correct value,
 * and sort and deleted values.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

public class QuizImageAnswer {
    /**
     * The fields are public, so they can be read or assigned directly. The getters return the same
     * values, and there are no setters.
     */
    public Integer id;
    public Integer question_id;
    public String answer;
    public Integer is_correct;
    public Integer sort;
    public Integer deleted;

    public Integer getId() {
        return id;
    }

    public Integer getQuestion_id() {
        return question_id;
    }

    public String getAnswer() {
        return answer;
    }

    public Integer getIs_correct() {
        return is_correct;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public Integer getSort() {
        return sort;
    }
}
