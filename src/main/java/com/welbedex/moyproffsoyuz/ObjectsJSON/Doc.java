/*
 * Holds one document entry: ids, sort, description, path, name, the owning member_id and
 * docs_tab_id, a public value and a deleted value. No constructor or setter assigns the fields, so
 * they are filled only by reflective binding, and any left unset read as null.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Doc {

    private Integer id;
    private Integer sort;
    private String description;
    private String path;
    private String name;
    private Integer member_id;
    private Integer docs_tab_id;
    @SerializedName("public")
    @Expose
    private Integer _public;
    private Integer deleted;

    public Integer getId() {
        return id;
    }

    public Integer getSort() {
        return sort;
    }

    public String getDescription() {
        return description;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public Integer getMember_id() {
        return member_id;
    }

    public Integer getDocs_tab_id() {
        return docs_tab_id;
    }

    public Integer get_public() {
        return _public;
    }

    public Integer getDeleted() {
        return deleted;
    }
}
