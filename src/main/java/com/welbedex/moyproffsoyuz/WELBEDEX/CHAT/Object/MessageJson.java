/*
 * Plain data holder for one chat message: its id, text, sender member id, chat room id and an
 * integer send time, all set through the constructor.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Object;

public class MessageJson {
    private Integer id;
    private String message;
    private Integer member_id;
    private Integer chat_room_id;
    /**
     * Chat room id and sent_time have getters but no setters, so they keep the values passed to
     * the constructor.
     */
    private int sent_time;

    public MessageJson(Integer id, String message, Integer member_id, Integer chat_room_id, int sent_time) {
        this.id = id;
        this.message = message;
        this.member_id = member_id;
        this.chat_room_id = chat_room_id;
        this.sent_time = sent_time;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }



    public Integer getChat_room_id() {
        return chat_room_id;
    }



    public Integer getMember_id() {
        return member_id;
    }

    public void setMember_id(Integer member_id) {
        this.member_id = member_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getSent_time() {
        return sent_time;
    }


}
