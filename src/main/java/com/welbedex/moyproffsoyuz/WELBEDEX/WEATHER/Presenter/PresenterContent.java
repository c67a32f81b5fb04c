/*
 * Shows the forecast of one weather tab. create() and refresh() both load the slots of the tab's
 * earliest stored date with getWeatherContentFirst and the list of its dates with getWeatherDay,
 * then pass them to the view's createRecycler and createDay. setId and setView must come before
 * create(), which uses the view without a null check.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.Presenter;

import android.content.Context;

import com.welbedex.moyproffsoyuz.Abstract.AbstractPresenter;
import com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.Adapter.WeatherObjectRecycler;
import com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.Model.ModelWeather;
import com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.View.ViewWeatherContent;
import com.welbedex.moyproffsoyuz.Helpers.DB;

import java.util.ArrayList;

public class PresenterContent extends AbstractPresenter {
    Context context;
    ModelWeather provider;
    ViewWeatherContent viewContent;
    /**
     * The tab's _id in the weather table, which also keys its rows in weather_content; 0 until
     * setId is called.
     */
    public int id;
    String day;
    ArrayList<WeatherObjectRecycler> data;
    public void setId(int id) {
        this.id = id;
    }
    public void setView(ViewWeatherContent view) {
        this.viewContent = view;
    }
    public PresenterContent(Context context) {
        super(context);
        this.context=context;
        provider = new ModelWeather();
    }

    @Override
    public void create() {data = provider.getWeatherContentFirst(id,context, DB.mDB);
        ArrayList<String> day = provider.getWeatherDay(id,context,DB.mDB);
        viewContent.createRecycler(data);
        viewContent.createDay(day);
    }

    @Override
    public void refresh() {
        data = provider.getWeatherContentFirst(id,context,DB.mDB);
        if (viewContent != null) {
            viewContent.createRecycler(data);
            ArrayList<String> day = provider.getWeatherDay(id,context,DB.mDB);
            viewContent.createDay(day);
        }
    }
}
