/*
 * Binds a list of Event objects to RecyclerView rows. Each row shows the event name and a
 * start–end day-of-month range, with the date block tinted in the event's primary color. The
 * holder handles row clicks and hands the clicked Event to a listener kept in a static field.
 * Because that field is static, the listener set last on any instance is the one every adapter
 * calls.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.CALENDAR.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.ObjectsJSON.Event;
import com.welbedex.moyproffsoyuz.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventViewHolder> {
    List<Event> data;
    Context context;

    public interface OnItemClickListener {
        void onItemClick(Event event);
    }

    /**
     * Static and shared by every EventAdapter, so setting it on a new adapter replaces it for all
     * existing ones too.
     */
    public static OnItemClickListener listener;

    // define setter
    public void setOnItemClickListener(OnItemClickListener listener) {
        EventAdapter.listener = listener;
    }

    public EventAdapter(ArrayList<Event> data, Context context) {
        this.data = data;
        this.context=context;
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.calendar_event_item, viewGroup, false);
        EventViewHolder pvh = new EventViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        holder.tv_event_name.setText(data.get(position).getName());
        // Color.parseColor throws IllegalArgumentException on an unrecognised color string, so a
        // malformed getColor_primary value fails the bind here.
        holder.tv_event_name.setTextColor(Color.parseColor(data.get(position).getColor_primary()));
        holder.tv_event_name.setTextColor(Color.BLACK);

        // Start and end are seconds, so they are scaled by 1000 to milliseconds. The "d" pattern
        // prints the day of month without a leading zero, so an event from the 3rd to the 15th
        // shows as "3 - 15" and the month is not shown.
        SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("d", Locale.getDefault());
        holder.tv_event_date.setText(dateFormatForMonth.format(data.get(position).getStart() * 1000L)+" - "+dateFormatForMonth.format(data.get(position).getEnd() * 1000L));
        holder.tv_event_date.setTextColor(Color.WHITE);

        // The cast needs the ll_event_date background to be a GradientDrawable. Tinting it changes
        // that drawable object directly on each bind.
        GradientDrawable bgShape = (GradientDrawable) holder.ll_event_date.getBackground();
        bgShape.setColor(Color.parseColor(data.get(position).getColor_primary()));


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class EventViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {
        TextView tv_event_name;
        TextView tv_event_date;
        LinearLayout ll_event_date;
        LinearLayout ll_company_item;
        public EventViewHolder(View itemView) {
            super(itemView);
            tv_event_name = (TextView) itemView.findViewById(R.id.tv_event_name);
            tv_event_date = (TextView) itemView.findViewById(R.id.tv_event_date);
            ll_event_date = (LinearLayout)itemView.findViewById(R.id.ll_event_date);
            ll_company_item = (LinearLayout) itemView.findViewById(R.id.ll_company_item);
            // The listener sits on the row container, so a tap anywhere on the row counts as a
            // click on that event.
            ll_company_item.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION while the item is being removed or a layout
            // is pending. Such taps are dropped rather than indexing data with -1.
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick( data.get(position));
            }
        }
    }

}
