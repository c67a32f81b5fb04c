/*
 * Binds the list of peer-to-peer conversations, one row per friend, showing avatar, full name,
 * last message time and a preview of the last message. Each row's look is chosen in order from the
 * friend's status and deleted flag, the last message time, an attached card and the read flag.
 * Each branch sets the visibility, enabled state and background it relies on, so reused rows do
 * not carry over another friend's look. Avatars load through Picasso, with a bundled image as
 * fallback.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Adaptors;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.P2pChatListItem;
import com.welbedex.moyproffsoyuz.Helpers.MyPreferenceManager;
import com.welbedex.moyproffsoyuz.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class P2pChatListAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with its argument. getData returns that same
     * reference, so edits made through it appear after notifyDataSetChanged.
     */
    private List<P2pChatListItem> itemList = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public P2pChatListAdapter(List<P2pChatListItem> itemList, Context context) {
        this.itemList = itemList;
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public List<P2pChatListItem> getData() {
        return itemList;
    }



    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder{
        RelativeLayout layout;
        CircleImageView imageFriendAvatar;
        TextView textFriendName;
        TextView textLastMessage;
        TextView textLastMessageNotRead;
        TextView textTimeLastMessage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View vi = convertView;
        if (convertView == null) {
            vi = inflater.inflate(R.layout.item_p2p_chat_list, parent, false);
            holder = new ViewHolder();
            holder.layout = vi.findViewById(R.id.list_section_p2p_chat_list);
            holder.imageFriendAvatar = vi.findViewById(R.id.image_p2p_friend_avatar);
            holder.textFriendName = vi.findViewById(R.id.text_p2p_friend_name);
            holder.textLastMessage = vi.findViewById(R.id.text_p2p_message_lastMessage);
            holder.textLastMessageNotRead = vi.findViewById(R.id.text_p2p_message_lastMessage_not_read);
            holder.textTimeLastMessage = vi.findViewById(R.id.text_p2p_timeLastMessage);
            vi.setTag(holder);
        }else{
            holder = (ViewHolder) vi.getTag();
        }

        // With no avatar URL, any pending Picasso request for this reused view is cancelled first.
        // Otherwise a load started for an earlier row could later overwrite the default image.
        if(!itemList.get(position).getFriendAvatar().isEmpty()) {
            Picasso.get()
                    .load(itemList.get(position).getFriendAvatar())
                    .placeholder(R.mipmap.set3_c__list_members_simple__1)
                    .error(R.mipmap.set3_c__list_members_simple__1)
                    .into(holder.imageFriendAvatar);
        } else {
            Picasso.get().cancelRequest(holder.imageFriendAvatar);
            holder.imageFriendAvatar.setImageResource(R.mipmap.set3_c__list_members_simple__1);
        }

        String nameFriend = itemList.get(position).getFriendName() + " " +
                   itemList.get(position).getFriendSurname();

        holder.textFriendName.setText(nameFriend);

        // The time is filled even when the last message time is 0. For such rows the preview below
        // shows the no-messages label.
        holder.textTimeLastMessage.setText(String.valueOf(MyPreferenceManager
                .convertUnixTime(itemList.get(position).getTimeLastMessage())));

        // A row is active only when the status is exactly "available" and the deleted flag is not
        // 1. For example, "available" with isDeleted 1 goes to the unavailable branch. Enabled
        // state and background are reset because a reused row may have been greyed out.
        if(itemList.get(position).getMemberStatus().equals("available") &&
                itemList.get(position).getIsDeleted() != 1) {
            holder.layout.setEnabled(true);
            holder.layout.setBackground(null);
            // Order matters: a zero last message time wins over a card, and a card wins over the
            // read flag. So a card message shows in the normal preview style even when unread.
            if (itemList.get(position).getTimeLastMessage() == 0){
                holder.textLastMessageNotRead.setVisibility(View.GONE);
                holder.textLastMessage.setVisibility(View.VISIBLE);
                holder.textLastMessage.setText(R.string.p2p_no_messages);
            } else if (itemList.get(position).getCardId() != 0) {
                String message = "";
                // The card preview is the card label alone, or the label, a dash and the text, as
                // in "label - hello".
                if (itemList.get(position).getLastMessageText().isEmpty()){
                    message = context.getResources().getString(R.string.p2p_message_card);
                } else {
                    message = context.getResources().getString(R.string.p2p_message_card)
                        + " - " + itemList.get(position).getLastMessageText();
                }
                holder.textLastMessageNotRead.setVisibility(View.GONE);
                holder.textLastMessage.setVisibility(View.VISIBLE);
                holder.textLastMessage.setText(message);
            } else {
                // Read messages use the normal preview view, and unread ones use the separate
                // not-read view.
                if (itemList.get(position).getIsRead() == 1) {
                    holder.textLastMessageNotRead.setVisibility(View.GONE);
                    holder.textLastMessage.setVisibility(View.VISIBLE);
                    holder.textLastMessage.setText(itemList.get(position).getLastMessageText());
                }
                if (itemList.get(position).getIsRead() == 0){
                    holder.textLastMessage.setVisibility(View.GONE);
                    holder.textLastMessageNotRead.setVisibility(View.VISIBLE);
                    holder.textLastMessageNotRead.setText(itemList.get(position).getLastMessageText());
                }
            }
        } else{
            // Unavailable or deleted friends get a disabled grey row with a fixed label. The
            // avatar is reset to the bundled image even if a URL load was started above.
            holder.textLastMessage.setVisibility(View.VISIBLE);
            holder.textLastMessage.setText(R.string.p2p_message_member_unavailable);
            holder.textLastMessageNotRead.setVisibility(View.GONE);
            holder.layout.setEnabled(false);
            holder.layout.setBackgroundColor(Color.LTGRAY);
            Picasso.get()
                    .load(R.mipmap.set3_c__list_members_simple__1)
                    .into(holder.imageFriendAvatar);
        }


        return vi;
    }
}
