/*
 * Feeds a ListView of chat messages from chat_fragment_item rows, each holding a left and a right
 * bubble. getView shows exactly one bubble per MessageObject, chosen by getMe(), and fills its
 * time, text, sender name and round avatar. Background, text, bubble tint and avatar border
 * colours are read again from the preference manager on every bind, so theme changes show on the
 * next redraw. Message text views share this adapter as their long-click listener, which copies
 * the pressed text to the clipboard.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Object.MessageObject;
import com.welbedex.moyproffsoyuz.Helpers.IconDrawableConstructor;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MessageListAdapter extends BaseAdapter implements View.OnLongClickListener {

    private ArrayList<MessageObject> data;
    private Context context;
    /**
     * Static, so every instance shares one inflater, replaced by each constructor call; getView
     * depends on a constructor having run first.
     */
    private static LayoutInflater inflater = null;


    public MessageListAdapter(Context context, Activity activity, ArrayList<MessageObject> data) {
        this.data = data;
        this.context = context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the MessageObject; getItemId is likewise
        // just the position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View vi;
        View view = convertView;

        // ListView passes a recycled row as convertView; a new row is inflated, with no parent,
        // only when none is offered.
        if (convertView == null) {
            view = inflater.inflate(R.layout.chat_fragment_item, null);
        }
        vi = view;

        LinearLayout ll_bubble_parent = vi.findViewById(R.id.ll_bubble_parent);
        LinearLayout ll_bubble_left = vi.findViewById(R.id.ll_bubble_left);
        LinearLayout ll_bubble_right = vi.findViewById(R.id.ll_bubble_right);

        TextView tv_time_left = vi.findViewById(R.id.tv_time_left);
        TextView tv_time_right = vi.findViewById(R.id.tv_time_right);
        TextView tv_message_left = vi.findViewById(R.id.tv_message_left);
        TextView tv_message_right = vi.findViewById(R.id.tv_message_right);
        CircleImageView img_user_left = vi.findViewById(R.id.img_user_left);
        CircleImageView img_user_right = vi.findViewById(R.id.img_user_right);
        TextView tv_user_name_left = vi.findViewById(R.id.tv_user_name_left);
        TextView tv_user_name_right = vi.findViewById(R.id.tv_user_name_right);

        // Color.parseColor throws IllegalArgumentException if a stored colour string is not in a
        // form it accepts, such as #RRGGBB.
        ll_bubble_parent.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getBackgroundColorInSection()));
        setTextonPrimaryCOlor(tv_message_left);
        setTextonPrimaryCOlor(tv_message_right);
        setTextonPrimaryCOlor(tv_user_name_left);
        setTextonPrimaryCOlor(tv_user_name_right);
        setTextonPrimaryCOlor(tv_time_left);
        setTextonPrimaryCOlor(tv_time_right);
        // A getMe() of 0 uses the left bubble and any other value the right; both visibilities are
        // set every time because a recycled row may have shown the other side.
        if (data.get(position).getMe() == 0) {
            ll_bubble_left.setVisibility(View.VISIBLE);
            ll_bubble_right.setVisibility(View.GONE);
            // Each bind loads a fresh bubble drawable and tints it with the primary colour through
            // IconDrawableConstructor.setTint.
            Drawable backImage = context.getResources().getDrawable(R.drawable.chat_bubble1);
            ll_bubble_left.setBackground(IconDrawableConstructor.setTint(backImage, Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary())));

            tv_time_left.setText(String.valueOf(data.get(position).getTime()));

            tv_message_left.setText(data.get(position).getMessage());
            // Only the message text view gets the long-click listener, which lets onLongClick cast
            // its argument to TextView.
            tv_message_left.setOnLongClickListener(this);
            tv_user_name_left.setText(data.get(position).getName());
            // The default avatar vector is drawn white with SRC_ATOP and serves as both the
            // placeholder and the error image.
            Drawable iconDef = VectorDrawableCompat.create(context.getResources(), R.drawable.default_member_in_search, null);
            iconDef.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            img_user_left.setBorderColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));
            // CircleImageView takes the border width in pixels, so 3 px looks thinner on denser
            // screens.
            img_user_left.setBorderWidth(3);
            // getPhoto() must be non-null here, since equals is called on it.
            if (!data.get(position).getPhoto().equals("")) {
                Picasso
                        .get()
                        .load(data.get(position).getPhoto())
                        .placeholder(iconDef)
                        .error(iconDef)
                        .into(img_user_left);
            } else {
                // An empty photo still goes through Picasso, so a load started earlier for this
                // recycled ImageView is replaced rather than finishing into the new row.
                Picasso
                        .get()
                        .load("http://")
                        .placeholder(iconDef)
                        .error(iconDef)
                        .into(img_user_left);
            }
        } else {
            ll_bubble_left.setVisibility(View.GONE);
            ll_bubble_right.setVisibility(View.VISIBLE);
            Drawable backImage = context.getResources().getDrawable(R.drawable.chat_bubble2);
            ll_bubble_right.setBackground(IconDrawableConstructor.setTint(backImage, Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary())));

            tv_time_right.setText(String.valueOf(data.get(position).getTime()));
            tv_message_right.setText(data.get(position).getMessage());
            tv_message_right.setOnLongClickListener(this);
            tv_user_name_right.setText(data.get(position).getName());
            Drawable iconDef = VectorDrawableCompat.create(context.getResources(), R.drawable.default_member_in_search, null);
            iconDef.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            img_user_right.setBorderColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));
            img_user_right.setBorderWidth(3);
            if (!data.get(position).getPhoto().equals("")) {
                Picasso
                        .get()
                        .load(data.get(position).getPhoto())
                        .placeholder(iconDef)
                        .error(iconDef)
                        .into(img_user_right);
            } else {
                Picasso
                        .get()
                        .load("http://")
                        .placeholder(iconDef)
                        .error(iconDef)
                        .into(img_user_right);
            }
        }
        return vi;
    }

    @Override
    public boolean onLongClick(View view) {
        // The view is the long-pressed message TextView; its whole text is copied, not a
        // selection.
        String text = ((TextView) view).getText().toString();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("copy to buffer", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, context.getResources().getString(R.string.copy_to_buffer), Toast.LENGTH_LONG).show();
        // Returning false leaves the long click unconsumed, so the view's other long-click
        // handling can still run.
        return false;
    }

    void setTextonPrimaryCOlor(TextView textView) {
        // Message, name and time texts on both sides all take the text-on-primary colour, matching
        // the primary-tinted bubbles.
        textView.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()));
    }
}
