/*
 * Shows one weather location as a tab: it loads the stored Weather record for tab_id from the
 * local database, binds a presenter subscribed to the weather observer URI to a view that fills
 * the RecyclerView and three day labels, and marks the location on a map. Pull-to-refresh starts
 * two background download tasks that share the swipe layout. The MapView gets the fragment's
 * lifecycle events forwarded to it. init() must have created the map before onResume or onPause
 * reach it. Arguments written by newInstance are read back in onCreate.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.Internet.WeatherRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.Model.ModelWeather;
import com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.Presenter.PresenterContent;
import com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.View.ViewWeatherContent;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Weather;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;
import com.welbedex.moyproffsoyuz.internet.RetrofitUp;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class TabWeather extends AbstractFragment implements OnMapReadyCallback {

    ViewWeatherContent viewWeatherContent;
    PresenterContent presenterAdapterWeather;
    String Title,Data;
    MapView mMapView;
    ModelWeather modelWeather;
    int section_id, tab_id;
    Weather weather;
    NestedScrollView nestedScroll;
    RecyclerView recyclerView;
    TextView day_one, day_two, day_three;
    SwipeRefreshLayout weather_SwipeRefreshLayout;
    TextView no_data;

    /**
     * Stores the four values in the arguments Bundle, which Android keeps when it recreates the
     * fragment. onCreate reads them back under the same keys, so the key strings here and there
     * must match. The title is also passed to setTitle directly.
     */
    public static final TabWeather newInstance(String Data, String title, int section_id, int tab_id)
    {
        TabWeather fragment = new TabWeather();
        Bundle bundle = new Bundle(4);
        bundle.putInt("section_id", section_id);
        bundle.putInt("tab_id", tab_id);
        bundle.putString("title", title);
        bundle.putString("data", Data);
        fragment.setArguments(bundle);
        fragment.setTitle(title);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // These fields are filled before onCreateView runs, so tab_id is already set when the
        // weather record and the presenter use it.
        Title = getArguments().getString("title");
        Data = getArguments().getString("data");
        section_id= getArguments().getInt("section_id");
        tab_id= getArguments().getInt("tab_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_weather, container, false);

        // These are static views on MainActivity: while this tab is shown the floating button is
        // hidden and the back button is visible.
        MainActivity.fab.hide();
        MainActivity.btn_back.setVisibility(View.VISIBLE);

        no_data=(TextView)v.findViewById(R.id.tv_empty);

        nestedScroll=(NestedScrollView)v.findViewById(R.id.nestedScroll);

        modelWeather=new ModelWeather();

        // onMapReady later reads this record for its coordinates. It is reloaded each time the
        // view is created, not when a refresh finishes.
        weather=modelWeather.getWeather(getContext(),tab_id,DB.mDB);

        recyclerView=(RecyclerView)v.findViewById(R.id.recycler);
        mMapView = (MapView) v.findViewById(R.id.map);

        day_one=(TextView)v.findViewById(R.id.tv_day_one);
        day_two=(TextView)v.findViewById(R.id.tv_day_two);
        day_three=(TextView)v.findViewById(R.id.tv_day_three);


        // Checked for null because the layout may not contain this view. Any scroll hides the
        // floating button again, even if another screen showed it.
        if(nestedScroll!=null){
            nestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    MainActivity.fab.hide();
                }
            });
        }


        weather_SwipeRefreshLayout=(SwipeRefreshLayout)v.findViewById(R.id.weather_SwipeRefreshLayout);
        // A refresh starts RetrofitUp and WeatherRetrofit as two separate AsyncTasks. Both receive
        // this swipe layout, and WeatherRetrofit stops its refreshing animation when it finishes.
        weather_SwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {
                new RetrofitUp(weather_SwipeRefreshLayout,getActivity(),getActivity().getSupportFragmentManager()).execute();
                new WeatherRetrofit(weather_SwipeRefreshLayout,getActivity(),getActivity().getSupportFragmentManager()).execute();
            }
        });

        init();
        return v;
    }


    /**
     * A new ViewWeatherContent is built for every new view. The presenter field outlives the view,
     * so it is created and subscribed only once per fragment instance. After that, setId and
     * setView rebind it and create() starts loading the content.
     */
    private void init(){
        viewWeatherContent=new ViewWeatherContent(getContext(),recyclerView,day_one,day_two,day_three,tab_id);

        if (presenterAdapterWeather==null){
            presenterAdapterWeather=new PresenterContent(getContext());
            presenterAdapterWeather.subscrible(DownloadHelper.WEATHER_OBSERVER_URI);
        }

        presenterAdapterWeather.setId(tab_id);
        presenterAdapterWeather.setView(viewWeatherContent);
        presenterAdapterWeather.create();
        try {
            // MapsInitializer is called before the map factories used in onMapReady, such as
            // CameraUpdateFactory. onCreate(null) gives the map no saved state. getMapAsync later
            // calls onMapReady on this fragment.
            MapsInitializer.initialize(getActivity());
            mMapView.onCreate(null);
            mMapView.getMapAsync(this);
        }catch (InflateException e){
            e.printStackTrace();
        }

    }

    @Override
    public String getName() {
        return "Weather tab";
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The coordinates are turned into text with toString and then parsed. For example, a
        // latitude of 55.75 becomes the string "55.75" and then the double 55.75. A value that is
        // not a number throws NumberFormatException.
        double latitude = Double.valueOf(weather.getLatitude().toString());
        double longitude = Double.valueOf(weather.getLongue().toString());
        LatLng location = new LatLng(latitude, longitude);
        googleMap.addMarker(new MarkerOptions().position(location)
                .title(Title).snippet(Title));
        // The camera moves smoothly to the marker at zoom level 12, and the marker shows the tab
        // title.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(location).zoom(12).build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // MapView needs every lifecycle event forwarded to it. onPause and onResume
        // assume the view was created.
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroyView sets mMapView to null, so this check prevents a second onDestroy on a map
        // that is already gone.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The map writes its state into the same bundle before the fragment saves its own.
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding the view stops presenter updates from reaching views that no longer exist. The
        // presenter itself is kept and is rebound by init() on the next onCreateView.
        presenterAdapterWeather.setView(null);
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
    }
}
