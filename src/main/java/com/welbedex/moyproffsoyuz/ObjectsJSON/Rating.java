/*
 * Holds a rating item (id, sort, section_id, name, deleted) and makes it Parcelable so it can
 * travel in an Intent or Bundle. writeToParcel and the Parcel constructor must handle the fields
 * in the same order, and CREATOR is what the platform calls to rebuild an item.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

import android.os.Parcel;
import android.os.Parcelable;

public class Rating implements Parcelable {

    private Integer id;
    private Integer sort;
    private Integer section_id;
    private String name;
    private Integer deleted;

    /**
     * Must stay public static and named CREATOR, since Android looks it up by that name when
     * unparceling.
     */
    public static final Creator<Rating> CREATOR = new Creator<Rating>() {
        @Override
        public Rating createFromParcel(Parcel in) {
            return new Rating(in);
        }

        @Override
        public Rating[] newArray(int size) {
            return new Rating[size];
        }
    };

    /**
     * Screen form: sort, section_id and deleted stay null.
     */
    public Rating(String name, int id) {
        this.name = name;
        this.id = id;
    }

    protected Rating(Parcel in) {
        // readValue gives back null for a null that writeValue wrote, so unset Integers survive
        // the round trip.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        sort = (Integer) in.readValue(Integer.class.getClassLoader());
        section_id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        deleted = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the reading constructor: id, sort, section_id, name, deleted. A new field
        // must be added at the same place in both.
        dest.writeValue(id);
        dest.writeValue(sort);
        dest.writeValue(section_id);
        dest.writeString(name);
        dest.writeValue(deleted);
    }

    @Override
    public int describeContents() {
        // 0, as no file descriptors are written.
        return 0;
    }

    public Integer getId() {
        return id;
    }

    public Integer getSort() {
        return sort;
    }

    public Integer getSection_id() {
        return section_id;
    }

    public String getName() {
        return name;
    }

    public Integer getDeleted() {
        return deleted;
    }
}
