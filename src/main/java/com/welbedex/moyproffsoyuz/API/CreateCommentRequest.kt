/*
 * Gson-mapped request carrying a comment message; docId is written under the JSON key journal_id.
 */
package com.welbedex.moyproffsoyuz.API

import com.google.gson.annotations.SerializedName

data class CreateCommentRequest(
    @SerializedName("pass_token") var token : String,
    @SerializedName("journal_id") var docId : Int,
    @SerializedName("message") var message : String,
)
