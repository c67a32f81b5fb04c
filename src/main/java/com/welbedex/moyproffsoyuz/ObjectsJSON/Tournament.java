/*
 * Carries one tournament or match entry as read from JSON: Gson fills the public fields through
 * their @SerializedName keys, and the getters only hand them back. Team ids are integers while
 * both scores are strings, so callers that compare or add scores must parse them first. The two
 * constructors build entries in code; the shorter one leaves sectionId and deleted null, and
 * neither sets description.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Tournament {
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("date")
    @Expose
    public Integer date;
    @SerializedName("section_id")
    @Expose
    public Integer sectionId;
    @SerializedName("start")
    @Expose
    public Integer start;
    @SerializedName("end")
    @Expose
    public Integer end;
    @SerializedName("first_command_id")
    @Expose
    public Integer firstCommandId;
    @SerializedName("second_command_id")
    @Expose
    public Integer secondCommandId;
    /**
     * Scores are kept exactly as the JSON string gives them; nothing in this class converts or
     * checks them.
     */
    @SerializedName("first_command_score")
    @Expose
    public String firstCommandScore;
    @SerializedName("second_command_score")
    @Expose
    public String secondCommandScore;
    @SerializedName("deleted")
    @Expose
    public Integer deleted;
    @SerializedName("sort")
    @Expose
    public Integer sort;
    @SerializedName("type_of_play")
    @Expose
    public String typeOfPlay;
    private String description;

    /**
     * Leaves sectionId and deleted null, so their getters return null and unboxing them into int
     * throws NullPointerException.
     */
    public Tournament(Integer id, String name, Integer date, Integer start, Integer end, Integer firstCommandId, Integer secondCommandId, String firstCommandScore, String secondCommandScore, Integer sort, String typeOfPlay) {
        this.id = id;
        this.name = name;
        this.date = date;
        this.start = start;
        this.end = end;
        this.firstCommandId = firstCommandId;
        this.secondCommandId = secondCommandId;
        this.firstCommandScore = firstCommandScore;
        this.secondCommandScore = secondCommandScore;
        this.sort = sort;
        this.typeOfPlay = typeOfPlay;
    }

    public Tournament(Integer id, String name, Integer date, Integer sectionId, Integer start, Integer end, Integer firstCommandId, Integer secondCommandId, String firstCommandScore, String secondCommandScore, Integer deleted, Integer sort, String typeOfPlay) {
        this.id = id;
        this.name = name;
        this.date = date;
        this.sectionId = sectionId;
        this.start = start;
        this.end = end;
        this.firstCommandId = firstCommandId;
        this.secondCommandId = secondCommandId;
        this.firstCommandScore = firstCommandScore;
        this.secondCommandScore = secondCommandScore;
        this.deleted = deleted;
        this.sort = sort;
        this.typeOfPlay = typeOfPlay;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getDate() {
        return date;
    }

    public Integer getSectionId() {
        return sectionId;
    }

    public Integer getStart() {
        return start;
    }

    public Integer getEnd() {
        return end;
    }

    public Integer getFirstCommandId() {
        return firstCommandId;
    }

    public Integer getSecondCommandId() {
        return secondCommandId;
    }

    public String getFirstCommandScore() {
        return firstCommandScore;
    }

    public String getSecondCommandScore() {
        return secondCommandScore;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public Integer getSort() {
        return sort;
    }

    public String getTypeOfPlay() {
        return typeOfPlay;
    }

    public String getDescription() {
        return description;
    }
}
