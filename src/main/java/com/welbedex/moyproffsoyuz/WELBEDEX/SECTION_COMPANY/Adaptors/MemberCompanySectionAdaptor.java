/*
 * Binds the members of a company to rows: name, position, a hidden id, a round photo with a
 * border, a divider and an arrow. Colours and the arrow icon are read from the preference manager
 * on every bind. Photos load through Picasso, with a tinted default icon used as both placeholder
 * and error image. The member id travels through the row's id text view, is parsed back when the
 * row is tapped, and is handed to the listener kept in a static field.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.SECTION_COMPANY.Adaptors;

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
import com.welbedex.moyproffsoyuz.Objects.MembersObject;
import com.welbedex.moyproffsoyuz.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MemberCompanySectionAdaptor extends RecyclerView.Adapter<MemberCompanySectionAdaptor.MemberViewHolder> {

    Context context;
    List<MembersObject> data;
    /**
     * The field is static, so setting a listener on one instance replaces it for all instances.
     */
    public static OnItemClickListener listener;
    public void setOnItemClickListener (OnItemClickListener listener){
        this.listener = listener;
    }
    public MemberCompanySectionAdaptor(List<MembersObject> data,Context context){
        this.context = context;
        this.data = data;}

    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_item, parent, false);
        return new MemberViewHolder(view);
    }
    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        // A single null entry anywhere in the list skips binding for every row, leaving recycled
        // views as they were.
        if (!data.contains(null)){
            // The view is only ever made visible here. An empty value clears the text and leaves
            // the visibility the view already had.
            if (!data.get(position).getPosition().equals("")) {
                holder.tv_members_position.setVisibility(View.VISIBLE);
                // Collapses each run of line breaks into one space, so "Head\r\nof\n\nsales"
                // becomes "Head of sales" and the text carries no line breaks.
                String memPos =  data.get(position).getPosition().replaceAll("(\\r|\\n|\\r\\n)+", " ");
                holder.tv_members_position.setText(memPos);
            } else {
                holder.tv_members_position.setText("");
            }
            if (!data.get(position).getName().equals("")) {
                holder.tv_member_name.setVisibility(View.VISIBLE);
                // Applies the same line-break collapsing to the name as to the position.
                String memPos =  data.get(position).getName().replaceAll("(\\r|\\n|\\r\\n)+", " ");
                holder.tv_member_name.setText(memPos);
            } else {
                holder.tv_member_name.setText("");
            }
            // getId() must not return null. Its text is what onClick parses back into the member
            // id.
            holder.tv_member_id.setText(data.get(position).getId().toString());
            holder.tv_member_name.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
            holder.v_devider.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));
            holder.tv_members_position.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
            holder.img_arrow.setBackground(SetIcon.SetIconConstructor(context, MyApplication.getInstance().getPrefManager().getIconSet()+"__arrowright", R.drawable.icon_set_default__arrowright, Constants.COLOR_ICON));
            // A new tinted drawable is created on every bind. setColorFilter with SRC_ATOP paints
            // the icon's drawn pixels in the icon colour while keeping its shape.
            VectorDrawableCompat iconDef = VectorDrawableCompat.create(context.getResources(), R.drawable.default_icon_png, null);
            iconDef.setColorFilter((Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon())), PorterDuff.Mode.SRC_ATOP);
            holder.memberImage.setBorderColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));
            holder.memberImage.setBorderWidth(3);
            // getImg, getName and getPosition must not return null, because equals is called on
            // each of them.
            if (!data.get(position).getImg().equals("")){
                Picasso.get()
                        .load(data.get(position).getImg())
                        .placeholder(iconDef)
                        .error(iconDef)
                        .into(holder.memberImage);
            } else {
                // An empty image address still goes through Picasso, so the recycled view shows
                // the default icon. Any earlier request for that view is replaced instead of being
                // left to finish into it.
                Picasso.get()
                        .load("http://")
                        .placeholder(iconDef)
                        .error(iconDef)
                        .into(holder.memberImage);
            }
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_member_name, tv_members_position, tv_member_id;
        CircleImageView memberImage;
        View v_devider;
        LinearLayout  ll_member_item;
        ImageView  img_arrow;

        public MemberViewHolder(View itemView) {
            super(itemView);
            img_arrow = itemView.findViewById(R.id.img_arrow);
            v_devider = itemView.findViewById(R.id.v_devider);
            tv_member_id = itemView.findViewById(R.id.tv_member_id);
            memberImage = (CircleImageView) itemView.findViewById(R.id.img_member);
            tv_member_name = (TextView) itemView.findViewById(R.id.tv_member_name);
            tv_members_position = (TextView) itemView.findViewById(R.id.tv_members_position);
            ll_member_item = itemView.findViewById(R.id.ll_member_item);
            ll_member_item.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null){
                // Parses the id bound into the row, so the text "17" gives member_id 17.
                // Non-numeric text throws NumberFormatException.
                listener.onItemClick(v, Integer.parseInt(tv_member_id.getText().toString()));
            }
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View v, int member_id);
    }

}
