/*
 * Adapts a list of Magazine items into grid cells showing each item's name and cover image. A new
 * row inflates the layout and stores its views in a ViewHolder tag, so recycled rows skip
 * findViewById. Each bind sets the name and loads the cover through Picasso. A tinted vector icon
 * serves as both the placeholder and the error image.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MAGAZINE_ONLINE.Adaptors;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Helpers.IconDrawableConstructor;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Magazine;
import com.welbedex.moyproffsoyuz.R;
import com.etsy.android.grid.util.DynamicHeightImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MagazineOnlineAdapter extends ArrayAdapter<Magazine> {
    int width_image;
    private Context context;
    private int layoutResourceId;
    LayoutInflater inflater;
    /**
     * Refers to the same list passed to the superclass, so getView reads the items the adapter
     * counts.
     */
    private ArrayList<Magazine> data = new ArrayList<>();

    public MagazineOnlineAdapter(Context context, int layoutResourceId, ArrayList<Magazine> data, LayoutInflater inflater) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.inflater = inflater;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        // Only rows without a recycled view are inflated; the white text colour is set once here
        // because recycled rows keep it.
        if (row == null) {
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) row.findViewById(R.id.tv_name);
            holder.img_info_picture = (DynamicHeightImageView) row.findViewById(R.id.img_info_picture);
            row.setTag(holder);
            holder.tv_name.setTextColor(Color.WHITE);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        Magazine item = data.get(position);

        holder.tv_name.setText(item.getName());
        width_image = holder.img_info_picture.getWidth();

        // A new tinted drawable is built on every bind, with the colour addAlpha returns for
        // "#000000" at 0.15.
        Drawable drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.mag_litle,null);
        drawable.setColorFilter(Color.parseColor(IconDrawableConstructor.addAlpha("#000000", 0.15f )), PorterDuff.Mode.SRC_ATOP);
        // An empty URL loads a fixed string instead, and the same drawable is given for error, so
        // the cell still shows the tinted icon; a null URL throws NullPointerException at equals.
        if(!data.get(position).getUrl_img().equals(""))
            Picasso.get().load(data.get(position).getUrl_img()).placeholder(drawable).error(drawable).into(holder.img_info_picture);
        else Picasso.get().load("http//").placeholder(drawable).error(drawable).into(holder.img_info_picture);




        return row;
    }

    /**
     * Static nested holder so it keeps no reference to the adapter; it caches the two child views
     * per row.
     */
    static class ViewHolder {
        DynamicHeightImageView img_info_picture;
        TextView tv_name;
    }

}
