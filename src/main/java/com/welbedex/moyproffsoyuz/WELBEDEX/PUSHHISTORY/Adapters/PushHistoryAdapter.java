/*
 * Shows a list of past push messages in a RecyclerView and handles reading, expanding and
 * swipe-to-delete for each row. Binding fills a row from its PushHistoryObject in data and resets
 * it to a fixed-height, two-line collapsed state. Taps in the view holder expand or collapse the
 * row in place, or mark the message read both locally and over the network. Deletion is two-step:
 * pendingRemoval puts an item into itemsPendingRemoval and posts a delayed Runnable on handler,
 * undoOpt cancels it, and remove drops the item from data and sends a delete request. The data
 * list, itemsPendingRemoval and pendingRunnables are shared by all of these methods.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PUSHHISTORY.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.WELBEDEX.PUSHHISTORY.Internet.SendDeletePushRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.PUSHHISTORY.Internet.SendIsReadRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.PUSHHISTORY.Model.ModelPushHistory;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.IconDrawableConstructor;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Objects.PushHistoryObject;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows are keyed by PushHistoryObject equality in both itemsPendingRemoval and pendingRunnables,
 * so two equal objects in data would share one pending state.
 */
public class PushHistoryAdapter extends RecyclerView.Adapter<PushHistoryAdapter.PushHistoryViewHolder> {

    Context context;
    private  ArrayList<PushHistoryObject> data;
    private ArrayList<PushHistoryObject> itemsPendingRemoval;
    TextView no_data;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds the
     * adapter, and the delayed removals run there.
     */
    private Handler handler = new Handler();
    /**
     * Holds each queued removal Runnable so that undo can find it and cancel it before it fires.
     */
    HashMap<PushHistoryObject, Runnable> pendingRunnables = new HashMap<>();
    /**
     * Delay in milliseconds between a swipe and the actual removal, which gives the user this long
     * to tap undo.
     */
    private static final int PENDING_REMOVAL_TIMEOUT = 3000;
    /**
     * Static, so one listener is shared by every instance of the adapter, and each call to
     * setOnItemClickListener replaces it for all of them.
     */
    public static OnItemClickListener listener;

    /**
     * The list is stored as given, so the removals in remove() also change the caller's list.
     */
    public PushHistoryAdapter(ArrayList<PushHistoryObject> data, Context context, TextView no_data) {
        this.data = data;
        this.no_data = no_data;
        this.context = context;
        this.itemsPendingRemoval = new ArrayList<>();
    }


    public void setOnItemClickListener(PushHistoryAdapter.OnItemClickListener listener) {
        PushHistoryAdapter.listener = listener;
    }

