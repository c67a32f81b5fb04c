/*
 * Drives the weather content of one tab: a row of up to three day labels and a RecyclerView of
 * weather rows. createDay fills the labels and highlights the first one. Tapping a label moves the
 * highlight to it, asks ModelWeather for that tab's rows for the tapped day and rebuilds the list.
 * createRecycler and updateRecycler show the rows they are given, or hide the list when there are
 * none. The class extends Fragment, but it gets every widget through its constructor and works on
 * them directly.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.View;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.Adapter.WeatherAdapter;
import com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.Adapter.WeatherObjectRecycler;
import com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.Model.ModelWeather;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class ViewWeatherContent extends Fragment {
    Context context;
    ModelWeather modelWeather;
    WeatherAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Tab whose rows are fetched on each day tap.
     */
    int tab_id;
    TextView One_Day, Two_Day, Three_Day;

    public ViewWeatherContent(Context context, RecyclerView recyclerView, TextView One_Day, TextView Two_Day, TextView Three_Day, int tab_id) {
        this.tab_id = tab_id;
        this.recyclerView = recyclerView;
        this.Two_Day = Two_Day;
        this.context = context;
        this.One_Day = One_Day;
        this.Three_Day = Three_Day;
        // Created once here and reused for every day lookup.
        modelWeather = new ModelWeather();

    }


    public void createRecycler(ArrayList<WeatherObjectRecycler> data) {
        // Null and empty input are treated alike: the list is hidden instead of being shown with
        // no rows.
        if (data != null && data.size() > 0) {
            showRecycler(data);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    public void createDay(ArrayList<String> data) {
        // A label past the list's size or with a null entry keeps its earlier text and style; with
        // one entry, only One_Day changes.
        if (data != null && data.size()>0) {
            if (data.get(0) != null) {
                One_Day.setText(data.get(0));
                // 24sp in the primary text color marks the selected day; the other labels use 20sp
                // in the secondary color, the same pair the click listener swaps.
                One_Day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                One_Day.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
            }
            if (data.size()>1 && data.get(1) != null) {
                Two_Day.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
                Two_Day.setText(data.get(1));
                Two_Day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

            }
            if (data.size()>2 && data.get(2) != null) {
                Three_Day.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
                Three_Day.setText(data.get(2));
                Three_Day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }
            // Listeners are attached only when at least one day arrived, and they are attached
            // even if the first entry was null.
            One_Day.setOnClickListener(dayListener);
            Three_Day.setOnClickListener(dayListener);
            Two_Day.setOnClickListener(dayListener);
        }
    }

    View.OnClickListener dayListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each branch enlarges the tapped label and shrinks the other two, so exactly one
            // stays highlighted. The tapped label's visible text is then passed as the day to
            // getWeatherContent, so the strings createDay sets decide what is looked up.
            if (v.equals(One_Day)) {
                One_Day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                One_Day.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
                Two_Day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                Two_Day.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
                Three_Day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                Three_Day.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
                showRecycler(modelWeather.getWeatherContent(tab_id, One_Day.getText().toString(), context, DB.mDB));
            }
            if (v.equals(Two_Day)) {
                Two_Day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                Two_Day.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
                One_Day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                One_Day.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
                Three_Day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                Three_Day.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
                // For example, if Two_Day shows the text from data.get(1), tapping it loads the
                // rows for tab_id and that text from DB.mDB.
                showRecycler(modelWeather.getWeatherContent(tab_id, Two_Day.getText().toString(), context, DB.mDB));
            }
            if (v.equals(Three_Day)) {
                Three_Day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                Three_Day.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
                Two_Day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                Two_Day.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
                One_Day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                One_Day.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
                showRecycler(modelWeather.getWeatherContent(tab_id, Three_Day.getText().toString(), context, DB.mDB));
            }
        }
    };

    public void updateRecycler(ArrayList<WeatherObjectRecycler> data) {
        // Takes the same path as the first fill, so an update with no rows hides the list.
        createRecycler(data);
    }

    private void showRecycler(List<WeatherObjectRecycler> data) {
        // A new adapter and a new layout manager are built on every call, replacing the old ones
        // rather than changing their data.
        adapter = new WeatherAdapter(data, context);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }
}
