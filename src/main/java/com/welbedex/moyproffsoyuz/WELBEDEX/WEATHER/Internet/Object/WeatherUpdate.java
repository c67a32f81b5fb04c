package com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.Internet.Object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of getWeatherUpdates: the locations changed since the sent updated_at, and the new stamp.
 */
public class WeatherUpdate {

    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("items")
    @Expose
    private List<Item> items;

    public String getUpdatedAt() {
        return updatedAt;
    }

    public List<Item> getItems() {
        return items;
    }
}
