/*
 * Gson-mapped request that names one comment by id, sent under the JSON key journal_comment_id.
 */
package com.welbedex.moyproffsoyuz.API

import com.google.gson.annotations.SerializedName

data class LikeCommentRequest(
    @SerializedName("pass_token") var token : String,
    @SerializedName("journal_comment_id") var commentId : Int
)
