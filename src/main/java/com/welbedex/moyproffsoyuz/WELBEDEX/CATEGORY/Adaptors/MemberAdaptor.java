/*
 * Shows MembersObject entries as member_item rows, each with a name, a position, an avatar and an
 * arrow, and reports the id of the tapped member. onBindViewHolder flattens line breaks in the
 * text, colors the row from the preference manager, and has Picasso load the avatar into a
 * CircleImageView. A freshly tinted vector icon serves as both placeholder and error image. The
 * holder stores the id as text so that onClick can parse it back and pass it to the static
 * listener shared by all instances.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.CATEGORY.Adaptors;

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

import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.SetIcon;
import com.welbedex.moyproffsoyuz.Objects.MembersObject;
import com.welbedex.moyproffsoyuz.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MemberAdaptor extends RecyclerView.Adapter<MemberAdaptor.MemberViewHolder> {
    Context context;
    List<MembersObject> data;
    /**
     * Static, so whichever instance set it last receives taps from every MemberAdaptor.
     */
    public static OnItemClickListener listener;

    public interface OnItemClickListener {
        /**
         * v is the tapped ll_member_item and sele is the member id parsed from the row.
         */
        void onItemClick(View v, int sele );
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public MemberAdaptor(List<MembersObject> data, Context context) {
        this.context = context;
        this.data = data;
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView img_arrow;
        TextView tv_member_id;
        TextView tv_member_name;
        CircleImageView memberImage;
        TextView tv_members_position;
        LinearLayout ll_member_item;
        View v_devider;

        public MemberViewHolder(View itemView) {
            super(itemView);
            img_arrow = (ImageView) itemView.findViewById(R.id.img_arrow);
            v_devider = itemView.findViewById(R.id.v_devider);
            tv_member_id = (TextView) itemView.findViewById(R.id.tv_member_id);
            memberImage = (CircleImageView) itemView.findViewById(R.id.img_member);
            tv_member_name = (TextView) itemView.findViewById(R.id.tv_member_name);
            tv_members_position = (TextView) itemView.findViewById(R.id.tv_members_position);
            ll_member_item = (LinearLayout) itemView.findViewById(R.id.ll_member_item);

            ll_member_item.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {

                // The id comes from the text set in onBindViewHolder. Text that is not a number
                // throws NumberFormatException.
                listener.onItemClick(v, Integer.parseInt(tv_member_id.getText().toString()));
            }
        }
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.member_item, viewGroup, false);

        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        // A null anywhere in the list skips binding entirely, leaving the recycled row's old
        // content in place.
        if (!data.contains(null)) {

            if (!data.get(position).getPosition().equals("")) {
                holder.tv_members_position.setVisibility(View.VISIBLE);
                String memPos= data.get(position).getPosition();
                // Each run of CR/LF characters collapses into one space, so "Chair\r\n\r\nBoard"
                // becomes "Chair Board".
                memPos = memPos.replaceAll("(\\r|\\n|\\r\\n)+", " ");
                holder.tv_members_position.setText(memPos);
            } else {holder.tv_members_position.setText("");}

            // An empty name clears the text but leaves visibility as it was.
            if (!data.get(position).getName().equals("")) {
                holder.tv_member_name.setVisibility(View.VISIBLE);
                String memPos= data.get(position).getName();
                memPos = memPos.replaceAll("(\\r|\\n|\\r\\n)+", " ");
                holder.tv_member_name.setText(memPos);
            } else {holder.tv_member_name.setText("");}
            // The id is written as text because onClick reads it back from this view.
            holder.tv_member_id.setText(data.get(position).getId().toString());
            holder.tv_member_name.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
            holder.v_devider.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));
            holder.tv_members_position.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
            holder.img_arrow.setBackground(SetIcon.SetIconConstructor(this.context, MyApplication.getInstance().getPrefManager().getIconSet() + "__arrowright", R.drawable.icon_set_default__arrowright, "ColorIcon"));

            // A new drawable is created on each bind. SRC_ATOP paints the icon color over the
            // shape's opaque pixels while keeping its outline.
            VectorDrawableCompat iconDef = VectorDrawableCompat.create(context.getResources(), R.drawable.default_icon_png, null);
            iconDef.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), PorterDuff.Mode.SRC_ATOP);
            holder.memberImage.setBorderColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));
            // CircleImageView takes the border width in pixels.
            holder.memberImage.setBorderWidth(3);

            // Without an image URL the load fails and the default icon is shown
            if (!data.get(position).getImg().equals(""))
                Picasso.get().load(data.get(position).getImg()).placeholder(iconDef).error(iconDef).into(holder.memberImage);
            else
                Picasso.get().load("http://").placeholder(iconDef).error(iconDef).into(holder.memberImage);

        }
    }

    @Override
    public int getItemCount() {
        // Includes null entries, which onBindViewHolder skips.
        return data.size();
    }
}
