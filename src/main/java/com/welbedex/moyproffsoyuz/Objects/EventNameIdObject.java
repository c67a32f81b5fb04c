package com.welbedex.moyproffsoyuz.Objects;

/**
 * An event: its id and name.
 */
public class EventNameIdObject extends NameIdTabsObject {

    public EventNameIdObject(int id, String name) {
        super(id, name);
    }
}
