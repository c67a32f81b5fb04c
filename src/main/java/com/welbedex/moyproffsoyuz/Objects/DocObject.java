package com.welbedex.moyproffsoyuz.Objects;

/**
 * A document: _public is 1 when it may be saved to the device.
 */
public class DocObject {
    private String title;
    private String url;
    private int _public;

    public DocObject(String description, String title, String url, int _public) {
        this.title = title;
        this.url = url;
        this._public = _public;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int get_public() {
        return _public;
    }
}
