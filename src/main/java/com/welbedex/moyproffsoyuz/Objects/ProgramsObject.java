/*
 * Holds one programme item (title, description, place, time text, subscription and rating values,
 * and start, end and data longs) and makes it Parcelable so it can be passed in an Intent or a
 * Bundle. The two-argument constructor fills only id and for_send, and the long constructor fills
 * the displayed fields. The Parcel constructor rebuilds an instance from exactly what
 * writeToParcel wrote, in the same order. CREATOR is the entry point Android uses to call that
 * Parcel constructor.
 */
package com.welbedex.moyproffsoyuz.Objects;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgramsObject implements Parcelable {
    private Integer id;
    private Integer for_send;


    private String programTitle;
    private String programDescription;
    private String programTime;
    private String programPlase;
    private String programResponsible;
    private String programPhone;
    private String programMaterial;
    private Integer subscribe_send;
    private Integer subscribe;
    private Integer rating_send;
    private Integer rating;
    private long end;
    private long start;
    private long data;


    /**
     * Every other field keeps its default: null for the String and Integer fields, and 0 for end,
     * start and data.
     */
    public ProgramsObject(Integer id, Integer for_send) {
        this.id = id;
        this.for_send = for_send;
    }

    public Integer getFor_send() {
        return for_send;
    }

    /**
     * This constructor does not set for_send, programResponsible, programPhone or programMaterial,
     * so they stay null. The parameter order differs from the field order: programTime comes
     * first, id sits in the middle and data comes last.
     */
    public ProgramsObject(String programTime, Integer subscribe_send, Integer subscribe, Integer rating_send, Integer rating, long end, long start, Integer id, String programPlase, String programTitle, String programDescription, long data) {
        this.programTime = programTime;
        this.subscribe_send = subscribe_send;
        this.subscribe = subscribe;
        this.rating_send = rating_send;
        this.rating = rating;
        this.end = end;
        this.start = start;
        this.data = data;
        this.id = id;
        this.programPlase = programPlase;
        this.programTitle = programTitle;
        this.programDescription = programDescription;
    }


    /**
     * Must read in exactly the order writeToParcel writes. id and for_send are written with
     * writeValue, so a null in either is kept.
     */
    protected ProgramsObject(Parcel in) {
        // The seven strings are read in writeToParcel's order: time, description, title, place,
        // responsible, phone, material.
        programTime = in.readString();
        programDescription = in.readString();
        programTitle = in.readString();
        programPlase = in.readString();
        programResponsible = in.readString();
        programPhone = in.readString();
        programMaterial = in.readString();
        // readInt returns a primitive that is boxed into each of these four Integer fields, so
        // after unparcelling they are never null.
        subscribe_send = in.readInt();
        subscribe = in.readInt();
        rating_send = in.readInt();
        rating = in.readInt();
        // end is read before start because it was written first. Swapping the two reads would put
        // each time into the other's field, and nothing would raise an error.
        end = in.readLong();
        start = in.readLong();
        // readValue returns Object and reads back the type tag that writeValue wrote, so the cast
        // gives back the Integer, or null when null was written.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        for_send = (Integer) in.readValue(Integer.class.getClassLoader());
        // data is read last because writeToParcel writes it last, after the two tagged values.
        data = in.readLong();

    }


    public long getStart() {
        return start;
    }

    public long getData() {
        return data;
    }

    public void setData(long data) {
        this.data = data;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public Integer getRating() {
        return rating;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public Integer getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(Integer subscribe) {
        this.subscribe = subscribe;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public String getProgramDescription() {
        return programDescription;
    }

    public String getProgramTime() {
        return programTime;
    }


    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the contract with ProgramsObject(Parcel): a new field has to be
        // added at the same position in both methods.
        dest.writeString(programTime);
        dest.writeString(programDescription);
        dest.writeString(programTitle);
        dest.writeString(programPlase);
        dest.writeString(programResponsible);
        dest.writeString(programPhone);
        dest.writeString(programMaterial);
        dest.writeInt(subscribe_send);
        dest.writeInt(subscribe);
        dest.writeInt(rating_send);
        dest.writeInt(rating);
        dest.writeLong(end);
        dest.writeLong(start);
        // writeValue writes a type tag before the value, which is what allows a null id or
        // for_send to be written and read back as null.
        dest.writeValue(id);
        dest.writeValue(for_send);
        dest.writeLong(data);
    }

    /**
     * Android calls createFromParcel to rebuild one instance, and newArray to allocate arrays when
     * it unparcels typed arrays.
     */
    public static final Parcelable.Creator<ProgramsObject> CREATOR = new Parcelable.Creator<ProgramsObject>() {
        @Override
        public ProgramsObject createFromParcel(Parcel in) {
            return new ProgramsObject(in);
        }

        @Override
        public ProgramsObject[] newArray(int size) {
            return new ProgramsObject[size];
        }
    };


}
