/*
 * Holds one search hit, with one constructor per kind, each filling a different subset of fields.
 * Several constructors differ only in the order of their parameter types, e.g. member takes (int,
 * String, String, String) while info takes (String, String, int, String). Fields a constructor
 * does not set keep their defaults.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.Search;

/**
 * One search result. kind tells the group ("member", "company", "programs", "docs", "infos",
 * "section"); type is the section type that opens it.
 */
public class SearchObject {
    private int id;
    private String kind;
    /**
     * Defaults of "" mean getters return an empty string, not null, for kinds that do not set
     * them. A member hit, for example, has getType(), getUrl() and getDescription() all returning
     * "".
     */
    private String type = "";
    private String name;
    private String url = "";
    private int _public;
    private String description = "";
    private String icon_for_item_search = "";

    // member
    public SearchObject(int id, String kind, String photo, String fio) {
        this.id = id;
        this.kind = kind;
        this.name = fio;
    }

    // company
    public SearchObject(String kind, String type, int id, String name, String description) {
        this.kind = kind;
        this.type = type;
        this.id = id;
        this.name = name;
        this.description = description;
    }

    // program
    public SearchObject(String kind, String type, String title, int id) {
        this.kind = kind;
        this.type = type;
        this.name = title;
        this.id = id;
    }

    // doc
    public SearchObject(String kind, String type, String filename, String url, int _public) {
        this.kind = kind;
        this.type = type;
        this.name = filename;
        this.url = url;
        this._public = _public;
    }

    // info
    public SearchObject(String kind, String image, int id, String header) {
        this.kind = kind;
        this.id = id;
        this.name = header;
    }

    // section
    public SearchObject(int id, String kind, String icon_for_item_search, String name, String description, String type) {
        this.id = id;
        this.kind = kind;
        this.icon_for_item_search = icon_for_item_search;
        this.name = name;
        this.description = description;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int get_public() {
        return _public;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon_for_item_search() {
        return icon_for_item_search;
    }
}
