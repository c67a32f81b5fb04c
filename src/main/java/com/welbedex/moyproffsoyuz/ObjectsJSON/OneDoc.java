/*
 * Holds one document with its id, name, url, section_id and public value, read through getters
 * only.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OneDoc {

    private Integer id;
    private String name;
    private String url;
    private Integer section_id;
    @SerializedName("public")
    @Expose
    private Integer _public;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public Integer getSection_id() {
        return section_id;
    }

    public Integer get_public() {
        return _public;
    }
}