    @Override
    public PushHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.push_history_item, parent, false);
        return new PushHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PushHistoryViewHolder holder, final int position) {
        final PushHistoryObject item = data.get(position);
        // A row waiting for removal hides its content and shows the undo panel, and its undo
        // button is bound to this item.
        if (itemsPendingRemoval.contains(item)) {


            holder.root.setVisibility(View.GONE);
            holder.swipeLayout.setVisibility(View.VISIBLE);

            holder.undo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    undoOpt(item);
                }
            });
        }else {

            holder.root.setVisibility(View.VISIBLE);
            holder.swipeLayout.setVisibility(View.GONE);

        }

        // Holders are recycled, so the height is set on every bind to undo any WRAP_CONTENT left
        // over from an earlier tap. For example, 90 dp at a density of 2.0 gives 180 px.
        ViewGroup.LayoutParams layoutParams = holder.root.getLayoutParams();
        if (MyApplication.getInstance().getPrefManager().getFontStyle().getTitle().equals("Large")){
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics());
            holder.root.setLayoutParams(layoutParams);
        }else {
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, context.getResources().getDisplayMetrics());
            holder.root.setLayoutParams(layoutParams);
        }
        // The message id goes into a TextView, and the read tap later parses it back from that
        // view's text.
        holder.id.setText(data.get(position).getId().toString());
        holder.undo.setTextColor(Color.WHITE);
        holder.push_del_tv.setTextColor(Color.WHITE);
        holder.tv_push_text.setText(data.get(position).getText());
        holder.time_tv.setText(data.get(position).getSent_time().toString());
        holder.event_tv.setText(data.get(position).getEvent_id());
        holder.tv_image_type.setBackground(iconPushType(data.get(position).getType(),data.get(position).getIs_read()));
        holder.img_confirmation.setBackground(VectorDrawableCompat.create(context.getResources(),R.drawable.green_check_read, null));
        holder.tv_push_text.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
        holder.time_tv.setTextColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(),0.5)));
        holder.event_tv.setTextColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(),0.5)));
        holder.tv_importent.setTextColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(),0.5)));
        // This resets the collapsed state (no extra line, no confirmation block, two text lines)
        // that a recycled holder may still carry from an expanded row.
        holder.tv_importent.setVisibility(View.GONE);
        holder.ll_confirmation.setVisibility(View.GONE);
        holder.tv_push_text.setMaxLines(2);
        holder.is_read_tv.setTypeface(Typeface.createFromAsset(context.getAssets(), "din.ttf"));
        holder.is_read_tv.setTextColor(ContextCompat.getColor(context, R.color.colorGreenPush));
        holder.devider.setBackgroundColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(),0.15)));
        // Unread messages get a bold font and read ones a regular font. The read tap switches the
        // font in place without rebinding.
        if (data.get(position).getIs_read() ==0){
            holder.tv_push_text.setTypeface(Typeface.createFromAsset(context.getAssets(), "din_bold.ttf"));
        }else {
            holder.tv_push_text.setTypeface(Typeface.createFromAsset(context.getAssets(), "ip.ttf"));
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Only the text and the read marker get click listeners, and both are handled by the single
     * onClick below.
     */
    class PushHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView tv_image_type;
        ImageView img_confirmation;
        TextView event_tv;
        TextView time_tv;
        TextView tv_push_text;
        TextView tv_importent;
        TextView is_read_tv;
        View devider;
        LinearLayout ll_confirmation;
        LinearLayout root;
        TextView id;


        LinearLayout swipeLayout;
        TextView undo;
        TextView push_del_tv;


        public PushHistoryViewHolder(View itemView) {
            super(itemView);
            tv_image_type = itemView.findViewById(R.id.tv_image_type);
            img_confirmation = itemView.findViewById(R.id.img_confirmation);
            event_tv = itemView.findViewById(R.id.tv_event);
            time_tv = itemView.findViewById(R.id.tv_time);
            tv_push_text = itemView.findViewById(R.id.tv_push_text);
            tv_importent = itemView.findViewById(R.id.tv_importent);
            is_read_tv = itemView.findViewById(R.id.tv_is_read);
            devider = itemView.findViewById(R.id.devider);
            ll_confirmation = itemView.findViewById(R.id.ll_confirmation);
            root = itemView.findViewById(R.id.root);
            id = itemView.findViewById(R.id.id);

            swipeLayout = itemView.findViewById(R.id.swipeLayout);
            undo = itemView.findViewById(R.id.undo);

            push_del_tv = itemView.findViewById(R.id.tv_push_del);


            is_read_tv.setOnClickListener(this);
            tv_push_text.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap while the list is being changed has no position yet and is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            switch (v.getId()){
                case R.id.tv_push_text:
                    // One LayoutParams object is changed by each branch below, so a later branch
                    // in the same tap can override the height an earlier one set.
                    ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
                    // For an unread row, each tap toggles the extra line and the confirmation
                    // block. Hiding them restores the fixed height, and showing them lets the row
                    // wrap its content.
                    if ( data.get(getAdapterPosition()).getIs_read() ==0) {
                        if (tv_importent.getVisibility() == View.VISIBLE) {
                            tv_importent.setVisibility(View.GONE);
                            ll_confirmation.setVisibility(View.GONE);
                            if (MyApplication.getInstance().getPrefManager().getFontStyle().getTitle().equals("Large")){

                                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics());
                                root.setLayoutParams(layoutParams);
                            }else {
                                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, context.getResources().getDisplayMetrics());
                                root.setLayoutParams(layoutParams);
                            }

                        }else {
                            tv_importent.setVisibility(View.VISIBLE);
                            ll_confirmation.setVisibility(View.VISIBLE);
                            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                            root.setLayoutParams(layoutParams);
                        }
                    }
                    // For a read row, only the extra line is hidden, and the row wraps its
                    // content.
                    if (data.get(getAdapterPosition()).getIs_read() ==1 && tv_importent.getVisibility() == View.VISIBLE){
                        tv_importent.setVisibility(View.GONE);
                        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        root.setLayoutParams(layoutParams);
                    }
                    // getLayout is null before the first layout pass, and then the text keeps its
                    // current line limit.
                    Layout l = tv_push_text.getLayout();
                    if ( l != null){
                        int lines = l.getLineCount();
                        if ( lines > 0)
                            if ( l.getEllipsisCount(lines-1) > 0) {
                                tv_push_text.setMaxLines(100);
                                tv_push_text.setPadding(0,0,40,16);
                                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                root.setLayoutParams(layoutParams);}
                            else if (tv_push_text.getMaxLines() == 100) {
                                tv_push_text.setMaxLines(2);
                                tv_push_text.setPadding(0,0,40,16);
                                if (MyApplication.getInstance().getPrefManager().getFontStyle().getTitle().equals("Large")){

                                    layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics());
                                    root.setLayoutParams(layoutParams);
                                }else {
                                    layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, context.getResources().getDisplayMetrics());
                                    root.setLayoutParams(layoutParams);
                                }
                                // Collapsing the text also hides the extra line and the
                                // confirmation block, even if the unread toggle above has just
                                // shown them on this same tap.
                                tv_importent.setVisibility(View.GONE);
                                ll_confirmation.setVisibility(View.GONE);
                            }
                    }
                    break;
                case R.id.tv_is_read:
                    ModelPushHistory modelPushHistory = new ModelPushHistory();
                    // All three calls use the id parsed from the hidden id TextView. The local
                    // database is updated first, and then the read state is sent over the network.
                    modelPushHistory.WasSent(Integer.valueOf(id.getText().toString()),0,context, DB.mDB);
                    modelPushHistory.addIS_READ(Integer.valueOf(id.getText().toString()),context,DB.mDB);
                    new SendIsReadRetrofit(context,Integer.valueOf(id.getText().toString())).execute();

                    // The row is updated directly instead of through notifyItemChanged. The icon
                    // is rebuilt with a read state of 1.
                    tv_push_text.setTypeface(Typeface.createFromAsset(context.getAssets(), "ip.ttf"));
                    tv_image_type.setBackground(iconPushType(data.get(getAdapterPosition()).getType(),1));
                    tv_importent.setText(R.string.was_read);
                    ll_confirmation.setVisibility(View.GONE);

                    // The model is updated as well, so a later rebind of this row shows the read
                    // font and icon.
                    data.get(getAdapterPosition()).setIs_read(1);

                    break;
                    default:

                        break;
            }
        }
    }

    /**
     * Picks the row icon by message type. For types 0 to 2, both read states give the same
     * drawable. For example, type 1 with is_read 5 matches neither branch, falls through case 2
     * and gets the default green icon.
     */
    private Drawable iconPushType(int type,int is_read_int){
        VectorDrawableCompat drawableCompat = null;
        // an unknown read state falls through the following cases down to the default icon
        switch (type){
            case 0:
                if (is_read_int ==1){
                    drawableCompat = VectorDrawableCompat.create(context.getResources(),R.drawable.green_read, null);
                    break;
                } else if (is_read_int ==0){
                    drawableCompat = VectorDrawableCompat.create(context.getResources(),R.drawable.green_read, null);
                    break;
                }
            case 1:
                if (is_read_int ==1){
                    drawableCompat = VectorDrawableCompat.create(context.getResources(),R.drawable.yellow_read, null);
                    break;
                } else if (is_read_int ==0){
                    drawableCompat = VectorDrawableCompat.create(context.getResources(),R.drawable.yellow_read, null);
                    break;
                }
            case 2:
                if (is_read_int ==1){
                    drawableCompat = VectorDrawableCompat.create(context.getResources(),R.drawable.red_read, null);
                    break;
                } else if (is_read_int ==0){
                    drawableCompat = VectorDrawableCompat.create(context.getResources(),R.drawable.red_read, null);
                    break;
                }
            default:
                drawableCompat = VectorDrawableCompat.create(context.getResources(),R.drawable.green_read, null);
                break;
        }


        return drawableCompat;
    }



    /**
     * Cancels the queued removal, if one exists, and takes the item out of the pending set.
     * Rebinding the row then shows its normal content again.
     */
    private void undoOpt(PushHistoryObject customer) {
        Runnable pendingRemovalRunnable = pendingRunnables.get(customer);
        pendingRunnables.remove(customer);
        if (pendingRemovalRunnable != null) handler.removeCallbacks(pendingRemovalRunnable);
        itemsPendingRemoval.remove(customer);
        // this will rebind the row in "normal" state
        notifyItemChanged(data.indexOf(customer));
    }

    /**
     * Only read messages can be deleted. An unread item is added to the pending set and then, in
     * the else branch, taken out again with a toast.
     */
    public void pendingRemoval(int position) {

        final PushHistoryObject item = data.get(position);

        // A second call for an item that is already pending does nothing, so no second Runnable is
        // queued.
        if (!itemsPendingRemoval.contains(item)) {
            itemsPendingRemoval.add(item);
            // this will redraw row in custom state

            if (data.get(position).getIs_read() ==1){
                notifyItemChanged(position);
                // let's create, store and post a runnable to remove the item
                Runnable pendingRemovalRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The index is looked up when the Runnable fires, because other rows may
                        // have been removed during the delay and shifted this item's position.
                        remove(data.indexOf(item));
                    }
                };
                handler.postDelayed(pendingRemovalRunnable, PENDING_REMOVAL_TIMEOUT);
                // The Runnable is stored after it is posted so that undoOpt can cancel it.
                pendingRunnables.put(item, pendingRemovalRunnable);
            }else {
                // This reverts the add made just above. There is normally no Runnable to cancel
                // here, because unread items never get one.
                Runnable pendingRemovalRunnable = pendingRunnables.get(item);
                pendingRunnables.remove(item);
                if (pendingRemovalRunnable != null) handler.removeCallbacks(pendingRemovalRunnable);
                itemsPendingRemoval.remove(item);
                // this will rebind the row in "normal" state
                notifyItemChanged(data.indexOf(item));
                Toast.makeText(context,context.getString(R.string.no_del_not_read),Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Clears the pending mark, sends a delete request for the message id, removes the item from
     * data and notifies the row removal.
     */
    public void remove(int position) {
        PushHistoryObject item = data.get(position);
        if (itemsPendingRemoval.contains(item)) {
            itemsPendingRemoval.remove(item);
        }
        if (data.contains(item)) {
            Log.d("DeletePush","id position   " +position);
            // Rows other than the last go through a loop. Each IndexOutOfBoundsException raises
            // count, and the next lower index is tried, while notifyItemRemoved keeps the original
            // position.
            if (position !=data.size()-1) {
                int count = 0;
                while (true){
                    try {
                        new SendDeletePushRetrofit(context, data.get(position - count).getId()).execute();
                        data.remove(position - count);
                        notifyItemRemoved(position);
                        break;
                    }catch (IndexOutOfBoundsException ae){
                        count++;
                    }
                }
            }else {
                Log.d("DeletePush","id adapter last element"+ data.get(position).getId());
                new SendDeletePushRetrofit(context, data.get(position).getId()).execute();
                data.remove(position);
                notifyItemRemoved(position);
            }

            // When the list becomes empty, observers of PUSH_HISTORY_URI are notified through the
            // content resolver. This method does not change no_data itself.
            if (data.size() ==0){
                context.getContentResolver().notifyChange(DownloadHelper.PUSH_HISTORY_URI,null);
            }
        }
    }

    /**
     * Returns true while a row is showing its undo panel, meaning it was swiped and its delayed
     * removal has neither fired nor been undone.
     */
    public boolean isPendingRemoval(int position) {
        PushHistoryObject item = data.get(position);
        return itemsPendingRemoval.contains(item);
    }
}
