/*
 * Holds one forecast slot: temperature and wind_speed as Doubles (windSpeed in Java) and an icon
 * string. _15 and _21 extend it with no members of their own, so all three slots share these keys
 * and getters.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class _9 {

    @SerializedName("temperature")
    @Expose
    private Double temperature;
    @SerializedName("wind_speed")
    @Expose
    private Double windSpeed;
    @SerializedName("icon")
    @Expose
    private String icon;

    public Double getTemperature() {
        return temperature;
    }

    public Double getWindSpeed() {
        return windSpeed;
    }

    public String getIcon() {
        return icon;
    }
}
