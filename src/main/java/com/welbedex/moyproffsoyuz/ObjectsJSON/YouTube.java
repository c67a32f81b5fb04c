package com.welbedex.moyproffsoyuz.ObjectsJSON;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YouTube {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("sort")
    @Expose
    private Integer sort;
    @SerializedName("section_id")
    @Expose
    private Integer sectionId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("img")
    @Expose
    private String img;
    @SerializedName("video_id")
    @Expose
    private String videoId;
    @SerializedName("deleted")
    @Expose
    private Integer deleted;

    public Integer getId() {
        return id;
    }

    public Integer getSort() {
        return sort;
    }

    public Integer getSectionId() {
        return sectionId;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getVideoId() {
        return videoId;
    }

    public Integer getDeleted() {
        return deleted;
    }
}
