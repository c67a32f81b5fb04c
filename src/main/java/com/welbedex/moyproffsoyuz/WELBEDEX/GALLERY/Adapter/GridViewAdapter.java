/*
 * Fills each grid cell with a gallery item's name and a preview image loaded by Picasso. A new
 * cell's image is sized once from the screen width, so that three cells with their side margins
 * fit across one screen width, and the views it finds are kept in a ViewHolder on the row for
 * reuse.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.GALLERY.Adapter;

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
import com.welbedex.moyproffsoyuz.ObjectsJSON.PhotoGallery;
import com.welbedex.moyproffsoyuz.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GridViewAdapter extends ArrayAdapter<PhotoGallery> {


    private Context context;
    private int layoutResourceId;
    private ArrayList<PhotoGallery> data = new ArrayList<>();
    int width_image;
    LayoutInflater inflater;
    public GridViewAdapter(Context context, int layoutResourceId, ArrayList<PhotoGallery> data, LayoutInflater inflater) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.inflater=inflater;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;


        // Only a newly inflated row is set up here; a recycled row reuses its holder and size and
        // just gets new text and a new image below.
        if (row == null) {

            row = inflater.inflate(layoutResourceId, parent, false);


            holder = new ViewHolder();

            holder.imageTitle = row.findViewById(R.id.tv_name);
            holder.image =  row.findViewById(R.id.img_info_picture);
            // The title colour comes from the primary-text colour in preferences and is set once
            // per new row.
            holder.imageTitle.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().
                    getColorPrimaryText()));
            row.setTag(holder);

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int allWidth =  metrics.widthPixels;


            int marginTop=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
            int marginSide=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());

            // For example, at 1080 px wide and density 3, marginSide is 30 px, so the width is 360
            // - 60 = 300 px and the height is round(300 × 0.9) = 270 px.
            LinearLayout.LayoutParams imageparams = new LinearLayout.LayoutParams(allWidth/3-(marginSide*2), (int)Math.round((allWidth/3-(marginSide*2))*0.9));
            imageparams.setMargins(marginSide,marginTop,marginSide,0);
            holder.image.setLayoutParams(imageparams);


        } else {
            holder = (ViewHolder) row.getTag();
        }

        PhotoGallery item = data.get(position);
        holder.imageTitle.setText(item.getName());
        width_image=holder.image.getWidth();
        // An item with an empty URL gets the default picture; otherwise the preview address is
        // loaded rather than the full URL, with defolt_info shown on failure.
        if(!data.get(position).getUrl().equals("")){

            Picasso.get().load(data.get(position).getPreview()).error(R.drawable.defolt_info).into(holder.image);


        }else {
            Picasso.get().load(R.drawable.defolt_info).error(R.drawable.defolt_info).into(holder.image);


        }

        return row;
    }






    /**
     * Caches the title and image views, found once per row and stored in the row's tag.
     */
    static class ViewHolder {
        TextView imageTitle;
        ImageView image;
    }

}
