package com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Object;

/**
 * One display row of a group chat: text, formatted time, author's fio and photo, and me = 1 for
 * the logged-in member's own message, 0 for anyone else's.
 */
public class MessageObject {
    private String message;
    private String time;
    private String name;
    private int me;
    private String photo;

    public MessageObject(String message, String time, String name, int me, String photo) {
        this.message = message;
        this.time = time;
        this.name = name;
        this.me = me;
        this.photo = photo;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public int getMe() {
        return me;
    }

    public String getPhoto() {
        return photo;
    }
}
