package com.welbedex.moyproffsoyuz.Objects;

/**
 * A chat room: its id and name.
 */
public class ChatRoomObject extends NameIdTabsObject {

    public ChatRoomObject(int id, String name) {
        super(id, name);
    }
}
