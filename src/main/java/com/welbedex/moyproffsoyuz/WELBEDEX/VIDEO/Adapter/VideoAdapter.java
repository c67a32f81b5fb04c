/*
 * ViewPager adapter that shows one video per page: title, preview image, an "n of N" counter, a
 * back arrow and a rating bar. Tapping the preview launches VideoItemActivity with the video's raw
 * path. Changing the rating saves it through ModelVideo to DB.mDB, reloads both this adapter's
 * list and VideoAcitvity.dataVideo, and sends each record from getAllVideoForSend to the server
 * with VideoRetrofit. The adapter is itself the click listener for the preview, back arrow, header
 * and bottom areas, and it dispatches on view id.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.VIDEO.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.WELBEDEX.VIDEO.Activity.VideoAcitvity;
import com.welbedex.moyproffsoyuz.WELBEDEX.VIDEO.Activity.VideoItemActivity;
import com.welbedex.moyproffsoyuz.WELBEDEX.VIDEO.Internet.VideoRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.VIDEO.Model.ModelVideo;
import com.welbedex.moyproffsoyuz.WELBEDEX.VIDEO.Object.RaitingVideoObject;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideoAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * Static and starting at 0; onClick reads it, but this class never assigns it.
     */
    public static  int current_position = 0;
    Context mContext;
    LayoutInflater mLayoutInflater;
    ArrayList<RaitingVideoObject> data;
    int section_id;
    ModelVideo modelVideo;

    /**
     * These page views are reassigned in every instantiateItem, so they refer to the most recently
     * created page, which need not be the visible one.
     */
    RelativeLayout linearheader;
    LinearLayout linearbotton;
    final String LOG = "raiting";
    RatingBar raitingBar;

    public VideoAdapter(Context mContext, ArrayList<RaitingVideoObject> data, int section_id) {
        this.mContext = mContext;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
        this.section_id = section_id;
        modelVideo = new ModelVideo();
    }



    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their root view. This cast, like the one in destroyItem, needs
        // video_pager_item's root to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.video_pager_item, container, false);

        linearheader = (RelativeLayout) itemView.findViewById(R.id.ll_header);
        linearbotton = (LinearLayout) itemView.findViewById(R.id.ll_botton);
        raitingBar = (RatingBar) itemView.findViewById(R.id.raiting);

        linearbotton.setOnClickListener(this);
        linearheader.setOnClickListener(this);

        final ImageView imageView = (ImageView) itemView.findViewById(R.id.img_photo);
        ImageView playImage = (ImageView) itemView.findViewById(R.id.img_play);
        TextView tv_title1 = (TextView) itemView.findViewById(R.id.tv_title);
        TextView photoSize = (TextView) itemView.findViewById(R.id.tv_photo_size);

        playImage.setBackground(VectorDrawableCompat.create(mContext.getResources(), R.drawable.video_play, null));

        // Back button settings...
        ImageButton beack = (ImageButton) itemView.findViewById(R.id.beack);
        Drawable btn_back_drawable = VectorDrawableCompat.create(mContext.getResources(), R.drawable.arrow_left, null);
        Drawable wrappedDrawable_btn_back = DrawableCompat.wrap(btn_back_drawable);
        wrappedDrawable_btn_back.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        beack.setImageDrawable(wrappedDrawable_btn_back);
        beack.setOnClickListener(this);

        // RAITING BARE PART..
        raitingBar.setRating(data.get(position).getRaiting().intValue());

        raitingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Log.d("rating", " rating change  " + ratingBar.getRating());
                // Math.round turns a half-star value into a whole number before storing, e.g. 3.5
                // becomes 4.
                int raitInt = Math.round(ratingBar.getRating());

                // position is the index captured when this page was created. After the save, both
                // this adapter's data and the static list are replaced by fresh database reads.
                modelVideo.addRaiting(data.get(position).getId_video(),raitInt,section_id,mContext, DB.mDB);
                data = modelVideo.getAllVideo(mContext,DB.mDB);
                notifyDataSetChanged();
                VideoAcitvity.dataVideo = modelVideo.getAllVideo(mContext, DB.mDB);

                // Send to server o update raitings....
                ArrayList<RaitingVideoObject> forsend = modelVideo.getAllVideoForSend(mContext,DB.mDB);
                // Each record returned for sending gets its own VideoRetrofit task, one execute
                // per record.
                for (int i = 0; i < forsend.size();i++ ){
                    new VideoRetrofit(
                            mContext,
                            forsend.get(i).getId_video(),
                            forsend.get(i).getSection_id(),
                            forsend.get(i).getRaiting()
                    ).execute();
                }
            }
        });

        photoSize.setTextColor(Color.WHITE);
        tv_title1.setTextColor(Color.WHITE);

        // The total comes from VideoAcitvity.dataVideo, not from this adapter's data; the third
        // page of twelve reads "Видео 3 из 12".
        photoSize.setText("Видео "+(position+1)+" из "+ VideoAcitvity.dataVideo.size());
        tv_title1.setText(data.get(position).getTitle());

        int slide_id_image = mContext.getResources().getIdentifier(data.get(position).getPath_to_image_preview(), "drawable", mContext.getPackageName());

        // A missing drawable name gives id 0, in which case the default preview is loaded instead.
        Picasso.get()
                    .load(slide_id_image != 0 ? slide_id_image : R.drawable.defolt_info)
                    .placeholder(R.drawable.defolt_info)
                    .into(imageView);

        // The page is added to the container before it is returned as its own key.
        container.addView(itemView);
        imageView.setOnClickListener(this);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.img_photo:
                Log.d("click", "clicked -> image");

                intent = new Intent(mContext, VideoItemActivity.class);
                Bundle b = new Bundle();
                // The path is taken from the entry at current_position, not from the page that was
                // tapped. It travels under "video_id", which VideoItemActivity resolves as a raw
                // resource name.
                b.putString("video_id",data.get(current_position).getPath());
                intent.putExtras(b);

                mContext.startActivity(intent);

                Log.d("imageView",data.get(current_position).getPath());
                Log.d("imageView","" + current_position);

                break;
            case R.id.ll_header:
                Log.d("click", "clicked -> header");
                break;
            case R.id.beack:
                ((Activity) mContext).finish();
                break;
            case R.id.ll_botton:
                Log.d("click", "clicked -> bottom");
                break;
            default:
                break;
        }
    }
}
