/*
 * Gson model of one P2P message. Every field except success is a boxed Integer or a String, which
 * stays null when its key is absent, so callers must check before unboxing, e.g.
 * getId().intValue().
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.JSON;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One message of data.p2p_messages, and the answer of saveP2pMessage (which carries success).
 */
public class P2pMessage {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("p2p_id")
    @Expose
    private Integer p2pId;
    @SerializedName("sent_time")
    @Expose
    private Integer sentTime;
    @SerializedName("card_id")
    @Expose
    private Integer cardId;
    @SerializedName("from_member_id")
    @Expose
    private Integer fromMemberId;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * A primitive, so a JSON object without a "success" key, such as a message inside a list,
     * reads as false rather than null.
     */
    @SerializedName("success")
    @Expose
    private boolean success;

    public Integer getId() {
        return id;
    }

    public Integer getP2pId() {
        return p2pId;
    }

    public Integer getSentTime() {
        return sentTime;
    }

    public Integer getCardId() {
        return cardId;
    }

    public Integer getFromMemberId() {
        return fromMemberId;
    }

    public String getMessage() {
        return message;
    }

    public boolean getSuccess() {
        return success;
    }
}
