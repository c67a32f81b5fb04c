/*
 * Binds RaitingVideoObject items into grid cells that show a title and a square preview image.
 * getView reuses recycled rows through a ViewHolder kept in each row's tag. Size, margins and
 * title colour are applied only when a row is first inflated, while the title text and image are
 * rebound for every position. Previews are looked up as drawable resources by name and loaded
 * through Picasso, with a default drawable as fallback.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.VIDEO.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.WELBEDEX.VIDEO.Object.RaitingVideoObject;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GridViewAdapterVideo extends ArrayAdapter<RaitingVideoObject> {

    LayoutInflater inflater;
    private Context context;
    private int layoutResourceId;
    /**
     * Holds the same list that was given to the superclass, so getView indexes the list the
     * ArrayAdapter counts.
     */
    private ArrayList<RaitingVideoObject> data = new ArrayList();
    int width_image;

    public GridViewAdapterVideo(Context context, int layoutResourceId, ArrayList<RaitingVideoObject> data, LayoutInflater inflater) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.inflater = inflater;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;
        if (row == null) {
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.imageTitle = (TextView) row.findViewById(R.id.tv_name);



            holder.image = (ImageView) row.findViewById(R.id.img_info_picture);

            row.setTag(holder);

            // The display width and height read here are only logged; the cell size comes from
            // outMetrics.widthPixels.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            Display display = wm.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            int widthDisy = display.getWidth();
            int heightDisy = display.getHeight();

            Log.d("WindowManager", "width " + widthDisy);
            Log.d("WindowManager", "height " + heightDisy);

            // The title colour is a colour string from the preferences, and Color.parseColor
            // throws IllegalArgumentException if it cannot parse it.
            holder.imageTitle.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));

            int widthPixels = outMetrics.widthPixels;
            int n = 5;
            int sideMarginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, n, context.getResources().getDisplayMetrics());
            int n1 = 10;
            int sideMarginSides = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, n1, context.getResources().getDisplayMetrics());
            // Each image is a square one third of the screen width minus both side margins, so
            // image plus margins fills a third. Example: at 1080 px wide and density 3, 10dp is 30
            // px and the side is 360 - 60 = 300 px. With 30 px on each side the cell spans 360 px,
            // a third of 1080, and the 5dp top margin is 15 px.
            LinearLayout.LayoutParams imageparams = new LinearLayout.LayoutParams(widthPixels / 3 - (sideMarginSides * 2), widthPixels / 3 - (sideMarginSides * 2));

            imageparams.setMargins(sideMarginSides,sideMarginTop,sideMarginSides,0);
            holder.image.setLayoutParams(imageparams);

        } else {
            // A recycled row keeps the holder and the image size set when it was inflated.
            holder = (ViewHolder) row.getTag();
        }

        RaitingVideoObject item = data.get(position);
        holder.imageTitle.setText(item.getTitle());

        width_image = holder.image.getWidth();

        // getIdentifier returns 0 when no drawable has that name, so an empty name or a zero id
        // both take the default-image branch. Because placeholder and error are the same default,
        // a recycled cell shows that default instead of the previous item's picture while loading.
        int slide_id_image = context.getResources().getIdentifier(data.get(position).getPath_to_image_preview(), "drawable", context.getPackageName());
            if (!data.get(position).getPath_to_image_preview().equals("") && slide_id_image != 0) {
                Picasso.get().load(slide_id_image).placeholder(R.drawable.defolt_info).error(R.drawable.defolt_info).into( holder.image);
            } else {
                Picasso.get().load(R.drawable.defolt_info)
                        .placeholder(R.drawable.defolt_info)
                        .error(R.drawable.defolt_info)
                        .into(holder.image);
            }

        return row;
    }

    static class ViewHolder {
        TextView imageTitle;
        ImageView image;
    }
}
