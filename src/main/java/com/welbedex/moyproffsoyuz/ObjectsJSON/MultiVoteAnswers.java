/*
 * Data holder for one answer option of a multi vote: its text, a sort value, a deleted flag and a
 * question_id.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

public class MultiVoteAnswers {

    private Integer id;
    /**
     * question_id has a getter but no setter, so after deserialization it keeps whatever value was
     * filled in, or null.
     */
    private Integer question_id;
    private String answer;
    private Integer sort;
    private Integer deleted;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getId() {
        return id;
    }

    public Integer getQuestion_id() {
        return question_id;
    }

    public String getAnswer() {
        return answer;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public Integer getSort() {
        return sort;
    }


}
