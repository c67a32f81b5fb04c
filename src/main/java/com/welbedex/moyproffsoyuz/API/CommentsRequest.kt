/*
 * Gson body that asks for limit journal comments starting at offset, sent with the pass token.
 */
package com.welbedex.moyproffsoyuz.API

import com.google.gson.annotations.SerializedName

data class CommentsRequest(
        @SerializedName("pass_token") var token: String,
        @SerializedName("journal_id") var docId: Int,
        @SerializedName("offset") var offset: Int,
        @SerializedName("limit") var limit: Int
)
