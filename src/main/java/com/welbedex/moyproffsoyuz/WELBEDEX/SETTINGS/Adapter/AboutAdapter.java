/*
 * Binds a list of AboutObject to rows inflated from about_item, each with five text views. Every
 * field goes through setText, which fills the view and hides it when the string is empty. The list
 * passed to the constructor is kept by reference, so later changes to it show only after the
 * adapter is notified. Only the phone view has a click handler.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.SETTINGS.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.R;

import java.util.ArrayList;

/**
 * Contact rows of the about page. A click on a row's phone hands the view and the number to the
 * listener; empty fields are hidden.
 */
public class AboutAdapter extends RecyclerView.Adapter<AboutAdapter.AboutViewHolder> {
    ArrayList<AboutObject> data;
    OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View currentView, String phone);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The context is not stored. The inflater takes its context from the parent view group in
     * onCreateViewHolder.
     */
    public AboutAdapter(Context context, ArrayList<AboutObject> data) {
        this.data = data;
    }

    @Override
    public AboutViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.about_item, viewGroup, false);
        return new AboutViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AboutViewHolder holder, int position) {
        AboutObject item = data.get(position);
        setText(holder.tv_position, item.getPosition());
        setText(holder.tv_name, item.getName());
        setText(holder.tv_phone, item.getPhone());
        setText(holder.tv_email, item.getEmailOrSite());
        setText(holder.tv_skype, item.getSkype());
        // The colour is set on every bind, so a recycled row keeps the same position colour
        // whatever it showed before.
        holder.tv_position.setTextColor(Color.parseColor("#009296"));
    }

    private void setText(TextView view, String text) {
        view.setText(text);
        // An empty string hides the view and a non-empty one shows it again, which matters for
        // recycled rows. isEmpty is called on the value, so no field may be null.
        view.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class AboutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_position, tv_name, tv_phone, tv_email, tv_skype;

        public AboutViewHolder(View itemView) {
            super(itemView);
            tv_position = itemView.findViewById(R.id.tv_position);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_email = itemView.findViewById(R.id.tv_email);
            tv_skype = itemView.findViewById(R.id.tv_skype);
            // Only the phone text is clickable; taps on the other fields do nothing.
            tv_phone.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap while the list is being changed has no position yet and is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            if (listener != null) {
                // The phone is read from the list at tap time for the holder's current position,
                // so it matches what the row shows now.
                listener.onItemClick(v, data.get(getAdapterPosition()).getPhone());
            }
        }
    }
}
