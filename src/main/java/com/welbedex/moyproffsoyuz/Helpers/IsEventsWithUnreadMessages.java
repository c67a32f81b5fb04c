package com.welbedex.moyproffsoyuz.Helpers;

import android.content.Context;

import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Model.ModelP2P;

/**
 * Tells from the table events_with_unread_messages (filled by the sync) whether an event's
 * messages have all been read.
 */
public class IsEventsWithUnreadMessages {

    /**
     * True when the event is not among the events with unread messages.
     */
    public boolean isRead(int eventId, Context context) {
        return !new ModelP2P().getEventIdWithUnreadMessages(context, DB.mDB).contains(eventId);
    }
}
