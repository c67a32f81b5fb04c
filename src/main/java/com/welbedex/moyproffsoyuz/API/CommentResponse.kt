/*
 * Gson model of one page of comments, where offset and total count describe the page and data
 * holds one Data item per comment.
 */
package com.welbedex.moyproffsoyuz.API

import com.google.gson.annotations.SerializedName

data class CommentResponse(
        @SerializedName("currentOffset") var currentOffset: Int,
        @SerializedName("totalCount") var totalCount: Int,
        @SerializedName("data") var data: MutableList<Data>)
{

    /**
     * The like count arrives as a numeric string. The adapter treats isLiked 1 as liked and any
     * other value as not liked, and shows an overlay for an id of -1.
     */
    class Data(
        @SerializedName("id") var id: Int,
        @SerializedName("created_at") var dateOfCreation: String,
        @SerializedName("message") var message: String,
        @SerializedName("name") var userName: String,
        @SerializedName("surname") var userSurname: String,
        @SerializedName("patronymic") var userPatronymic: String,
        @SerializedName("count_like") var countLike: String,
        @SerializedName("photo") var userPhoto: String,
        @SerializedName("is_like") var isLiked: Int
    )

}
