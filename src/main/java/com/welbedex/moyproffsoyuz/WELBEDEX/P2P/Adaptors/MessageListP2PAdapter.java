/*
 * Binds a chat's peer-to-peer messages to rows that have a left bubble for the other member's
 * messages and a right bubble for the member's own messages. For each row, getView reads one
 * MessageP2p and asks ModelP2P for the member's own profile and for card image URLs stored in
 * DB.mDB. It colours text from the theme strings in the preference manager and loads images with
 * Picasso. A long press on a message text copies it to the clipboard. A click on the status icon
 * of an own message above the id threshold opens P2pResendMessageDialogFragment for that message,
 * and getData reloads a whole chat and redraws the list.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Adaptors;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Dialogs.P2pResendMessageDialogFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Model.ModelP2P;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.MessageP2p;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.MyInfo;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.IconDrawableConstructor;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.MyPreferenceManager;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MessageListP2PAdapter extends BaseAdapter implements View.OnLongClickListener, View.OnClickListener {


    /**
     * Backing list. getData replaces the whole reference, so a list the caller passed to the
     * constructor stops being the adapter's data after a reload.
     */
    private List<MessageP2p> listMessage;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Created again on every getView call and used for the card URL lookups in that same call.
     */
    private  ModelP2P model;
    /**
     * Id of the message last sent to the resend dialog; only onClick writes it.
     */
    private int messageId;

    /**
     * Bundle key under which onClick hands the message id to the resend dialog.
     */
    public static final String KEY_RESEND_P2P_ID = "KEY_RESEND_P2P_ID";


    public MessageListP2PAdapter(Context context, List<MessageP2p> listMessage) {
        this.listMessage = listMessage;
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Queries the messages of chat p2pId for the current member id held in the preference manager.
     * It swaps them in as the backing list and notifies the attached list view so it redraws from
     * the new data.
     */
    public List<MessageP2p> getData(int p2pId, ModelP2P model) {
        listMessage = model.getMessageP2P(p2pId, MyApplication.getInstance().getPrefManager().getMemberId(),
                context, DB.mDB);
        notifyDataSetChanged();
        return listMessage;
    }

    @Override
    public int getCount() {
        return listMessage.size();
    }

    @Override
    public Object getItem(int position) {
        return listMessage.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's child views so a reused row needs no findViewById calls. Both sides are kept
     * because a reused row can switch between left and right bubbles.
     */
    private class ViewHolder{
        LinearLayout ll_bubble_parent;
        LinearLayout ll_bubble_left;
        LinearLayout ll_bubble_right;
        TextView tv_time_left;
        TextView tv_time_right;
        TextView tv_message_left;
        TextView tv_message_right;
        TextView tv_user_name_left;
        TextView tv_user_name_right;
        CircleImageView img_user_left;
        CircleImageView img_user_right;
        ImageView image_card_left;
        ImageView image_card_right;
        ImageView image_status_message;
        ConstraintLayout layoutRight;
        ConstraintLayout layoutLeft;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View vi = convertView;
        // Inflation, view lookup and the base text-on-primary colours happen only for a new row.
        // Several of these colours are set again below for each message.
        if (convertView == null) {

            vi = inflater.inflate(R.layout.p2p_message_item, parent, false);

            holder = new ViewHolder();

            holder.ll_bubble_parent = vi.findViewById(R.id.ll_bubble_parent);
            holder.ll_bubble_left =  vi.findViewById(R.id.ll_bubble_left);
            holder.ll_bubble_right =  vi.findViewById(R.id.ll_bubble_right);
            holder.layoutRight = vi.findViewById(R.id.p2pLayoutRightBubleMessageItem);
            holder.layoutLeft = vi.findViewById(R.id.p2pLayoutLeftBubleMessageItem);
            holder.tv_time_left = vi.findViewById(R.id.tv_time_left);
            holder.tv_time_right = vi.findViewById(R.id.tv_time_right);
            holder.tv_message_left = vi.findViewById(R.id.tv_message_left);
            holder.tv_message_right = vi.findViewById(R.id.tv_message_right);
            holder.image_card_left = vi.findViewById(R.id.image_card_left);
            holder.image_card_right = vi.findViewById(R.id.image_card_right);
            holder.img_user_left = vi.findViewById(R.id.img_user_left);
            holder.img_user_right = vi.findViewById(R.id.img_p2pChat_user_right);
            holder.tv_user_name_left = vi.findViewById(R.id.tv_user_name_left);
            holder.tv_user_name_right = vi.findViewById(R.id.tv_user_name_right);
            holder.image_status_message = vi.findViewById(R.id.p2pChat_status_message);
            setTextonPrimaryCOlor(holder.tv_message_left);
            setTextonPrimaryCOlor(holder.tv_message_right);
            setTextonPrimaryCOlor(holder.tv_user_name_left);
            setTextonPrimaryCOlor(holder.tv_user_name_right);
            setTextonPrimaryCOlor(holder.tv_time_left);
            setTextonPrimaryCOlor(holder.tv_time_right);

            vi.setTag(holder);
        }else{
            holder = (ViewHolder) vi.getTag();
        }

        // The member's own profile is read from the database on every row bind, and its name and
        // photo fill the right bubble.
        model = new ModelP2P();
        MyInfo myInfo = model.getMyInfo(context, DB.mDB);

        // A message from the other member shows only the left bubble. The card image is hidden
        // first so that a reused row which showed a card does not keep it for a message without
        // one.
        if(listMessage.get(position).getIs_my()==false){

            holder.ll_bubble_left.setVisibility(View.VISIBLE);
            holder.ll_bubble_right.setVisibility(View.GONE);
            holder.image_card_left.setVisibility(View.GONE);
            // A positive card id means a card is attached. Its URL is looked up in the database,
            // and the red drawable stands in while loading or on failure.
            if(listMessage.get(position).getCardId()>0){
                holder.image_card_left.setVisibility(View.VISIBLE);
                Picasso.get()
                        .load(model.getCardUrl(listMessage.get(position).getCardId(),context, DB.mDB))
                        .placeholder(R.drawable.red)
                        .error(R.drawable.red)
                        .into(holder.image_card_left);
            }
            holder.tv_time_left.setTextColor(android.graphics.Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
            // The send time is narrowed to int before conversion, so only values within int range
            // show correctly.
            holder.tv_time_left.setText(String.valueOf(MyPreferenceManager.convertUnixTime((listMessage.get(position).getSend_time().intValue()))));
            String messageLeft = listMessage.get(position).getMessage();
            // An empty text hides the text view, so the bubble shows only the name, the time and
            // any card.
            if(messageLeft.isEmpty()){
                holder.tv_message_left.setVisibility(View.GONE);
            }else{
                holder.tv_message_left.setVisibility(View.VISIBLE);
                holder.tv_message_left.setTextColor(android.graphics.Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
                holder.tv_message_left.setText(listMessage.get(position).getMessage());
                holder.tv_message_left.setOnLongClickListener(this);
            }

            String friendNameWithSurname = listMessage.get(position).getMy_name() +  " " +
                    listMessage.get(position).getFriendSurname();


            holder.tv_user_name_left.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
            holder.tv_user_name_left.setText(friendNameWithSurname);
            // The default member icon, tinted white, serves as placeholder and error image for the
            // friend's photo.
            VectorDrawableCompat iconDef = VectorDrawableCompat
                    .create(context.getResources(), R.drawable.default_member_in_search, null);
            iconDef.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            holder.img_user_left.setBorderColor(Color
                    .parseColor(MyApplication
                            .getInstance().getPrefManager().getColorIcon()));
            holder.img_user_left.setBorderWidth(3);
            if (!listMessage.get(position).getFriend_photo().isEmpty()) {
                Picasso.get()
                        .load(listMessage.get(position).getFriend_photo())
                        .placeholder(iconDef)
                        .error(iconDef)
                        .into(holder.img_user_left);
            }else{
                    // With no photo URL, a request is still made into the view. This replaces any
                    // earlier Picasso load for the reused row and shows the default icon as its
                    // placeholder.
                    Picasso.get()
                            .load("http://")
                            .placeholder(iconDef)
                            .error(iconDef)
                            .into(holder.img_user_left);
            }
        }else{
            // An own message shows only the right bubble. The right side's text, name, status and
            // photo are filled below for every row.
            holder.ll_bubble_left.setVisibility(View.GONE);
            holder.ll_bubble_right.setVisibility(View.VISIBLE);
            holder.image_card_right.setVisibility(View.GONE);
            if(listMessage.get(position).getCardId()>0){
                holder.image_card_right.setVisibility(View.VISIBLE);
                Picasso.get()
                        .load(model.getCardUrl(listMessage.get(position).getCardId(),context, DB.mDB))
                        .placeholder(R.drawable.red)
                        .error(R.drawable.red)
                        .into(holder.image_card_right);
            }
        }
        // Both bubble backgrounds are rebuilt for every row. Alpha 64 of 255 gives about 25%
        // opacity before the theme's primary colour tint is applied.
        Drawable back_image_right = context.getResources().getDrawable(R.drawable.chat_bubble2);
        back_image_right.setAlpha(64);
        holder.layoutRight.setBackground(IconDrawableConstructor.setTint(back_image_right,
                Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary())));
        Drawable back_image_left = context.getResources().getDrawable(R.drawable.chat_bubble1);
        back_image_left.setAlpha(64);
        holder.layoutLeft.setBackground(IconDrawableConstructor.setTint(back_image_left,
                Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary())));

        // The right-side views are filled for every row, including rows for the other member whose
        // right bubble is hidden.
        holder.tv_time_right.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
        holder.tv_time_right.setText(String.valueOf(MyPreferenceManager.convertUnixTime((listMessage.get(position).getSend_time().intValue()))));
        holder.tv_message_right.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
        String message = listMessage.get(position).getMessage();
        if(message.isEmpty()){
            holder.tv_message_right.setVisibility(View.GONE);
        }else{
            holder.tv_message_right.setVisibility(View.VISIBLE);
            holder.tv_message_right.setText(listMessage.get(position).getMessage());
            // A long press on the text copies it through onLongClick.
            holder.tv_message_right.setOnLongClickListener(this);
        }

        // The member's own name is shown surname first.
        String myNameWithSurname = myInfo.getMySurname() +  " " +  myInfo.getMyName();

        holder.tv_user_name_right.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
        holder.tv_user_name_right.setText(myNameWithSurname);
        VectorDrawableCompat iconDef = VectorDrawableCompat
                .create(context.getResources(), R.drawable.default_member_in_search, null);
        iconDef.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        holder.img_user_right.setBorderColor(Color
                .parseColor(MyApplication
                        .getInstance().getPrefManager().getColorIcon()));
        holder.img_user_right.setBorderWidth(3);
        VectorDrawableCompat imageStatusOk = VectorDrawableCompat
                .create(context.getResources(), R.drawable.check_green, null);
        VectorDrawableCompat imageStatusNo = VectorDrawableCompat
                .create(context.getResources(), R.drawable.checkno, null);

        // Message ids above 1500000000 get the "no" status icon, and the id is stored as the
        // view's tag so that onClick can open the resend dialog. Other ids get the check icon, and
        // the listener is cleared so a reused row keeps no resend action. For example, id
        // 1500000001 is clickable and id 42 is not.
        if(listMessage.get(position).getMessageId()>1500000000){
            holder.image_status_message.setImageDrawable(imageStatusNo);
            holder.image_status_message.setTag(listMessage.get(position).getMessageId());
            holder.image_status_message.setOnClickListener(this);
        }else{
            holder.image_status_message.setImageDrawable(imageStatusOk);
            holder.image_status_message.setOnClickListener(null);
        }
        // Without an own photo URL, a bundled mipmap image is loaded instead of the white default
        // icon.
        if (myInfo.getMyPhoto().isEmpty()) {
            Picasso.get()
                    .load(R.mipmap.set3_c__list_members_by_categories__1)
                    .into(holder.img_user_right);
        } else {
            Picasso.get()
                    .load(myInfo.getMyPhoto())
                    .placeholder(iconDef)
                    .error(iconDef)
                    .into(holder.img_user_right);
        }

        return vi;
    }



    /**
     * Registered only on message TextViews, so the cast holds. Copies the text as the primary clip
     * and shows a toast. Returning false leaves the long press unconsumed, so other handlers may
     * still act on it.
     */
    @Override
    public boolean onLongClick(View view) {
        String text = ((TextView)view).getText().toString();
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData
                .newPlainText("copy to buffer", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context,
                context.getResources().getString(R.string.copy_to_buffer),
                Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * Only status icons of messages above the id threshold carry this listener, and their tag
     * holds the message id. The id goes into the dialog arguments under KEY_RESEND_P2P_ID, and the
     * dialog is shown through MainActivity's static fragment manager.
     */
    @Override
    public void onClick(View view) {
        messageId = (Integer) view.getTag();
        P2pResendMessageDialogFragment resendMessageDialog = new P2pResendMessageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_RESEND_P2P_ID, messageId);
        resendMessageDialog.setArguments(bundle);
        resendMessageDialog.show(MainActivity.fragmentManager, "TAG_RESEND_MESSAGE" );

    }

    /**
     * Applies the theme's text-on-primary colour, parsed from its preference string. A string that
     * parseColor cannot read makes it throw.
     */
    void setTextonPrimaryCOlor(TextView textView){
        textView.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()));
    }
}
