/*
 * Binds a list of P2P chat rooms to rows showing the friend's name, the last message or fixed text
 * for cards, the send time, the room id, and the friend's and own photos. Colors come from the
 * theme values in the preference manager. Unread rooms get a bold font and the primary color. Each
 * room id is written into tv_room_id as text and parsed back when the row is clicked, so click
 * handling depends on binding having run.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Adaptors;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.P2P;
import com.welbedex.moyproffsoyuz.Helpers.IconDrawableConstructor;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.MyPreferenceManager;
import com.welbedex.moyproffsoyuz.Helpers.TextView.SetFont;
import com.welbedex.moyproffsoyuz.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ChatRoomP2PAdapter extends RecyclerView.Adapter<ChatRoomP2PAdapter.ChatRoomViewHolder> {
    @Deprecated
    private List<P2P> data;
    /**
     * Used for fonts and for loading the placeholder vector icon.
     */
    private Context context;
    public OnItemClickListener listener;

    public void setOnItemClickListener(ChatRoomP2PAdapter.OnItemClickListener listener) {
        // Each instance of this adapter keeps its own listener.
        this.listener = listener;
    }

    public ChatRoomP2PAdapter(List<P2P> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public ChatRoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_room_p2p_item, parent, false);
        return new ChatRoomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatRoomViewHolder holder, int position) {

        // If any entry in the list is null, no row is bound at all, and a recycled holder keeps
        // whatever the previous row showed. contains scans the whole list on every bind, so each
        // bind costs time in proportion to the list's length.
        if (!data.contains(null)) {

            holder.tv_friend_name.setText(data.get(position).getFriend_name());

            if (data.get(position).getIs_card()) {
                // For card messages, the fixed text replaces the last message.
                holder.tv_message.setText("Card...");
            } else {
                holder.tv_message.setText(data.get(position).getLast_message());
            }

            // intValue narrows the boxed send time to an int before conversion, and a null send
            // time would throw.
            holder.tv_send_time.setText(String.valueOf
                    (MyPreferenceManager.convertUnixTime(data.get(position).getSend_time().intValue())));
            // onClick parses this text back into the room id, so the two must stay in step.
            holder.tv_room_id.setText(String.valueOf(data.get(position).getP2p_id()));

            // COLORS
            holder.tv_send_time.setTextColor(Color.parseColor(
                    IconDrawableConstructor.addAlpha(MyApplication.getInstance()
                            .getPrefManager().getColorSeconderyText(), 0.5)));

            // The divider uses the same secondary text color as the send time, but with alpha 0.1
            // instead of 0.5, so it is fainter. Color.parseColor throws if the stored color string
            // is not a valid color.
            holder.v_devider.setBackgroundColor(Color.parseColor(IconDrawableConstructor
                    .addAlpha(MyApplication.getInstance().getPrefManager()
                            .getColorSeconderyText(), 0.1f)));

            // FONT TYPE
            if (data.get(position).getIs_new()) {
                // Both branches set the typeface and the color, because a recycled holder would
                // otherwise keep the previous row's style.
                holder.tv_message.setTypeface(SetFont.getTypeface("din_bold.ttf", context));
                holder.tv_message.setTextColor(Color.parseColor(MyApplication
                        .getInstance().getPrefManager().getColorPrimary()));
            } else {
                holder.tv_message.setTypeface(SetFont.getTypeface("ip.ttf", context));
                holder.tv_message.setTextColor(Color.parseColor(MyApplication
                        .getInstance().getPrefManager().getColorSeconderyText()));
            }

            // A new tinted icon is created on every bind and used as both the placeholder and the
            // error image for the two photos.
            VectorDrawableCompat iconDef = VectorDrawableCompat.create(context.getResources(), R.mipmap.set3_c__list_members_simple__1, null);
            iconDef.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), PorterDuff.Mode.SRC_ATOP);
            holder.img_friend_photo.setBorderColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));
            holder.img_friend_photo.setBorderWidth(3);

            // The own photo is shown only for rooms where getIs_my is true. It is set to GONE
            // otherwise, so a recycled row does not keep it visible.
            if (data.get(position).getIs_my()) {
                holder.img_my_photo.setVisibility(View.VISIBLE);
                // Picasso throws on an empty path, so an empty photo string is replaced by a URL
                // with no host. That request fails and shows iconDef, and going through Picasso
                // also cancels any earlier request still pending for the recycled view.
                if (!data.get(position).getMy_photo().equals("")) {
                    Picasso.get()
                            .load(data.get(position).getMy_photo())
                            .placeholder(iconDef)
                            .error(iconDef)
                            .into(holder.img_my_photo);
                } else {
                    Picasso.get()
                            .load("http://")
                            .placeholder(iconDef)
                            .error(iconDef)
                            .into(holder.img_my_photo);
                }
            } else {
                holder.img_my_photo.setVisibility(View.GONE);
            }

            // The friend photo follows the same rule: an empty string loads the hostless URL, so
            // the request fails and iconDef is shown.
            if (!data.get(position).getFriend_photo().equals("")) {
                Picasso.get()
                        .load(data.get(position).getFriend_photo())
                        .placeholder(iconDef)
                        .error(iconDef)
                        .into(holder.img_friend_photo);
            } else {
                Picasso.get()
                        .load("http://")
                        .placeholder(iconDef)
                        .error(iconDef)
                        .into(holder.img_friend_photo);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count includes null entries, even though onBindViewHolder binds nothing once the
        // list contains a null.
        return data.size();
    }

    /**
     * It is an inner class so that each holder can read the adapter's current listener when a
     * click happens.
     */
    public class ChatRoomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_friend_name;
        CircleImageView img_friend_photo;
        CircleImageView img_my_photo;
        TextView tv_room_id;
        TextView tv_message;
        TextView tv_send_time;
        RelativeLayout rl_main;
        View v_devider;

        public ChatRoomViewHolder(View itemView) {
            super(itemView);

            tv_friend_name = (TextView) itemView.findViewById(R.id.tv_friend_name);
            img_friend_photo = (CircleImageView) itemView.findViewById(R.id.img_friend_photo);
            img_my_photo = (CircleImageView) itemView.findViewById(R.id.img_my_photo);
            tv_room_id = (TextView) itemView.findViewById(R.id.tv_room_id);
            tv_message = (TextView) itemView.findViewById(R.id.tv_message);
            tv_send_time = (TextView) itemView.findViewById(R.id.tv_send_time);
            rl_main = (RelativeLayout) itemView.findViewById(R.id.rl_main);
            v_devider = itemView.findViewById(R.id.v_devider);

            // Only the rl_main area reacts to clicks.
            rl_main.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener, clicks are ignored.
            if (listener != null) {
                // If this row was never bound because of the null check, the text is whatever the
                // layout or an earlier binding left, and a non-numeric value makes Integer.valueOf
                // throw NumberFormatException.
                int id = Integer.valueOf(tv_room_id.getText().toString());
                listener.onItemClick(itemView, this.getLayoutPosition(), v, id);
            }
        }
    }

    public interface OnItemClickListener {
        /**
         * converView receives the clicked view (rl_main), itemView is the whole row, and id is the
         * room id parsed from the row's text.
         */
        void onItemClick(View itemView, int position, View converView, int id);
    }
}
