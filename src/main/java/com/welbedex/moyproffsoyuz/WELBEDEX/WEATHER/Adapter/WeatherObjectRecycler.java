/*
 * One forecast entry whose package-private fields WeatherAdapter reads directly; the constructor's
 * parameter order differs from the field order.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.Adapter;

public class WeatherObjectRecycler {
    String time;
    String icon;
    double temperature;
    double wind_speed;
    public WeatherObjectRecycler(String time, double temperature, double wind_speed, String icon) {
        this.time=time;
        this.temperature=temperature;
        this.wind_speed=wind_speed;
        this.icon=icon;
    }
}
