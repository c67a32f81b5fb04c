/*
 * Lists programme entries under a single header row. Position 0 is the header and position n shows
 * data item n-1, so the count is one more than the list size. Each item row shows a time, a title,
 * an arrow and a subscription icon chosen by the item's subscribe flag. It also holds a hidden id
 * text that the click handler reads back. A tap on the row goes to the shared static listener, a
 * tap on the icon area starts a SubscribeRetrofit task with the flipped subscribe value, and both
 * need a listener to be set.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Adaptors;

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

import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Internet.SubscribeRetrofit;
import com.welbedex.moyproffsoyuz.Helpers.IconDrawableConstructor;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.SetIcon;
import com.welbedex.moyproffsoyuz.Objects.ProgramsObject;
import com.welbedex.moyproffsoyuz.R;

import java.util.List;

public class ProgramsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType and checked in onCreateViewHolder; any other value
     * makes onCreateViewHolder throw.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 2;

    List<ProgramsObject> data;
    Context context;

    /**
     * Static, so every ProgramsAdapter instance shares it: calling setOnItemClickListener on one
     * adapter replaces the listener for all of them.
     */
    public static OnItemClickListener listener;


    public void setOnItemClickListener(OnItemClickListener listener){
        ProgramsAdapter.listener = listener;
    }

    public ProgramsAdapter(List<ProgramsObject> data, Context context) {
        this.data = data;
        this.context = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.program_item, parent, false);
            holder = new ProgrammViewHolder(view);

        } else if (viewType == TYPE_HEADER) {

            // The header is inflated with the adapter's own context, while item rows use the
            // parent's context.
            View v = LayoutInflater.from(context).inflate(R.layout.recycler_header, parent, false);
            holder = new RecyclerHeaderViewHolder(v);

        } else {
            throw new RuntimeException("There is no type that matches the type " +
                    viewType + " + make sure your using types    correctly");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {

        // The header row gets no binding. Every data lookup below uses position - 1, so adapter
        // position 3 binds data.get(2).
        if (!isPositionHeader(position)) {
            ProgrammViewHolder holder = (ProgrammViewHolder) viewHolder;


            // A non-empty time is shown and the title gets the secondary text colour with alpha
            // 0.33. The title block below runs afterwards and sets the full secondary colour again
            // whenever the title is non-empty.
            if (!data.get(position - 1).getProgramTime().equals("")) {
                holder.programTime.setText(data.get(position - 1).getProgramTime());
                holder.programTime.setVisibility(View.VISIBLE);
                holder.programTitle.setTextColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(), 0.33f)));
            } else {
                holder.programTime.setText("");
                holder.programTitle.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
            }

            if (!data.get(position - 1).getProgramTitle().equals("")) {
                holder.programTitle.setText(data.get(position - 1).getProgramTitle());
                holder.programTitle.setVisibility(View.VISIBLE);
                holder.programTitle.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
            } else {
                holder.programTitle.setText("");
            }




            Drawable drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.arrow_right, null);
            drawable.setColorFilter(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(),0.5f)), PorterDuff.Mode.SRC_ATOP);
            // The arrow is built by SetIcon.SetIconConstructor from the user's icon-set prefix
            // plus "__arrowright", with icon_set_default__arrowright passed as the default
            // resource.
            holder.imageViewArrow.setBackground(SetIcon.SetIconConstructor(context, MyApplication.getInstance().getPrefManager().getIconSet() + "__arrowright", R.drawable.icon_set_default__arrowright, "ColorIcon"));

            // Subscribe 0 shows the program_checked icon tinted with the icon colour, and 1 shows
            // the untinted program icon. Any other value leaves whatever background the recycled
            // holder already had.
            if (data.get(position - 1).getSubscribe() == 0) {
                Drawable drawable1 = VectorDrawableCompat.create(context.getResources(), R.drawable.program_checked, null);
                drawable1.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), PorterDuff.Mode.SRC_ATOP);
                holder.clockSvginprogram.setBackground(drawable1);
            }

            if (data.get(position - 1).getSubscribe() == 1) {
                Drawable drawable2 = VectorDrawableCompat.create(context.getResources(), R.drawable.program, null);
                holder.clockSvginprogram.setBackground(drawable2);
            }


            holder.devider.setBackgroundColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(),0.1f)));

           // The id is kept as text so onClick can parse it back with Integer.parseInt.
           holder.Id.setText(data.get(position - 1).getId().toString());

           // Tints the subscribe spinner white at half alpha; SRC_IN keeps the drawable's shape
           // and replaces its colour.
           holder.pb_subscribe.getIndeterminateDrawable().
                   setColorFilter(Color.parseColor(IconDrawableConstructor.addAlpha("#ffffff",0.5f)),
                           PorterDuff.Mode.SRC_IN);


        }

    }

    public class ProgrammViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView Id, programTime, programTitle;
        ImageView imageViewArrow, clockSvginprogram;
        LinearLayout program_item;
        ProgressBar pb_subscribe;
        RelativeLayout memberImageLinearLayout;
        View devider;


        ProgrammViewHolder(View v) {
            super(v);

            pb_subscribe = (ProgressBar) v.findViewById(R.id.pb_subscribe);
            Id = (TextView) v.findViewById(R.id.tv_id_program);
            imageViewArrow = (ImageView) v.findViewById(R.id.img_arrow);
            devider = (View) v.findViewById(R.id.devider);
            clockSvginprogram = (ImageView) v.findViewById(R.id.img_program);
            program_item = (LinearLayout) v.findViewById(R.id.program_item);
            memberImageLinearLayout = (RelativeLayout) v.findViewById(R.id.ll_image);
            programTime = (TextView) v.findViewById(R.id.tv_program_time);
            programTitle = (TextView) v.findViewById(R.id.tv_title_program);

            // Two tap targets: the whole row opens the item and the image area toggles the
            // subscription; onClick tells them apart by view id.
            program_item.setOnClickListener(this);
            memberImageLinearLayout.setOnClickListener(this);

    }

        @Override
        public void onClick(View v) {
            // A tap while the list is being changed has no position yet and is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

            // With no listener set, neither a row tap nor an icon tap does anything, and that
            // includes the subscription request.
            if(listener != null)
            {
                if(v.getId() == R.id.program_item) {
                    // The second argument is the programme id parsed from the hidden text, not the
                    // adapter position. The item itself is found with the same position - 1 offset
                    // used in binding.
                    listener.onItemClick(v, Integer.parseInt((String) Id.getText()), data.get(getAdapterPosition() -1 ));
                } else if(v.getId() == R.id.ll_image){

                    // The spinner is made visible before the request starts.
                    pb_subscribe.setVisibility(View.VISIBLE);


                    // The new subscribe value flips the current one: 0 becomes 1, while 1 or any
                    // other value becomes 0.
                    int Subscribe = 0;
                    if (data.get(getAdapterPosition() - 1).getSubscribe() == 0){
                        Subscribe = 1;
                    }
                    new SubscribeRetrofit(context, data.get(getAdapterPosition() -1).getId(),
                          Subscribe).execute();

                }

            }

        }

        }


    public class RecyclerHeaderViewHolder extends RecyclerView.ViewHolder {


        public RecyclerHeaderViewHolder(View itemView) {
            super(itemView);


        }
    }




    /**
     * Only position 0 is the header, so there is exactly one header row even when data is empty,
     * and the count is then 1.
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

        if (isPositionHeader (position)) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ProgramsObject obj);
    }


}
