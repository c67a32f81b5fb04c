/*
 * Holds one chat message for display: the sender, whether it is the current user's own message
 * (is_my), the text, the send time, photos, names, a status, and fields about an attached card.
 * Objects come from one of three constructors and are completed through setters. Any field a
 * constructor skips stays null, or 0 for the int fields messageId and cardId.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis;

public class MessageP2p {
    private int messageId;
    /**
     * Card data is spread over four fields: card_id is a String, cardId an int, card_url a Boolean
     * and cardUrl a String. No method keeps them in step, so code that reads one must know which
     * constructor or setter filled it.
     */
    private String card_id;
    private Integer p2p_id;
    private Integer member_id;
    private Boolean is_my;
    private String my_photo;
    private String friend_photo;
    private String friend_name;
    private String friendSurname;
    private String my_name;
    private String message;
    private Integer send_time;
    private Boolean isRead;
    private Integer status;
    private int cardId;
    private Boolean card_url;
    private String cardUrl;

    /**
     * Fills the conversation, sender, photo, name and status fields and the Boolean card_url. It
     * leaves messageId, card_id, cardId, cardUrl, friendSurname and isRead unset, so a message
     * built here returns 0 from getCardId().
     */
    public MessageP2p(Integer p2p_id, Integer member_id, Boolean card_url, Boolean is_my, String my_photo, String friend_photo,
                      String friend_name, String my_name, String message, Integer send_time, Integer status) {
        this.p2p_id = p2p_id;
        this.member_id = member_id;
        this.card_url = card_url;
        this.is_my = is_my;
        this.my_photo = my_photo;
        this.friend_photo = friend_photo;
        this.friend_name = friend_name;
        this.my_name = my_name;
        this.message = message;
        this.send_time = send_time;
        this.status = status;
    }

    /**
     * Shorter form for a card message that sets only member_id, cardId, is_my, message and
     * send_time. p2p_id, both photos, both names, status and card_url stay null.
     */
    public MessageP2p(Integer member_id, int cardId, Boolean is_my, String message, Integer send_time){
        this.member_id = member_id;
        this.cardId = cardId;
        this.is_my = is_my;
        this.message = message;
        this.send_time = send_time;
    }

    /**
     * Leaves every field at its default, for code that fills the object through setters.
     */
    public MessageP2p() {

    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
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

    /**
     * Returns the Boolean card_url, not the String URL, which is read through getCardUrl.
     */
    public Boolean getCard_url() {
        return card_url;
    }

    public void setCard_url(Boolean card_url) {
        this.card_url = card_url;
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

    public String getFriend_name() {
        return friend_name;
    }

    public void setFriend_name(String friend_name) {
        this.friend_name = friend_name;
    }

    public String getFriendSurname() {
        return friendSurname;
    }

    public void setFriendSurname(String friendSurname) {
        this.friendSurname = friendSurname;
    }

    public String getMy_name() {
        return my_name;
    }

    public void setMy_name(String my_name) {
        this.my_name = my_name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * send_time is an Integer and is null after the no-argument constructor, so unboxing it to an
     * int would throw a NullPointerException.
     */
    public Integer getSend_time() {
        return send_time;
    }

    public void setSend_time(Integer send_time) {
        this.send_time = send_time;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    /**
     * No constructor sets messageId, a primitive int, so it reads 0 until setMessageId is called.
     */
    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }
}
