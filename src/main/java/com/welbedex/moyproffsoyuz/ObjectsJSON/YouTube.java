/*
 * Holds one video entry: id, sort, section_id as sectionId, name, img, video_id as videoId, and
 * deleted. @SerializedName fixes each JSON key, so the Java names can differ from the keys. The
 * constructor replaces the default one, and values it is not given come only from reflective
 * binding.
 */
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

    /**
     * List form read back from the you_tube table; deleted stays null.
     */
    public YouTube(int id, int sort, int sectionId, String name, String img, String videoId) {
        // The int arguments are autoboxed, so a constructed entry has non-null id, sort and
        // sectionId; name, img and videoId are stored as given, null included.
        this.id = id;
        this.sort = sort;
        this.sectionId = sectionId;
        this.name = name;
        this.img = img;
        this.videoId = videoId;
    }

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
