/*
 * Holds one question of a rating: id, rating_id, sort, rating, question text and deleted. The
 * constructor replaces the default one, so values it does not set arrive only by reflective
 * binding or stay null.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

public class RatingQuestions {

    private Integer id;
    private Integer rating_id;
    private Integer sort;
    private Integer rating;
    private String question;
    private Integer deleted;

    /**
     * Screen form: rating_id, sort and deleted stay null.
     */
    public RatingQuestions(int id, int rating, String question) {
        // id and rating are ints autoboxed here, so items built this way never have a null id or
        // rating.
        this.id = id;
        this.rating = rating;
        this.question = question;
    }

    public Integer getId() {
        return id;
    }

    public Integer getRating_id() {
        return rating_id;
    }

    public Integer getSort() {
        return sort;
    }

    public Integer getRating() {
        return rating;
    }

    public String getQuestion() {
        return question;
    }

    public Integer getDeleted() {
        return deleted;
    }
}
