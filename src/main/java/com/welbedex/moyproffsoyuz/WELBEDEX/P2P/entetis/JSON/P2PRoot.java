/*
 * Gson model of a response that adds a "data" object to the response code it inherits from
 * RootResponse.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.JSON;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.JSON.CreateP2P.RootResponse;

/**
 * Answer of getAllP2pMessages and createP2pWithMember: {"response":{"code":..},"data":{..}}.
 */
public class P2PRoot extends RootResponse {

    /**
     * Stays null when the JSON has no "data" key.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
