/*
 * Pairs an update timestamp with a list of MessageJson entries.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Object;

import java.util.ArrayList;
import java.util.List;

public class MessageToSend {
    private int timestamp;//дата обновления
    /**
     * getMessages returns this same list, not a copy.
     */
    private List<MessageJson> messages = new ArrayList<>();

    public List<MessageJson> getMessages() {
        return messages;
    }

    public int getTimestamp() {
        return timestamp;
    }
}
