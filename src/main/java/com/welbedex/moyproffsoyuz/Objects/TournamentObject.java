/*
 * Holds one tournament entry that pairs a first and a second command, with their ids, scores kept
 * as strings, Integer date, start and end values, sort and subscribe values, and optional team
 * images and names. It is Parcelable. There are three constructors that fill different subsets: a
 * full form without the team display data, a full form with it, and an id-plus-subscribe form.
 * writeToParcel and the Parcel constructor move the same fourteen fields in the same order. The
 * team images and names are not among them, so they are null after a round trip.
 */
package com.welbedex.moyproffsoyuz.Objects;

import android.os.Parcel;
import android.os.Parcelable;

public class TournamentObject implements Parcelable {

    /**
     * The fields are public, so callers can read and change them directly as well as through the
     * getters.
     */
    public Integer id;
    public String name;
    public String description;
    public Integer date;
    public Integer sectionId;
    public Integer start;
    public Integer end;
    public Integer firstCommandId;
    public Integer secondCommandId;
    public String firstCommandScore;
    public String secondCommandScore;
    public Integer sort;
    public Integer subscribe;
    public String typeOfPlay;

    public String imgFirstTeam;

    public String imgSecondTeam;
    public String nameFirstTeam;
    public String nameSecondTeam;





    /**
     * sectionId is not a parameter and stays null, as do the four team image and name fields. Note
     * that description comes before name in the parameter list, the reverse of the order in which
     * the fields are declared.
     */
    public TournamentObject(Integer id, String description, String name, Integer date, Integer start, Integer end, Integer firstCommandId, Integer secondCommandId, String firstCommandScore, String secondCommandScore, Integer sort, String typeOfPlay, Integer subscribe) {
        this.id = id;

        this.subscribe = subscribe;
        this.description = description;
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

    /**
     * Same as the constructor above, plus the team images and names; sectionId is still left null.
     */
    public TournamentObject(Integer id, String description, String name, Integer date, Integer start, Integer end, Integer firstCommandId, Integer secondCommandId, String firstCommandScore, String secondCommandScore, Integer sort, String typeOfPlay, Integer subscribe, String imgFirstTeam, String imgSecondTeam, String nameFirstTeam, String nameSecondTeam) {
        this.id = id;
        this.imgFirstTeam = imgFirstTeam;
        this.imgSecondTeam = imgSecondTeam;
        this.nameFirstTeam = nameFirstTeam;
        this.nameSecondTeam = nameSecondTeam;
        this.subscribe = subscribe;
        this.description = description;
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

    /**
     * Sets only id and subscribe; every other field stays null.
     */
    public TournamentObject(Integer id,  Integer subscribe) {
        this.id = id;
        this.subscribe = subscribe;
    }

    /**
     * Reads the fourteen parcelled fields in the order writeToParcel wrote them. readInt values
     * are boxed, so every Integer field read here is non-null, while the team images and names
     * stay null.
     */
    public TournamentObject(Parcel in) {
        id = in.readInt();
        name = in.readString();
        description = in.readString();
        // date is read before sectionId, matching the write order. Because both are ints, swapping
        // them would mix up the values without any error.
        date = in.readInt();
        sectionId = in.readInt();
        start = in.readInt();
        end = in.readInt();
        firstCommandId = in.readInt();
        secondCommandId = in.readInt();
        firstCommandScore = in.readString();
        secondCommandScore = in.readString();
        sort = in.readInt();
        subscribe = in.readInt();
        typeOfPlay = in.readString();
    }

    public Integer getSubscribe() {
        return subscribe;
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

    public Integer getSort() {
        return sort;
    }

    public String getTypeOfPlay() {
        return typeOfPlay;
    }

    public void setSubscribe(Integer subscribe) {
        this.subscribe = subscribe;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as read by TournamentObject(Parcel)
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(date);
        // A null sectionId is written as 0, so it comes back as Integer 0 and the reader cannot
        // tell it apart from a real id of 0.
        dest.writeInt(sectionId != null ? sectionId : 0);
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeInt(firstCommandId);
        dest.writeInt(secondCommandId);
        dest.writeString(firstCommandScore);
        dest.writeString(secondCommandScore);
        dest.writeInt(sort);
        dest.writeInt(subscribe);
        dest.writeString(typeOfPlay);


    }

    /**
     * Android calls createFromParcel to rebuild one instance through the Parcel constructor, and
     * newArray to allocate arrays for typed-array unparcelling.
     */
    public static final Parcelable.Creator<TournamentObject> CREATOR = new Parcelable.Creator<TournamentObject>() {
        @Override
        public TournamentObject createFromParcel(Parcel in) {
            return new TournamentObject(in);
        }

        @Override
        public TournamentObject[] newArray(int size) {
            return new TournamentObject[size];
        }
    };

    public String getImgFirstTeam() {
        return imgFirstTeam;
    }

    public String getImgSecondTeam() {
        return imgSecondTeam;
    }

    public String getNameFirstTeam() {
        return nameFirstTeam;
    }

    public String getNameSecondTeam() {
        return nameSecondTeam;
    }



    public String getDescription() {
        return description;
    }
}
