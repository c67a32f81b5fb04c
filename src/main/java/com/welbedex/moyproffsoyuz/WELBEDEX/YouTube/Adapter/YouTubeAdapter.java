/*
 * Binds a list of YouTube entries to cards that show a name, a thumbnail scaled to the screen
 * width and a play icon. A tap on the thumbnail is reported as the tapped entry's video id. Width
 * is measured when each holder is created and then used by onBindViewHolder, which RecyclerView
 * calls only after a holder exists. The click listener is static, so every adapter instance shares
 * it.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.YouTube.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.ObjectsJSON.YouTube;
import com.welbedex.moyproffsoyuz.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class YouTubeAdapter extends RecyclerView.Adapter<YouTubeAdapter.YouTubeViewHolder> {
    /**
     * Static, so setting it on one adapter replaces the listener for all others; while it is null,
     * taps are dropped.
     */
    public static OnItemClickListener listener;
    List<YouTube> data;
    Context context;
    /**
     * Screen width in pixels, written by each new holder; it stays 0 until the first holder
     * exists.
     */
    static int Width = 0;

    public void setOnItemClickListener(OnItemClickListener listener) {
        YouTubeAdapter.listener = listener;
    }

    public YouTubeAdapter(List<YouTube> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public class YouTubeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        ImageView img, playImage, backgroundImage;

        public YouTubeViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            img = (ImageView) itemView.findViewById(R.id.img_tv);
            playImage = (ImageView) itemView.findViewById(R.id.img_play);
            backgroundImage = (ImageView) itemView.findViewById(R.id.img_background);
            img.setOnClickListener(this);
            // The item view's context must be an Activity, or this cast fails.
            Display mdisp = ((Activity) itemView.getContext()).getWindowManager().getDefaultDisplay();
            Width = mdisp.getWidth();
        }

        @Override
        public void onClick(View v) {
            // A tap while the list is being changed has no position yet and is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            if (listener != null) {
                // The id comes from the adapter's current list at the holder's present position,
                // not from the position it was bound at.
                listener.onItemClick(v, data.get(getAdapterPosition()).getVideoId());
            }
        }
    }

    @Override
    public YouTubeAdapter.YouTubeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.you_tube_item, parent, false);
        YouTubeAdapter.YouTubeViewHolder vh = new YouTubeAdapter.YouTubeViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(YouTubeAdapter.YouTubeViewHolder holder, int position) {
        // One null entry anywhere in the list leaves every row unbound, so a recycled holder keeps
        // what it showed before.
        if (!data.contains(null)) {
            holder.name.setText(data.get(position).getName());
            VectorDrawableCompat     iconDef = VectorDrawableCompat.create(context.getResources(), R.drawable.no_video, null);
            // Height is 60% of the width, rounded: a 1080 px wide screen gives 1080 x 648.
            RelativeLayout.LayoutParams imageparams=new RelativeLayout.LayoutParams(Width, (int)Math.round(Width*0.6));
            holder.img.setLayoutParams(imageparams);
            holder.backgroundImage.setLayoutParams(imageparams);
            holder.playImage.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.button_play_youtube, null));
            // An empty URL skips loading and clears the image. A failed load shows the no_video drawable.
            if (!data.get(position).getImg().equals(""))
                Picasso.get().load(data.get(position).getImg()).centerCrop().error(iconDef).resize(Width, (int)Math.round(Width*0.6)).into(holder.img);
            else {
                // Cancelling first stops a load that is still pending for this recycled view from
                // an earlier item from landing after the image is cleared.
                Picasso.get().cancelRequest(holder.img);
                holder.img.setImageDrawable(null);
            }
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String videoId);

    }
}
