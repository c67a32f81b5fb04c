/*
 * Records the latest message of one conversation: the conversation id, the sender's member id, the
 * send time and the text. Only the implicit empty constructor exists, so the three ints read 0 and
 * message reads null until their setters run.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis;

public class P2pLastMessageItem {
    private int p2pId;
    private int fromMemberId;
    private int sendTime;
    private String message;

    public int getP2pId() {
        return p2pId;
    }

    public void setP2pId(int p2pId) {
        this.p2pId = p2pId;
    }

    public int getFromMemberId() {
        return fromMemberId;
    }

    public void setFromMemberId(int fromMemberId) {
        this.fromMemberId = fromMemberId;
    }

    public int getSendTime() {
        return sendTime;
    }

    public void setSendTime(int sendTime) {
        this.sendTime = sendTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
