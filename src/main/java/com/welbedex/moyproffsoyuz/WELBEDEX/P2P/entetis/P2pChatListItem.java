/*
 * Holds one row of a chat list: the conversation and member ids, the friend's status, avatar, name
 * and surname, the last message's text, avatar and time, a card id, and read and deleted markers.
 * Only the implicit empty constructor exists, so values arrive through setters and unset fields
 * read 0 or null.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis;

public class P2pChatListItem {

    private int p2pId;
    private int member_id;
    private String memberStatus;
    private String friendAvatar;
    private String lastMessageAvatar;
    private String friendName;
    private String friendSurname;
    private String lastMessageText;
    /**
     * A primitive int, so unlike the Integer send times in P2P and MessageP2p it can never be
     * null.
     */
    private int timeLastMessage;
    /**
     * cardId defaults to 0, so this class cannot tell a row that never had setCardId called from
     * one set to 0.
     */
    private int cardId;
    /**
     * isRead and isDeleted are ints rather than booleans, and the class gives no meaning to
     * particular values. A fresh object reports 0 for both, the same value a caller may set on
     * purpose.
     */
    private int isRead;
    private int isDeleted;

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public int getP2pId() {
        return p2pId;
    }

    public void setP2pId(int p2pId) {
        this.p2pId = p2pId;
    }

    public String getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(String memberStatus) {
        this.memberStatus = memberStatus;
    }

    public String getFriendAvatar() {
        return friendAvatar;
    }

    public void setFriendAvatar(String friendAvatar) {
        this.friendAvatar = friendAvatar;
    }

    public String getLastMessageAvatar() {
        return lastMessageAvatar;
    }

    public void setLastMessageAvatar(String lastMessageAvatar) {
        this.lastMessageAvatar = lastMessageAvatar;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getFriendSurname() {
        return friendSurname;
    }

    public void setFriendSurname(String friendSurname) {
        this.friendSurname = friendSurname;
    }

    public String getLastMessageText() {
        return lastMessageText;
    }

    public void setLastMessageText(String lastMessageText) {
        this.lastMessageText = lastMessageText;
    }

    public int getTimeLastMessage() {
        return timeLastMessage;
    }

    public void setTimeLastMessage(int timeLastMessage) {
        this.timeLastMessage = timeLastMessage;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }
}
