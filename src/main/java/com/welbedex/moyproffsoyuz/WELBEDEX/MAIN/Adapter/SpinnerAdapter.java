/*
 * Adapter for a spinner that lists event names. getView inflates a fresh row on every call,
 * ignoring any recycled view. It applies the "ip.ttf" asset font and the on-primary text colour
 * from preferences. It shows or hides both the row's badge icon and the activity's static calendar
 * badge, driven by the stored "new events" flag. getDropDownView builds the open-list rows from
 * the same layout, with black, left-aligned text and no badge handling.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<String> {
    Context context;
    ArrayList<String> eventsName;
    LayoutInflater inflter;

    public SpinnerAdapter(Context applicationContext, int resource, ArrayList<String> eventsName) {
        super(applicationContext, resource, eventsName);
        this.context = applicationContext;
        this.eventsName = eventsName;
        inflter = (LayoutInflater.from(applicationContext));

    }

    @Override
    public int getCount() {
        return eventsName.size();
    }

    @Override
    public String getItem(int i) {
        return eventsName.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        view = inflter.inflate(R.layout.spinner_item_main, null);
        ImageView badgeIcon = view.findViewById(R.id.img_spinner);
        TextView eventName = view.findViewById(R.id.tv_with_font);
        // The typeface is created from assets again on every call.
        eventName.setTypeface(Typeface.createFromAsset(context.getAssets(), "ip.ttf"));
        eventName.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()));

        //set event name
        eventName.setText(eventsName.get(position));

        // set badge
        badgeIcon.setImageDrawable(VectorDrawableCompat.create(
                context.getResources(), R.drawable.icon_notification, null));
        //get badge visibility
        boolean getNewEvent = MyApplication.getInstance().getPrefManager().getNewEvents();
        // Drawing the selected row also updates MainActivity's calendar badge.
        // MainActivity.img_calendar_badge must therefore be set before the spinner is drawn.
        if (getNewEvent) {
            MainActivity.img_calendar_badge.setVisibility(View.VISIBLE);
            badgeIcon.setVisibility(View.VISIBLE);
        } else {
            MainActivity.img_calendar_badge.setVisibility(View.GONE);
            badgeIcon.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public View getDropDownView(
            int position, View convertView, ViewGroup parent) {
        convertView = inflter.inflate(R.layout.spinner_item_main, null);
        LinearLayout root = convertView.findViewById(R.id.root);
        TextView label = convertView.findViewById(R.id.tv_with_font);
        label.setTypeface(Typeface.createFromAsset(context.getAssets(), "ip.ttf"));
        label.setText(eventsName.get(position));
        label.setTextColor(Color.BLACK);
        // The badge icon in dropdown rows keeps whatever visibility the layout inflates with.
        root.setGravity(Gravity.LEFT);
        return convertView;
    }
}
