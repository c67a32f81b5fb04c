/*
 * Gson maps a JSON object onto this holder: the id and timestamp keys fill two numbers, and the
 * arrays under p2p and p2p_messages become typed lists of P2p and P2pMessage.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.JSON;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Data {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Held as Integer here, while P2p keeps its own timestamp as a String, so the two cannot be
     * compared directly.
     */
    @SerializedName("timestamp")
    @Expose
    private Integer timestamp;
    /**
     * Starts as an empty list, so when Gson builds this object through its default constructor and
     * the p2p key is absent, getP2p returns an empty list rather than null; setP2p can still
     * replace it with null.
     */
    @SerializedName("p2p")
    @Expose
    private List<P2p> p2p = new ArrayList<>();
    /**
     * Same empty default as p2p; each array element is read as a P2pMessage.
     */
    @SerializedName("p2p_messages")
    @Expose
    private List<P2pMessage> p2pMessages = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Integer timestamp) {
        this.timestamp = timestamp;
    }

    public List<P2p> getP2p() {
        return p2p;
    }

    public void setP2p(List<P2p> p2p) {
        this.p2p = p2p;
    }

    public List<P2pMessage> getP2pMessages() {
        return p2pMessages;
    }

    public void setP2pMessages(List<P2pMessage> p2pMessages) {
        this.p2pMessages = p2pMessages;
    }

}
