/*
 * Declares the Retrofit endpoints for journal comments. Each one posts a JSON body to a path
 * relative to the client's base URL and returns an RxJava Single that emits the parsed reply once.
 */
package com.welbedex.moyproffsoyuz.API

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface API {

    @Headers("Content-Type: application/json")
    @POST("getJournalComment")
    fun getComments(@Body request: CommentsRequest): Single<CommentResponse>

    @Headers("Content-Type: application/json")
    @POST("getStatusComment")
    fun getStatusComment(@Body request: CommentStatusRequest): Single<SimpleBooleanResponse>

    @Headers("Content-Type: application/json")
    @POST("journalCommentCreate")
    fun createComment(@Body request: CreateCommentRequest): Single<SimpleResponse>

    @Headers("Content-Type: application/json")
    @POST("journalCommentLike")
    fun likeComment(@Body request: LikeCommentRequest): Single<SimpleResponse>
}
