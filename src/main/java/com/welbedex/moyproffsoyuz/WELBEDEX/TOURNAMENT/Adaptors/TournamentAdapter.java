/*
 * Shows tournaments as a list with a blank header row at position 0, so list position p shows data
 * entry p-1 and the count is one more than the data size. Each row shows the start-end time, name,
 * a subscribe icon chosen by the subscribe flag, and an arrow. Tapping the row body passes the
 * tournament id and object to a shared static listener. Tapping the image area starts a
 * SubscribeTournamentRetrofit request with the flag flipped. Neither click does anything unless a
 * listener has been set.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Adaptors;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Internet.SubscribeTournamentRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Model.ModelTournament;
import com.welbedex.moyproffsoyuz.Helpers.IconDrawableConstructor;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.SetIcon;
import com.welbedex.moyproffsoyuz.Objects.TournamentObject;
import com.welbedex.moyproffsoyuz.R;

import java.util.List;

public class TournamentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<TournamentObject> data;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 2;
    Context context;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, TournamentObject model);
    }

    /**
     * Static: setting a listener on one adapter replaces it for every TournamentAdapter, and it
     * stays set after that adapter is gone.
     */
    public static OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public TournamentAdapter(List<TournamentObject> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        // View types come from getItemViewType, so only the two constants can arrive here;
        // anything else is treated as a programming error.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.program_item, parent, false);
            viewHolder = new ProgrammViewHolder(view);
        } else if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_header, parent, false);
            viewHolder = new RecyclerHeaderViewHolder(view);
        } else {
            throw new RuntimeException("There is no type that matches the type " + viewType + " + make sure your using types" +
                    "    correctly");
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The header row has nothing to bind; every other row reads data at position - 1, so
        // position 3 shows entry 2.
        if (!isPositionHeader(position)) {
            ProgrammViewHolder holder = (ProgrammViewHolder) viewHolder;
            // The time is shown as the formatted start and end joined by "-". An empty start skips
            // this block and clears and hides the time view.
            if (!data.get(position - 1).getStart().equals("")) {
                holder.programTime.setText(ModelTournament.formatDateToStringInProgramItem(data.get(position - 1).getStart()) +
                        "-" +
                        ModelTournament.formatDateToStringInProgramItem(data.get(position - 1).getEnd()));
                holder.programTime.setVisibility(View.VISIBLE);
                holder.programTime.setTextColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(), 0.33f)));
            } else {
                holder.programTime.setText("");
                holder.programTime.setVisibility(View.GONE);
            }
            // The name is handled like the time: empty hides the view, otherwise it is shown in
            // the secondary text colour.
            if (!data.get(position - 1).getName().equals("")) {
                holder.programTitle.setText(data.get(position - 1).getName());
                holder.programTitle.setVisibility(View.VISIBLE);
                holder.programTitle.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
            } else {
                holder.programTitle.setText("");
                holder.programTitle.setVisibility(View.GONE);
            }

            Drawable arrow = VectorDrawableCompat.create(context.getResources(), R.drawable.arrow_right, null);
            arrow.setColorFilter(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(), 0.5)), PorterDuff.Mode.SRC_ATOP);
            holder.imageViewArrow.setBackground(SetIcon.SetIconConstructor(context, MyApplication.getInstance().getPrefManager().getIconSet() + "__arrowright", R.drawable.icon_set_default__arrowright, "ColorIcon"));

            // Flag 0 gets the active icon tinted with the icon colour and 1 the untinted inactive
            // icon; any other value leaves the background from the row's previous use.
            if (data.get(position - 1).getSubscribe() == 0) {
                Drawable active = VectorDrawableCompat.create(context.getResources(), R.drawable.tournament_item_activ, null);
                active.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), PorterDuff.Mode.SRC_ATOP);
                holder.clockSvginprogram.setBackground(active);
            }
            if (data.get(position - 1).getSubscribe() == 1) {
                Drawable no_active = VectorDrawableCompat.create(context.getResources(), R.drawable.tournament_item_no_active, null);
                holder.clockSvginprogram.setBackground(no_active);
            }

            holder.devider.setBackgroundColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(), 0.1f)));

            // The id is stored in a view because the click handler parses it back to pass to the
            // listener.
            holder.Id.setText(data.get(position - 1).getId().toString());

            // The spinner colour is set on every bind, while its visibility changes only when the
            // image area is tapped.
            holder.pb_subscribe.getIndeterminateDrawable().setColorFilter(Color.parseColor(IconDrawableConstructor.addAlpha("#ffffff",0.5)), PorterDuff.Mode.SRC_IN);

        }
    }

    /**
     * Only position 0 is the header, which is why getItemCount adds one: with 5 tournaments the
     * list has 6 rows, and with none it still shows the header.
     */
    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }


    public class ProgrammViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView programTime;
        TextView programTitle;
        TextView Id;
        ImageView clockSvginprogram;
        RelativeLayout memberImageLinearLayout;
        ImageView imageViewArrow;
        LinearLayout program_item;
        View devider;
        ProgressBar pb_subscribe;

        ProgrammViewHolder(View itemView) {
            super(itemView);

            pb_subscribe = itemView.findViewById(R.id.pb_subscribe);
            Id = itemView.findViewById(R.id.tv_id_program);
            imageViewArrow = itemView.findViewById(R.id.img_arrow);
            devider = itemView.findViewById(R.id.devider);
            clockSvginprogram = itemView.findViewById(
                    R.id.img_program);
            program_item = itemView.findViewById(R.id.program_item);
            memberImageLinearLayout = itemView.findViewById(R.id.ll_image);
            programTime = itemView.findViewById(R.id.tv_program_time);
            programTitle = itemView.findViewById(R.id.tv_title_program);

            // Both the row body and the image area use this holder as listener, and onClick tells
            // them apart by view id.
            program_item.setOnClickListener(this);
            memberImageLinearLayout.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // A tap while the list is being changed has no position yet and is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            if (listener != null) {
                if (v.getId() == R.id.program_item) {
                    // The position argument is the tournament id parsed from the id view, not the
                    // adapter position; the model is taken from position - 1 to skip the header.
                    listener.onItemClick(v, Integer.parseInt((String) Id.getText()), data.get(getAdapterPosition() - 1));
                } else if (v.getId() == R.id.ll_image) {

                    pb_subscribe.setVisibility(View.VISIBLE);
                    int Subscribe = 0;
                    // The new flag flips the current one: 0 becomes 1, and 1 or any other value
                    // becomes 0.
                    if (data.get(getAdapterPosition() - 1).getSubscribe() == 0) {
                        Subscribe = 1;
                    } else {
                        Subscribe = 0;
                    }
                    // The request gets the context, the tournament id and the new flag; the
                    // adapter data is not changed here, so the icon keeps its old state until the
                    // list is rebound with new data.
                    new SubscribeTournamentRetrofit(context,
                            data.get(getAdapterPosition() - 1).getId(),
                            Subscribe
                    ).execute();

                }
            }
        }
    }

    /**
     * Holds the header layout with no bound data; onBindViewHolder skips it.
     */
    public class RecyclerHeaderViewHolder extends RecyclerView.ViewHolder {
        public RecyclerHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }


}
