package com.welbedex.moyproffsoyuz.Objects;

/**
 * A photo of a user gallery tab: full image and preview URLs.
 */
public class UserPhotoGalleryObject {
    private String name;
    private String img;
    private String preview;

    public UserPhotoGalleryObject(int id, int tab_id, String name, String img, String preview) {
        this.name = name;
        this.img = img;
        this.preview = preview;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getPreview() {
        return preview;
    }
}
