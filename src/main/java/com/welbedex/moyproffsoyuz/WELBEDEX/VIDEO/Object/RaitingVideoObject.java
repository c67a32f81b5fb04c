/*
 * Plain holder for one row of the video table as ModelVideo reads it, with a getter and setter for
 * each field.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.VIDEO.Object;

//Класс - модель видео
public class RaitingVideoObject {

    String title;
    String path;
    /**
     * The boxed Integer fields can hold null. section_id stays null unless the seven-argument
     * constructor or setSection_id sets it.
     */
    Integer id_video;
    Integer raiting;
    Integer section_id;
    boolean is_sended;
    String path_to_image_preview;

    /**
     * Used by getAllVideo. section_id is left unset here.
     */
    public RaitingVideoObject(String title, String path, Integer id_video, Integer raiting, boolean is_sended,String path_to_image_preview) {
        this.title = title;
        this.path = path;
        this.id_video = id_video;
        this.raiting = raiting;
        this.is_sended = is_sended;
        this.path_to_image_preview = path_to_image_preview;
    }

    /**
     * Used by getAllVideoForSend, which also reads the row's section_id.
     */
    public RaitingVideoObject(String title, String path, Integer id_video, Integer raiting, boolean is_sended,String path_to_image_preview,Integer section_id) {
        this.title = title;
        this.path = path;
        this.id_video = id_video;
        this.raiting = raiting;
        this.is_sended = is_sended;
        this.path_to_image_preview = path_to_image_preview;
        this.section_id =section_id;
    }

    /**
     * Returns null for objects built with the six-argument constructor, so unboxing the result to
     * int would throw.
     */
    public Integer getSection_id() {
        return section_id;
    }

    public void setSection_id(Integer section_id) {
        this.section_id = section_id;
    }

    public String getPath_to_image_preview() {
        return path_to_image_preview;
    }

    public void setPath_to_image_preview(String path_to_image_preview) {
        this.path_to_image_preview = path_to_image_preview;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Integer getId_video() {
        return id_video;
    }

    public void setId_video(Integer id_video) {
        this.id_video = id_video;
    }

    /**
     * Holds the rating as a whole number, because ModelVideo reads the REAL column with getInt and
     * drops any fraction.
     */
    public Integer getRaiting() {
        return raiting;
    }

    public void setRaiting(Integer raiting) {
        this.raiting = raiting;
    }

    public boolean is_sended() {
        return is_sended;
    }

    public void setIs_sended(boolean is_sended) {
        this.is_sended = is_sended;
    }
}
