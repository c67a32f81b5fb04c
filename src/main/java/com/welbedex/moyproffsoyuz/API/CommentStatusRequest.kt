/*
 * Gson request body carrying the event id for the comment status call.
 */
package com.welbedex.moyproffsoyuz.API

import com.google.gson.annotations.SerializedName

data class CommentStatusRequest(
        @SerializedName("event_id") var eventId: String
)
