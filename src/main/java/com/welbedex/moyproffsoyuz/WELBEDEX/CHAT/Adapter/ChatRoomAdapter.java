/*
 * Shows a list of chat rooms in a RecyclerView, one list_item row per ChatRoomObject, with its
 * name and id, themed with the colour and icon set read from the preference manager. Clicks on a
 * row's ll_company_item go through the view holder. The holder reads the id and name back from the
 * row's text views and passes them, with the position, to the static listener shared by every
 * adapter instance.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.SetIcon;
import com.welbedex.moyproffsoyuz.Objects.ChatRoomObject;
import com.welbedex.moyproffsoyuz.R;

import java.util.List;

public class ChatRoomAdapter extends RecyclerView.Adapter<ChatRoomAdapter.ChatRoomViewHolder> {
    /**
     * Static, so one listener serves all ChatRoomAdapter instances; whichever adapter set it last
     * wins, and clicks do nothing while it is null.
     */
    public static OnItemClickListener listener;
    List<ChatRoomObject> data;
    Context context;
    /**
     * Suffix appended after "__chat__" to build the resource name of each row's icon.
     */
    String icon;

    public void setOnItemClickListener(OnItemClickListener listener) {
        ChatRoomAdapter.listener = listener;
    }

    public ChatRoomAdapter(List<ChatRoomObject> data, String icon, Context context) {
        this.data = data;
        this.context = context;
        this.icon = icon;
    }

    @Override
    public ChatRoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new ChatRoomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatRoomViewHolder holder, int position) {
        // If the list holds any null element, no field of the holder is set, so a recycled holder
        // keeps the text and icons of the row it last showed.
        if (!data.contains(null)) {
            holder.tv_company_name.setText(data.get(position).getName());
            // The id text is parsed back to an int on click, so getId() must render as a plain
            // integer.
            holder.tv_company_id.setText(data.get(position).getId().toString());
            holder.v_devider.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
            // Resource names are the current icon set prefix plus a fixed suffix, e.g. set "blue"
            // gives "blue__arrowright"; the icon_set_default drawable is passed as the default
            // resource.
            holder.img_arrow.setBackground(SetIcon.SetIconConstructor(context, MyApplication.getInstance().getPrefManager().getIconSet() + "__arrowright", R.drawable.icon_set_default__arrowright, "ColorIcon"));
            holder.imageViewInCompanyItem.setBackground(
                    SetIcon.SetIconConstructor(context, MyApplication.getInstance().getPrefManager().getIconSet() + "__chat__" + icon, R.drawable.icon_set_default__chat__, "ColorIcon"));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, View v, int chat_id, String name);
    }

    public class ChatRoomViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView tv_company_name,
                tv_company_id;
        LinearLayout ll_company_item;
        View v_devider;
        ImageView img_arrow, imageViewInCompanyItem;

        public ChatRoomViewHolder(View itemView) {
            super(itemView);
            tv_company_name = itemView.findViewById(R.id.tv_company_name);
            imageViewInCompanyItem = itemView.findViewById(R.id.img_icon);
            tv_company_id = itemView.findViewById(R.id.tv_company_id);
            ll_company_item = itemView.findViewById(R.id.ll_company_item);
            v_devider = itemView.findViewById(R.id.v_devider);
            img_arrow = itemView.findViewById(R.id.img_arrow);
            ll_company_item.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (listener != null) {
                // Integer.valueOf throws NumberFormatException if the row's id text is not an
                // integer.
                int chat_id = Integer.valueOf(tv_company_id.getText().toString());
                String name = tv_company_name.getText().toString();
                // getLayoutPosition() gives the position as last laid out, which can lag behind
                // adapter changes not yet drawn.
                listener.onItemClick(itemView, getLayoutPosition(), v, chat_id, name);
            }
        }
    }
}
