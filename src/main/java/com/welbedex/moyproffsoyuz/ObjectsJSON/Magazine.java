/*
 * Data holder for a magazine entry: an id, a sort value, deleted and public flags, a section id,
 * an image URL, a document URL and a name.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Magazine {

    private Integer id;
    private Integer sort;
    private Integer deleted;
    @Expose
    @SerializedName("public")
    private Integer _public;
    private Integer section_id;
    private String url_img;
    private String url_doc;
    private String name;

    /**
     * The parameter order puts url_doc before url_img, the reverse of the field order, so callers
     * must not swap them. deleted and section_id stay null, and the int _public is autoboxed.
     */
    public Magazine(Integer id, Integer sort, String url_doc, String url_img, String name, int _public) {
        this.id = id;
        this.sort = sort;
        this._public = _public;
        this.url_doc = url_doc;
        this.url_img = url_img;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public Integer getSection_id() {
        return section_id;
    }

    public void setSection_id(Integer section_id) {
        this.section_id = section_id;
    }

    public String getUrl_img() {
        return url_img;
    }

    public void setUrl_img(String url_img) {
        this.url_img = url_img;
    }

    public String getUrl_doc() {
        return url_doc;
    }

    public void setUrl_doc(String url_doc) {
        this.url_doc = url_doc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer get_public() {
        return _public;
    }

    public void set_public(Integer _public) {
        this._public = _public;
    }

}
