/*
 * Shows a list of rating questions, each with its percentage and a star bar, and lets the user
 * rate a question with the stars. Each holder turns the stars back into a percent and saves it
 * through ModelRating when it differs from the stored value. It then starts a RatingRetrofit task
 * for every question ModelRating returns for sending. The question id reaches the listener through
 * the rating_id text set during bind. The shared context field is set in onCreateViewHolder and
 * read by the holders, and a layout check and a tap on the text switch the question between
 * truncated and full text.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Adapter;

import android.content.Context;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Internet.RatingRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Model.ModelRating;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.ObjectsJSON.RatingQuestions;
import com.welbedex.moyproffsoyuz.R;

import java.util.ArrayList;

public class RatingAdapter extends RecyclerView.Adapter<RatingAdapter.RatingHolder> {
    /**
     * Held as passed in, so each adapter position indexes this list directly.
     */
    ArrayList<RatingQuestions> data;
    /**
     * Taken from the parent in onCreateViewHolder; the holders' layout and rating listeners read
     * it, so it is set before any holder can use it.
     */
    Context context;

    public RatingAdapter(ArrayList<RatingQuestions> data) {
        this.data = data;
    }

    @Override
    public RatingAdapter.RatingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rating_item, parent, false);
        context = parent.getContext();
        return new RatingAdapter.RatingHolder(view);
    }


    @Override
    public void onBindViewHolder(final RatingHolder holder, int position) {
        // Numbering is one-based: position 0 shows as "1. ".
        holder.tv_quest.setText(position + 1 + ". " + data.get(position).getQuestion());
        holder.tv_procent.setText(data.get(position).getRating().toString() + " %");
        // The id is kept as view text so onRatingChanged can read it back with Integer.valueOf.
        holder.rating_id.setText(data.get(position).getId().toString());
        // Converts percent to stars at 0.05 per percent. For example, 80 % gives 4.0 stars and 100
        // % gives 5.0. The int cast drops any fraction first.
        // The listener is off while the stored value is set, so binding saves and sends nothing.
        holder.ratingBar.setOnRatingBarChangeListener(null);
        holder.ratingBar.setRating(new Float(data.get(position).getRating().intValue() * 0.05));
        holder.ratingBar.setOnRatingBarChangeListener(holder);
        // Holders are reused, so the dots are reset here. They are shown again only once the
        // holder's layout check finds truncated text.
        holder.img_dots.setVisibility(View.GONE);
    }
    /**
     * Shared by the adapter; each holder's constructor overwrites it and only uses it there.
     */
    ViewTreeObserver vto;
    /**
     * Looks only at the last laid-out line, so it returns true when the text is cut at its line
     * limit. It returns false when the view has no layout yet or no lines.
     */
    public static boolean is_elipsize(TextView textView) {
        boolean is_elipsize = false;
        Layout layout = textView.getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0) {
                int ellipsisCount = layout.getEllipsisCount(lines - 1);
                if (ellipsisCount > 0) {
                    is_elipsize = true;
                }
                Log.d("elipsize", "is elipsize -> " + is_elipsize);
            }
        }else{
            Log.d("elipsize", "layout null");
        }
        return is_elipsize;
    }
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * One object serves as both the star listener and the click listener for the text block.
     */
    public class RatingHolder extends RecyclerView.ViewHolder implements RatingBar.OnRatingBarChangeListener, View.OnClickListener {

        TextView tv_quest;
        TextView tv_procent;
        TextView rating_id;
        RatingBar ratingBar;
        LinearLayout rl_text;
        ImageView img_dots;

        public RatingHolder(View itemView) {
            super(itemView);
            tv_quest = (TextView) itemView.findViewById(R.id.tv_quest);
            tv_procent = (TextView) itemView.findViewById(R.id.tv_procent);
            rating_id = (TextView) itemView.findViewById(R.id.rating_id);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
            rl_text = (LinearLayout) itemView.findViewById(R.id.rl_text);
            img_dots = (ImageView) itemView.findViewById(R.id.img_dots);
            // The line and ellipsis counts exist only after layout, so the check waits for a global
            // layout pass instead of running during bind. One listener per holder serves every bind.
            vto = tv_quest.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if(is_elipsize(tv_quest)){
                        VectorDrawableCompat iconDef = VectorDrawableCompat.create(context.getResources(), R.drawable.dots_copy, null);
                        img_dots.setImageDrawable(iconDef);
                        img_dots.setVisibility(View.VISIBLE);
                    }else{
                        img_dots.setVisibility(View.GONE);
                    }
                }
            });
            // Also set here for a new holder; bind detaches and reattaches it around the stored
            // value.
            ratingBar.setOnRatingBarChangeListener(this);
            rl_text.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // If the last line is ellipsized, the text expands to 100 lines. Otherwise it
            // collapses to 3, but only when it was expanded to exactly 100. With no layout yet, a
            // tap does nothing.
            Layout layout = tv_quest.getLayout();
            if (layout != null) {
                int lines = layout.getLineCount();
                if (lines > 0) {
                    int ellipsisCount = layout.getEllipsisCount(lines - 1);
                    if (ellipsisCount > 0) {
                        tv_quest.setMaxLines(100);
                    }else{
                        if(tv_quest.getMaxLines() == 100){
                            tv_quest.setMaxLines(3);
                        }

                    }
                }
            }
        }

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // fromUser is not checked, so any setRating reaches this point while the listener is
            // attached.
            double currentRaiting = ratingBar.getRating();
            // The cast applies to 100 * rating before the integer division. For example, 3.5 stars
            // gives 350 / 5 = 70, and 4.5 stars gives 90.
            int procent = (int) (100 * currentRaiting) / 5;
            tv_procent.setText(String.valueOf(procent) + " %");
            // Despite its name, this is the question id read from rating_id, not an adapter
            // position.
            int position = Integer.valueOf(rating_id.getText().toString());
            ModelRating modelRating = new ModelRating();
            RatingQuestions ratingFromDb = modelRating.getOneRatingQuestion(position, context, DB.mDB);
            // The stored value is rewritten only when the new percent differs from it.
            if(ratingFromDb.getRating().intValue() != procent){
                modelRating.addRaitingQuestionDinamic(position, procent, context, DB.mDB);
            }

            // Each question ModelRating returns gets its own RatingRetrofit task, so one star
            // change can start several requests.
            ArrayList<RatingQuestions> forsend = modelRating.getAllRatingQuestionForSend(context, DB.mDB);
            for (int i = 0; i < forsend.size(); i++) {
                new RatingRetrofit(context, forsend.get(i).getId(), forsend.get(i).getRating()).execute();
            }
        }

    }
}
