package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.JSON.CreateP2P;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of setReadP2p (and the "response" part of P2PRoot): {"response":{"code":200}}.
 */
public class RootResponse {

    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    /**
     * The server's own status code; 200 when the request was carried out.
     */
    public static class Response {

        @SerializedName("code")
        @Expose
        private Integer code;

        public Integer getCode() {
            return code;
        }
    }
}
