/*
 * Pairs a program_id with a rating value. The rating can be replaced through setRating, but
 * program_id has no setter and keeps its deserialized value.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

public class ProgramRelRating {

    private Integer program_id;
    private Integer rating;

    public Integer getProgramId() {
        return program_id;
    }

    public Integer getRating() {
        return rating;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

}
