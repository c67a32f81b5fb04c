/*
 * Holds one question of a vote: the vote it belongs to, its text, sort order, a custom flag, an
 * answer limit and a deleted flag, each with a getter and a setter.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

public class VoteQuestions {
    private Integer id;
    private Integer vote_id;
    private String question;
    private Integer custom;
    private Integer deleted;
    private Integer sort;
    /**
     * Only stored here; no method of this class checks answers against this limit.
     */
    private Integer answers_limit;

    /**
     * Sets every field except deleted, which stays null until setDeleted is called, so unboxing
     * getDeleted() to int before then throws NullPointerException.
     */
    public VoteQuestions(Integer id, Integer vote_id, String question, Integer custom, Integer sort, Integer answers_limit) {
        this.id = id;
        this.answers_limit = answers_limit;
        this.vote_id = vote_id;
        this.question = question;
        this.custom = custom;
        this.sort = sort;
    }

    public Integer getAnswers_limit() {
        return answers_limit;
    }

    public void setAnswers_limit(Integer answers_limit) {
        this.answers_limit = answers_limit;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getId() {
        return id;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getVote_id() {
        return vote_id;
    }

    public void setVote_id(Integer vote_id) {
        this.vote_id = vote_id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public Integer getCustom() {
        return custom;
    }

    public void setCustom(Integer custom) {
        this.custom = custom;
    }
}
