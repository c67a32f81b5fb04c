package com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.Internet.Object;

import com.welbedex.moyproffsoyuz.ObjectsJSON.Weather;

/**
 * One location of the getWeatherUpdates answer; same JSON as a getAll weather row.
 */
public class Item extends Weather {

    public Integer getSectionId() {
        return getSection_id();
    }
}
