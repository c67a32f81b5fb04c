/*
 * Binds a list of contact objects to rows of the contact_item layout, one row per list entry.
 * onCreateViewHolder inflates a row and the ContactViewHolder constructor looks up its views.
 * onBindViewHolder fills the texts, theme colours, arrow icon and round photo from the app's
 * preferences. A click on a row's member_item layout reads the member id kept in a hidden text
 * view and hands it to the listener, which is held statically and shared by every adapter
 * instance.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MEMBERS_LIST.Adaptors;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.SetIcon;
import com.welbedex.moyproffsoyuz.Objects.ContactsObject;
import com.welbedex.moyproffsoyuz.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Адаптер для списка участников раздела
 */
public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.ContactViewHolder> {

    /**
     * Kept by reference and never copied, so the rows and getItemCount reflect the caller's list
     * as it stands.
     */
    List<ContactsObject> data;
    Context context;
    /**
     * Static, so the last listener set through any adapter instance serves the clicks of all of
     * them.
     */
    public static OnItemClickListener listener;
    /**
     * Обработчик нажатия на элемент RecyclerView; передает id участника
     */
    public interface OnItemClickListener {
        /**
         * The value passed as position is the member id read from the row, not the adapter
         * position.
         */
        void onItemClick(View itemView, int position);
    }

    /**
     * ViewHolder со всеми инициализированными компонентами элемента списка
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View devider_contacts;
        TextView contactId;
        TextView contactName;
        TextView contactDescription;
        CircleImageView contactImage;
        LinearLayout LinearLayoutContacts;
        ImageView imageViewArrow;
       /**
        * Этот метод возвращает viewholder со всеми инициализированными компонентами
        */
        public ContactViewHolder(View itemView) {

            super(itemView);
                devider_contacts= itemView.findViewById(R.id.v_devider);
                contactId = (TextView) itemView.findViewById(R.id.member_id);
                contactName = (TextView) itemView.findViewById(R.id.tv_member_name);
                contactImage = (CircleImageView) itemView.findViewById(R.id.img_member);
                imageViewArrow = (ImageView) itemView.findViewById(R.id.img_arrow);
                contactDescription = (TextView) itemView.findViewById(R.id.memberDescription);
                LinearLayoutContacts = (LinearLayout) itemView.findViewById(R.id.member_item);
                // Only the member_item layout gets the click handler, not the whole itemView.
                LinearLayoutContacts.setOnClickListener(this);

            }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // parseInt relies on onBindViewHolder having written getId().toString() into
                // contactId. Text that is not a number would throw NumberFormatException.
                listener.onItemClick(v, Integer.parseInt(contactId.getText().toString()));
            }

        }

    }

    /**
     * Этот метод задает обработчик нажатия на элемент списка
     */

    public void setOnItemClickListener(OnItemClickListener listener) {
        MemberListAdapter.listener = listener;
    }
    /**
     * Констуктор
     */
    public MemberListAdapter(List<ContactsObject> data, Context context) {
        this.data = data;
        this.context = context;
    }

    /**
     * Этот метод формирует viewholder для одного элемента списка
     */
    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item,parent,false);
        ContactViewHolder holder = new ContactViewHolder(view);
        return holder;
    }
    /**
     * Тут происходит заполнение элемента списка данными
     */
            @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        // If any entry of the list is null, no row is bound at all, and recycled rows keep their
        // old content.
        if (!data.contains(null)) {
            if (!data.get(position).getContactDescription().equals("")) {
                // Each run of CR and LF characters becomes one space, e.g. "Chair\r\n\nBoard"
                // turns into "Chair Board".
                String memPos = data.get(position).getContactDescription().replaceAll("(\\r|\\n|\\r\\n)+", " ");
                holder.contactDescription.setText(memPos);
                holder.contactDescription.setVisibility(View.VISIBLE);
            } else {
                // Only the text is cleared here. Visibility is left as the layout or an earlier
                // bind set it.
                holder.contactDescription.setText("");
            }
            if (!data.get(position).getContactName().equals("")) {
                String memPos = data.get(position).getContactName().replaceAll("(\\r|\\n|\\r\\n)+", " ");
                holder.contactName.setText(memPos);
                holder.contactName.setVisibility(View.VISIBLE);
            } else {
                holder.contactName.setText("");
            }
            // This hidden id is what onClick parses and passes to the listener.
            holder.contactId.setText(data.get(position).getId().toString());
            // Color.parseColor throws IllegalArgumentException if the stored colour string is
            // malformed.
            holder.contactName.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
            holder.devider_contacts.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));
            // The drawable name is the chosen icon set plus "__arrowright", e.g. set "blue" gives
            // "blue__arrowright", with the default arrow resource passed alongside.
            holder.imageViewArrow.setBackground(SetIcon.SetIconConstructor(context, MyApplication.getInstance().getPrefManager().getIconSet() + "__arrowright", R.drawable.icon_set_default__arrowright, Constants.COLOR_ICON));
            // A fresh drawable is created on every bind, so tinting it does not affect other rows.
            // SRC_ATOP keeps the icon's shape and paints it in the icon colour.
            VectorDrawableCompat iconDef = VectorDrawableCompat.create(context.getResources(), R.drawable.default_icon_png, null);
            iconDef.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), PorterDuff.Mode.SRC_ATOP);

            holder.contactImage.setBorderColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));
                holder.contactImage.setBorderWidth(3);
                if(!data.get(position).getContactImg().equals("")) {
                    // The tinted default icon shows while loading and if loading fails.
                    Picasso.get().load(data.get(position).getContactImg()).placeholder(iconDef).error(iconDef).into(holder.contactImage);
                }
                else{
                    // An empty image path still goes through Picasso with the same placeholder and
                    // error icon, so a recycled row's old photo is replaced by the default icon.
                    Picasso.get().load("http://").placeholder(iconDef).error(iconDef).into(holder.contactImage);
                }
        }

    }
    /**
     * Этот метод возвращает количество элементов списка
     */
    @Override
    public int getItemCount() {
        // Counts null entries too, even though a list containing null binds nothing.
        return data.size();
    }





}
