/*
 * Adapter for a grid of user photo thumbnails, each with the photo's name below it. It uses the
 * ViewHolder pattern: a new row is inflated, its image sized from the screen width and its views
 * stored in the row's tag, while a recycled row just reads the holder back. Each call then sets
 * the name and loads the preview image with Picasso, falling back to the default drawable when the
 * preview is empty.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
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

import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Objects.UserPhotoGalleryObject;
import com.welbedex.moyproffsoyuz.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GridViewAdapter extends ArrayAdapter<UserPhotoGalleryObject> {

    private Context context;
    private int layoutResourceId;
    private ArrayList<UserPhotoGalleryObject> data = new ArrayList<>();
    LayoutInflater inflater;
    /**
     * Set from the image view's width on each getView call; a view that has not been laid out yet
     * reports 0.
     */
    int width_image;

    public GridViewAdapter(Context context, int layoutResourceId, ArrayList<UserPhotoGalleryObject> data, LayoutInflater inflater) {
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
            // The holder is stored in the tag, so a recycled row skips the findViewById calls and
            // the sizing below.
            row.setTag(holder);
            Display display;
            DisplayMetrics metrics = null;
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            display = wm.getDefaultDisplay();
            metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // The title color is only set when a row is first created; recycled rows keep the
            // color they already have.
            holder.imageTitle.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));



            // Converts 5 dp and 10 dp to pixels for this screen's density.
            int pixelTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
            int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
            // Width is a third of the screen width minus a margin on each side, and height is 90%
            // of that. For a 1080 px screen at density 3, pixel is 30, giving 360 - 60 = 300 px
            // wide and 270 px high.
            LinearLayout.LayoutParams imageparams = new LinearLayout.LayoutParams(metrics.widthPixels / 3 - pixel * 2, (int) Math.round((metrics.widthPixels / 3 - pixel * 2) * 0.9));
            imageparams.setMargins(pixel, pixelTop, pixel, 0);
            holder.image.setLayoutParams(imageparams);



        } else {

            holder = (ViewHolder) row.getTag();

        }
        UserPhotoGalleryObject item = data.get(position);
        holder.imageTitle.setText(item.getName());
        width_image =holder.image.getWidth();
        // An empty preview string loads the default drawable, so the cell always shows a picture.
        if (!data.get(position).getPreview().equals("")) {
            // fit() waits until the image view is measured and then scales to its size, and
            // centerCrop fills the cell by cropping the overflow.
            Picasso.get().load(data.get(position).getPreview())
                    .fit()
                    .centerCrop()
                    .error(R.drawable.defolt_info)
                    .into(holder.image);
        } else {
            Picasso.get().load(R.drawable.defolt_info)
                    .fit()
                    .centerCrop()
                    .error(R.drawable.defolt_info)
                    .into(holder.image);
        }
        return row;
    }

    /**
     * Holds a row's title and image views so recycled rows can reuse them without looking them up
     * again.
     */
    static class ViewHolder {
        TextView imageTitle;
        ImageView image;
    }
}
