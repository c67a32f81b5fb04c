/*
 * Declares the Retrofit contract for the app's server API. Each method maps to one endpoint path,
 * resolved against the base URL of the Retrofit instance that creates it. Each returns a Call that
 * sends nothing until execute() or enqueue() is invoked, and a Call runs only once. Most methods
 * POST form-encoded fields, two upload files as multipart bodies, and two use GET. Most requests
 * carry pass_token and language. The converter registered on that Retrofit instance turns the body
 * into the declared type; the builders shown register Gson.
 */
package com.welbedex.moyproffsoyuz.internet;

import com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Object.MessageToSend;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.JSON.CreateP2P.RootResponse;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.JSON.P2PRoot;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.JSON.P2pMessage;
import com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.Internet.Object.WeatherUpdate;
import com.welbedex.moyproffsoyuz.ObjectsJSON.MainJSON;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation at runtime through retrofit.create(Link.class). The callers
 * shown build a new Retrofit for each request rather than sharing one.
 */
public interface Link {
    /**
     * Form fields are URL-encoded into the request body, and a field whose value is null is left
     * out rather than sent empty. sendVote and sendMultyVote take identical arguments and differ
     * only in the endpoint path, so picking the wrong method sends the same data to a different
     * handler.
     */
    @FormUrlEncoded
    @POST("recordVotesResults")
    Call<String> sendVote(@Field("pass_token") String pass_token,
                          @Field("content") String content,
                          @Field("token") String token,
                          @Field("language") String language);

    @FormUrlEncoded
    @POST("recordMultiVotesResults")
    Call<String> sendMultyVote(@Field("pass_token") String pass_token,
                               @Field("content") String content,
                               @Field("token") String token,
                               @Field("language") String language);

    /**
     * subscribeToProgram and subscribeToTournament have the same shape: an id plus an int deleted
     * flag. Both ints are sent as decimal text, so deleted=1 and deleted=0 differ only in that
     * value.
     */
    @FormUrlEncoded
    @POST("subscribeToProgram")
    Call<String> sendSubscribe(@Field("pass_token") String pass_token,
                               @Field("program_id") int program_id,
                               @Field("deleted") int deleted,
                               @Field("language") String language);

    @FormUrlEncoded
    @POST("subscribeToTournament")
    Call<String> sendsubscribeToTournament(@Field("pass_token") String pass_token,
                                   @Field("tournament_id") int tournament_id,
                                   @Field("deleted") int deleted,
                                   @Field("language") String language);

    @FormUrlEncoded
    @POST("recordWordToCloud")
    Call<String> recordWordToCloud(
            @Field("section_id") int section_id,
            @Field("word") String word,
            @Field("pass_token") String pass_token
    );

    /**
     * Unlike the neighbouring rating calls, this one carries token but no pass_token, along with
     * both item_id and section_id.
     */
    @FormUrlEncoded
    @POST("recordRatingResult")
    Call<String> sendVideoReiting(@Field("token") String token,
                                  @Field("item_id") int item_id,
                                  @Field("section_id") int section_id,
                                  @Field("rating") int rating,
                                  @Field("language") String language);


    /**
     * The endpoint is recordRatingResults, plural, which differs by one letter from
     * recordRatingResult used by sendVideoReiting.
     */
    @FormUrlEncoded
    @POST("recordRatingResults")
    Call<String> sendReiting(@Field("pass_token") String pass_token,
                             @Field("question_id") int question_id,
                             @Field("rating") int rating,
                             @Field("token") String token,
                             @Field("language") String language);

    @FormUrlEncoded
    @POST("savequizanswer")
    Call<String> sendQuiz(@Field("pass_token") String pass_token,
                          @Field("answer_id") int answer_id,
                          @Field("is_correct") int is_correct,
                          @Field("language") String language);

    @FormUrlEncoded
    @POST("recordQuestionResult")
    Call<String> sendQuestionFromMemberList(
            @Field("content") String content,
            @Field("section_id") int section_id,
            @Field("pass_token") String pass_token,
            @Field("to_member_id") int to_member_id,
            @Field("language") String language);

    @FormUrlEncoded
    @POST("interview")
    Call<String> sendInterview(@Field("content") String content,
                               @Field("section_id") int section_id,
                               @Field("pass_token") String pass_token,
                               @Field("language") String language);

    /**
     * Gson maps the JSON body onto MainJSON. Here timestamp and version travel as strings, so the
     * caller formats them before the call.
     */
    @FormUrlEncoded
    @POST("getAll")
    Call<MainJSON> getData(@Field("pass_token") String pass_token,
                           @Field("uniqid") String uniqid,
                           @Field("token") String token,
                           @Field("timestamp") String timestamp,
                           @Field("version") String version,
                           @Field("language") String language);

    /**
     * The Java parameter is called timestamp, but the value is sent under the form key updated_at;
     * the server only sees the key in the annotation.
     */
    @FormUrlEncoded
    @POST("getWeatherUpdates")
    Call<WeatherUpdate> getWeather(@Field("pass_token") String pass_token,
                                   @Field("updated_at") String timestamp,
                                   @Field("language") String language);

