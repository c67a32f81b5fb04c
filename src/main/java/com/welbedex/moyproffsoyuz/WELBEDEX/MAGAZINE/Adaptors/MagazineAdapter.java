/*
 * Binds Magazine items to grid cells: each cell shows the name in white over an image that Picasso
 * loads from the item's URL, with a tinted vector icon shown while loading and on failure. getView
 * reuses recycled rows through a ViewHolder kept in the row tag, so findViewById runs only when a
 * row is first inflated.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MAGAZINE.Adaptors;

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

public class MagazineAdapter extends ArrayAdapter<Magazine> {

    LayoutInflater inflater;
    private Context context;
    private int layoutResourceId;
    /**
     * The same list that is passed to the superclass, so getView reads the items the adapter
     * counts.
     */
    private ArrayList<Magazine> data = new ArrayList<>();

    public MagazineAdapter(Context context, int layoutResourceId,
                           ArrayList<Magazine> data, LayoutInflater inflater) {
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
        if (row == null) {
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) row.findViewById(R.id.tv_name);
            holder.img_info_picture = (DynamicHeightImageView) row.findViewById(R.id.img_info_picture);
            row.setTag(holder);

        } else {
            holder = (ViewHolder) row.getTag();

        }
        Magazine item = data.get(position);
        holder.tv_name.setText(item.getName());
        holder.tv_name.setTextColor(Color.WHITE);
        // The placeholder is built and tinted on every bind: black at 0.15 alpha through addAlpha,
        // drawn SRC_ATOP so only the icon's painted pixels are darkened.
        Drawable dr = VectorDrawableCompat.create(context.getResources(), R.drawable.mag_litle, null);
        dr.setColorFilter(Color.parseColor(IconDrawableConstructor.addAlpha("#000000", 0.15f)), PorterDuff.Mode.SRC_ATOP);
        // An empty URL loads a fixed string instead of the item's address, so the cell still goes
        // through Picasso with the same placeholder and error image; calling into() again on a
        // reused row also replaces the request left from its previous item.
        if (!data.get(position).getUrl_img().equals("")) {
            Picasso.get().load(data.get(position).getUrl_img()).placeholder(dr)
                    .error(dr).into(holder.img_info_picture);
        } else {
            Picasso.get().load("http//").placeholder(dr).error(dr).into(holder.img_info_picture);
        }

        return row;
    }

    static class ViewHolder {
        DynamicHeightImageView img_info_picture;
        TextView tv_name;

    }
}
