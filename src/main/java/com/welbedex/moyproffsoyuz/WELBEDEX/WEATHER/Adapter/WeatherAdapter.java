/*
 * Binds a list of WeatherObjectRecycler forecast entries to rows showing time, temperature, wind
 * speed and a vector icon, with colors taken from the app's preference manager. onBindViewHolder
 * reads the entry at the row's position and turns its icon code into a drawable through
 * iconWeather before tinting it. The adapter keeps the list it is given by reference, so changes
 * to that list appear after the adapter is notified.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Helpers.IconDrawableConstructor;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.R;

import java.util.List;

public class WeatherAdapter extends RecyclerView.Adapter<WeatherAdapter.WeatherViewHolder> {

    List<WeatherObjectRecycler> data;
    Context context;
    public WeatherAdapter(List<WeatherObjectRecycler> data,Context context) {
        this.context=context;
        this.data=data;
    }

    @Override
    public WeatherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.weather_content_itim,parent,false);
        return new WeatherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WeatherViewHolder holder, int position) {

        // If any entry in the whole list is null, no row is bound at all, not just the null one,
        // so every row keeps what its layout or recycled state showed; getItemCount still counts
        // the nulls.
        if(!data.contains(null)) {
            // The entry's icon must not be null, since switching on a null String in iconWeather
            // throws NullPointerException.
            Drawable iconDef = iconWeather(data.get(position).icon);
            // SRC_ATOP tints the icon with the stored icon color; Color.parseColor throws
            // IllegalArgumentException if the stored string is not a valid color.
            iconDef.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), PorterDuff.Mode.SRC_ATOP);
            // The cast truncates toward zero, so 21.8 shows as "21°C" and -3.7 as "-3°C".
            holder.temperature.setText(String.valueOf((int) data.get(position).temperature) + "°C");
            // Wind speed is truncated the same way, so 4.9 shows as "4 " followed by the m_s
            // string.
            holder.speed.setText(String.valueOf((int) data.get(position).wind_speed) + " " + context.getString(R.string.m_s));
            holder.time.setText(String.valueOf(data.get(position).time));
            holder.time.setTextColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(), 0.5)));
            holder.temperanureWord.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
            holder.speedWord.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
            holder.imageWeather.setImageDrawable(iconDef);
            holder.devider_weather.setBackgroundColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(), 0.5)));

            // the last item gets a white divider
            if (data.size() - 1 == position) {
                // This runs after the translucent divider color is set, so it overrides it only at
                // position size - 1, for example position 4 of 5 entries.
                holder.devider_weather.setBackgroundColor(0xFFFFFFFF);
            }
        }

    }

    /**
     * Maps an icon code to a vector drawable. Day and night codes share one drawable for 04, 09,
     * 11, 13 and 50, and "03d" also gets weather_03n.
     */
    private Drawable iconWeather(String icon) {
        VectorDrawableCompat compar_V;
        switch (icon){

            case "01d"  :
                compar_V=VectorDrawableCompat.create(context.getResources(), R.drawable.weather_01d,null);
                break;
            case "01n"  :
                compar_V=VectorDrawableCompat.create(context.getResources(), R.drawable.weather_01n,null);
                break;
            case "02n"  :
                compar_V=VectorDrawableCompat.create(context.getResources(), R.drawable.weather_02n,null);
                break;
            case "02d"  :
                compar_V=VectorDrawableCompat.create(context.getResources(), R.drawable.weather_02d,null);
                break;
            case "03d"  :
                compar_V=VectorDrawableCompat.create(context.getResources(), R.drawable.weather_03n,null);
                break;
            case "03n"  :
                compar_V=VectorDrawableCompat.create(context.getResources(), R.drawable.weather_03n,null);
                break;
            case "04n"  :
                compar_V=VectorDrawableCompat.create(context.getResources(), R.drawable.weather_04,null);
                break;
            case "04d"  :
                compar_V=VectorDrawableCompat.create(context.getResources(), R.drawable.weather_04,null);
                break;
            case "09d"  :
                compar_V=VectorDrawableCompat.create(context.getResources(), R.drawable.weather_09,null);
                break;
            case "09n"  :
                compar_V=VectorDrawableCompat.create(context.getResources(), R.drawable.weather_09,null);
                break;
            case "10d"  :
                compar_V=VectorDrawableCompat.create(context.getResources(), R.drawable.weather_10d,null);
                break;
            case "10n"  :
                compar_V=VectorDrawableCompat.create(context.getResources(), R.drawable.weather_10n,null);
                break;
            case "11d"  :
                compar_V=VectorDrawableCompat.create(context.getResources(), R.drawable.weather_11,null);
                break;
            case "11n"  :
                compar_V=VectorDrawableCompat.create(context.getResources(), R.drawable.weather_11,null);
                break;
            case "13d"  :
                compar_V=VectorDrawableCompat.create(context.getResources(), R.drawable.weather_13,null);
                break;
            case "13n"  :
                compar_V=VectorDrawableCompat.create(context.getResources(), R.drawable.weather_13,null);
                break;
            case "50n"  :
                compar_V=VectorDrawableCompat.create(context.getResources(), R.drawable.weather_50,null);
                break;
            case "50d"  :
                compar_V=VectorDrawableCompat.create(context.getResources(), R.drawable.weather_50,null);
                break;
            // Any unlisted code shows the weather_01d drawable instead of failing.
            default:
                compar_V=VectorDrawableCompat.create(context.getResources(), R.drawable.weather_01d,null);
                break;
        }
        return compar_V;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Holds a row's views, looked up once when the row view is created, so binding does not repeat
     * findViewById.
     */
    public class WeatherViewHolder extends RecyclerView.ViewHolder{
        ImageView imageWeather ;
        View devider_weather;
        TextView  time ,temperanureWord, temperature,speed, speedWord;
        public WeatherViewHolder(View itemView) {
            super(itemView);
            imageWeather = (ImageView) itemView.findViewById(R.id.imageWeather) ;
            devider_weather =  itemView.findViewById(R.id.devider_weather);
            time = (TextView) itemView.findViewById(R.id.time);
            temperanureWord = (TextView)itemView.findViewById(R.id.temperanureWord);
            // temperature and speed receive the values, while temperanureWord and speedWord are
            // only recolored in onBindViewHolder.
            temperature = (TextView)itemView.findViewById(R.id.temperanure);
            speedWord = (TextView)itemView.findViewById(R.id.speedWord);
            speed = (TextView)itemView.findViewById(R.id.speed);
        }
    }
}