    /**
     * Here timestamp is an int, while getData takes it as a String; both end up as plain text in
     * the form body.
     */
    @FormUrlEncoded
    @POST("getChatMessages")
    Call<MessageToSend> getChatMessages(@Field("pass_token") String pass_token,
                                     @Field("timestamp") int timestamp,
                                     @Field("language") String language);


    /**
     * status is a boxed Integer, so passing null drops send_push from the request entirely instead
     * of sending 0.
     */
    @FormUrlEncoded
    @POST("setUpSendPush")
    Call<String> setUpSendPush(@Field("pass_token") String pass_token,
                               @Field("send_push") Integer status,
                               @Field("language") String language);

    @FormUrlEncoded
    @POST("saveChatMessage")
    Call<String> saveChatMessage(@Field("pass_token") String pass_token,
                                 @Field("chatroom_id") int chatroom_id,
                                 @Field("message") String message,
                                 @Field("language") String language);

    @Multipart
    @POST("setMemberPhoto")
    Call<String> uploadUserPhoto(@Part("pass_token") String pass_token,
                                 @Part MultipartBody.Part file,
                                 @Part("language") String language);

    @FormUrlEncoded
    @POST("setMemberDescription")
    Call<String> setMemberDescription(@Field("pass_token") String pass_token,
                                      @Field("surname") String surname,
                                      @Field("patronymic") String patronymic,
                                      @Field("name") String name,
                                      @Field("phone_no") String phone_no,
                                      @Field("description") String description,
                                      @Field("language") String language);

    /**
     * Retrofit URL-encodes the os value and puts it in place of {os} in the path; a null os makes
     * Retrofit throw when the request is built. LoadApkRetrofit calls this to get the APK address.
     */
    @GET("getDownloadLink/{os}")
    Call<String> getDownloadLink(@Path("os") String os);

    @FormUrlEncoded
    @POST("recordProgramRating")
    Call<String> sendProgramRating(@Field("pass_token") String pass_token,
                          @Field("program_id") int program_id,
                          @Field("rating") int rating,
                          @Field("language") String language);

    @FormUrlEncoded
    @POST("resetMemberPassword")
    Call<String> resetMemberPassword(@Field("email") String email,
                                     @Field("language") String language);

    /**
     * The path contains a slash, so it resolves under the base URL as two segments. tab_id is sent
     * as an int part next to the string parts.
     */
    @Multipart
    @POST("user_photo_gallery/upload_photo")
    Call<String> uploadPhoto(  @Part("pass_token") String pass_token,
                               @Part("tab_id") int tab_id,
                               @Part("name") String name,
                               @Part MultipartBody.Part file,
                               @Part("language") String language);

    @FormUrlEncoded
    @POST("deletePushFromHistory")
    Call<String> sendDeletePush(@Field("push_id") int push_id,
                                @Field("pass_token") String pass_token,
                                @Field("language") String language);

    @FormUrlEncoded
    @POST("setReadPush")
    Call<String> setReadPush(@Field("pass_token") String pass_token,
                             @Field("push_id") int push_id,
                             @Field("language") String language);

    /**
     * None of the P2P calls send language. createP2pWithMember and getAllP2pMessages both parse
     * their response into P2PRoot.
     */
    @FormUrlEncoded
    @POST("createP2pWithMember")
    Call<P2PRoot> createP2pWithMember(@Field("pass_token") String pass_token,
                                 @Field("with_member_id") int with_member_id,
                                 @Field("event_id") int event_id);

    @FormUrlEncoded
    @POST("saveP2pMessage")
    Call<P2pMessage> saveP2pMessage(@Field("pass_token") String pass_token,
                                    @Field("message") String message,
                                    @Field("card_id") int card_id,
                                    @Field("to_member_id") int to_member_id,
                                    @Field("p2p_id") int p2p_id);

    @GET("getAllP2pMessages")
    Call<P2PRoot> getAllP2pMessages(@Query("pass_token") String pass_token,
                              @Query("timestamp") int timestamp,
                              @Query("event_id") int event_id);


    @Deprecated
    @FormUrlEncoded
    @POST("setStatusPToP")
    Call<String> setStatusPToP(@Field("pass_token") String pass_token,
                               @Field("status_p2p") String status_p2p);


    @FormUrlEncoded
    @POST("setStatusP2pFromMP")
    Call<String> setStatusP2pFromMP(@Field("pass_token") String pass_token,
                               @Field("event_id") int event_id,
                               @Field("status") String status);

    /**
     * This is the only call whose body is parsed into RootResponse.
     */
    @FormUrlEncoded
    @POST("setReadP2p")
    Call<RootResponse> setReadP2p(@Field("pass_token") String pass_token,
                               @Field("p2p_id") int p2p_id);

    @FormUrlEncoded
    @POST("qrCodeFromClients")
    Call<String> qrCode(@Field("pass_token") String pass_token,
                        @Field("content") String content,
                        @Field("language") String language);

    /**
     * Exchanges login and password for a pass token, with the response declared as String. Like
     * resetMemberPassword, it sends no pass_token of its own.
     */
    @FormUrlEncoded
    @POST("getPassToken")
    Call<String> getPassToken(@Field("login") String login,
                        @Field("password") String password,
                        @Field("language") String language);
}
