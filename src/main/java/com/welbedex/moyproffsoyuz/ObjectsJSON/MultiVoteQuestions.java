/*
 * Data holder for one multi vote question: its text, a vote_id, an answers_limit, a custom flag,
 * and sort and deleted values. Each field has both a getter and a setter, and none of them
 * validates anything.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

public class MultiVoteQuestions {

    private Integer id;
    private Integer vote_id;
    /**
     * answers_limit and custom are boxed Integers and may be null. Unboxing a null into an int,
     * for example by passing it to an int parameter such as those of VotingObjectNew's
     * constructor, throws NullPointerException.
     */
    private Integer answers_limit;
    private String question;
    private Integer custom;
    private Integer sort;
    private Integer deleted;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setCustom(Integer custom) {
        this.custom = custom;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setVote_id(Integer vote_id) {
        this.vote_id = vote_id;
    }

    public void setAnswers_limit(Integer answers_limit) {
        this.answers_limit = answers_limit;
    }

    public Integer getId() {
        return id;
    }

    public Integer getVote_id() {
        return vote_id;
    }

    public Integer getAnswers_limit() {
        return answers_limit;
    }

    public String getQuestion() {
        return question;
    }

    public Integer getCustom() {
        return custom;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public Integer getSort() {
        return sort;
    }
}
