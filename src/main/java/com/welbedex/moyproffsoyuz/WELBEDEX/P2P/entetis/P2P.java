/*
 * Describes one conversation as shown in a list: its id, a member id, flags for new, card, own and
 * deleted, both photos and names, and the latest message text with its send time. Fields are set
 * through the twelve-argument constructor or through setters after the empty one. All fields are
 * wrappers or Strings, so anything not set reads null.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis;

public class P2P {

    private Integer p2p_id;
    private Integer member_id;
    private Boolean is_delete;

    /**
     * These are Boolean wrappers, not primitives. getIs_new() on an object from the empty
     * constructor returns null, and using that directly in an if condition throws a
     * NullPointerException on unboxing.
     */
    private Boolean is_new;
    private Boolean is_card;
    private Boolean is_my;

    private String my_photo;
    private String friend_photo;

    private String friend_name;
    private String my_name;
    private String last_message;
    /**
     * This Integer send time is paired with last_message, and the class ties it to no clock or
     * unit.
     */
    private Integer send_time;


    public P2P() {
    }

    /**
     * is_delete is the last argument but is assigned first. Three Booleans come before the photos
     * and a fourth comes at the end, so new P2P(1, 2, true, false, true, ..., false) sets is_new
     * true, is_card false, is_my true and is_delete false. Positions must be matched with care.
     */
    public P2P(Integer p2p_id, Integer member_id, Boolean is_new, Boolean is_card, Boolean is_my, String my_photo, String friend_photo, String friend_name, String my_name, String last_message, Integer send_time, Boolean is_delete) {
        this.p2p_id = p2p_id;
        this.member_id = member_id;
        this.is_delete = is_delete;
        this.is_new = is_new;
        this.is_card = is_card;
        this.is_my = is_my;
        this.my_photo = my_photo;
        this.friend_photo = friend_photo;
        this.friend_name = friend_name;
        this.my_name = my_name;
        this.last_message = last_message;
        this.send_time = send_time;
    }



    public Integer getP2p_id() {
        return p2p_id;
    }

    public void setP2p_id(Integer p2p_id) {
        this.p2p_id = p2p_id;
    }

    public Integer getMember_id() {
        return member_id;
    }

    public void setMember_id(Integer member_id) {
        this.member_id = member_id;
    }

    public Boolean getIs_new() {
        return is_new;
    }

    public void setIs_new(Boolean is_new) {
        this.is_new = is_new;
    }

    public Boolean getIs_card() {
        return is_card;
    }

    public void setIs_card(Boolean is_card) {
        this.is_card = is_card;
    }

    public Boolean getIs_my() {
        return is_my;
    }

    public void setIs_my(Boolean is_my) {
        this.is_my = is_my;
    }

    public String getMy_photo() {
        return my_photo;
    }

    public void setMy_photo(String my_photo) {
        this.my_photo = my_photo;
    }

    public String getFriend_photo() {
        return friend_photo;
    }

    public void setFriend_photo(String friend_photo) {
        this.friend_photo = friend_photo;
    }

    public String getLast_message() {
        return last_message;
    }

    public void setLast_message(String last_message) {
        this.last_message = last_message;
    }

    public Integer getSend_time() {
        return send_time;
    }

    public void setSend_time(Integer send_time) {
        this.send_time = send_time;
    }

    public String getFriend_name() {
        return friend_name;
    }

    public void setFriend_name(String friend_name) {
        this.friend_name = friend_name;
    }

    public String getMy_name() {
        return my_name;
    }

    public void setMy_name(String my_name) {
        this.my_name = my_name;
    }

    public Boolean getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(Boolean is_delete) {
        this.is_delete = is_delete;
    }
}
