/*
 * Holds one answer option: an id, its text, an Integer is_correct value and an is_chaked value.
 * The constructor sets is_chaked to 0, and only is_chaked has a setter; the other fields are fixed
 * at construction.
 */
package com.welbedex.moyproffsoyuz.Objects;

public class QuizAnswer {
    Integer id;
    String answer;
    Integer is_correct;

    public Integer getIs_chaked() {
        return is_chaked;
    }

    public void setIs_chaked(Integer is_chaked) {
        this.is_chaked = is_chaked;
    }

    Integer is_chaked;

    public QuizAnswer(Integer id, String answer, Integer is_correct) {
        this.id = id;
        this.answer = answer;
        this.is_correct = is_correct;
        this.is_chaked = 0;
    }

    public Integer getId() {
        return id;
    }

    public String getAnswer() {
        return answer;
    }

    public Integer getIs_correct() {
        return is_correct;
    }
}
