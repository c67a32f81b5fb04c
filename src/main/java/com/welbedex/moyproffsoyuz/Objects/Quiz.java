/*
 * Holds one quiz question: the question text, an optional photo, its list of answers, and integer
 * id, count and current_position values. Because no constructor is declared, it is filled through
 * setters only: the ints start at 0 and the references at null until they are set.
 */
package com.welbedex.moyproffsoyuz.Objects;

import java.util.ArrayList;

public class Quiz {
    int id;
    int count;
    int current_position;
    String photo;
    String question;
    ArrayList<QuizAnswer> quizAnswers;

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setCurrent_position(int current_position) {
        this.current_position = current_position;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setQuizAnswers(ArrayList<QuizAnswer> quizAnswers) {
        this.quizAnswers = quizAnswers;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public int getCurrent_position() {
        return current_position;
    }

    public String getPhoto() {
        return photo;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * The stored list itself is returned, so a change made through the result, such as to an
     * answer's is_chaked, is visible in this Quiz.
     */
    public ArrayList<QuizAnswer> getQuizAnswers() {
        return quizAnswers;
    }


}
