/*
 * Lists team members from maps keyed name, role, icon and id, each row showing name, role, a round
 * photo and an arrow. Empty name or role fields hide their views, the divider is drawn under every
 * row but the last, and the photo loads with Picasso using a tinted default icon. The id is
 * written into a text view on bind and read back on tap. The tap then swaps the main content for a
 * MemberFragment of that member.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Adaptors;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.WELBEDEX.All.Fragments.MemberFragment;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.SetIcon;
import com.welbedex.moyproffsoyuz.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Map;

public class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.SpickerViewHolder> {

    /**
     * Each map must hold name, role, icon and id entries; a missing key makes toString throw a
     * NullPointerException during binding.
     */
    ArrayList<Map<String, Object>> people;
    FragmentManager fragmentManager;
    Context context;

    public TeamAdapter(ArrayList<Map<String, Object>> people, FragmentManager fragmentManager, Context context) {
        this.people = people;
        this.context = context;
        this.fragmentManager = fragmentManager;
    }


    @Override
    public SpickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_item, parent, false);
        return new SpickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SpickerViewHolder holder, int position) {

        // Both branches set text and visibility, since a recycled row may still carry the previous
        // member's values.
        if (!people.get(position).get("name").toString().equals(""))
        {
            holder.tv_member_name.setText(people.get(position).get("name").toString());
            holder.tv_member_name.setVisibility(View.VISIBLE);
        } else {
            holder.tv_member_name.setText("");
            holder.tv_member_name.setVisibility(View.GONE);
        }
        if (!people.get(position).get("role").toString().equals(""))
        {
            holder.tv_members_position.setText(people.get(position).get("role").toString());
            holder.tv_members_position.setVisibility(View.VISIBLE);
        } else {
            holder.tv_members_position.setText("");
            holder.tv_members_position.setVisibility(View.GONE);
        }

        holder.tv_member_name.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));

        // Only the last row gets a transparent divider: with 4 members rows 0 to 2 get the icon
        // colour and row 3 none.
        if (position < people.size() - 1) {
            holder.v_devider.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));
        } else {
            holder.v_devider.setBackgroundColor(Color.TRANSPARENT);
        }

        //Show Arrow
        holder.img_arrow.setBackground(SetIcon.SetIconConstructor(context, MyApplication.getInstance().getPrefManager().getIconSet() + "__arrowright", R.drawable.icon_set_default__arrowright, Constants.COLOR_ICON));


        //Set Image
        VectorDrawableCompat iconDef = VectorDrawableCompat.create(context.getResources(), R.drawable.default_icon_png, null);
        // A fresh default icon is tinted with the icon colour on each bind and used as both
        // placeholder and error image.
        iconDef.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), PorterDuff.Mode.SRC_ATOP);

        holder.spickerIcon.setBorderColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));
        holder.spickerIcon.setBorderWidth(3);
        // An empty icon value still goes through Picasso, so any pending load into this recycled
        // image view is replaced and iconDef is shown as the placeholder.
        if (!people.get(position).get("icon").equals("")) {
            Picasso.get()
                    .load(people.get(position).get("icon").toString())
                    .placeholder(iconDef)
                    .error(iconDef)
                    .into(holder.spickerIcon);
        } else {
            Picasso.get()
                    .load("http://")
                    .placeholder(iconDef)
                    .error(iconDef)
                    .into(holder.spickerIcon);
        }

        // The id is kept in a view so the click handler can recover it without looking up the list
        // position.
        holder.tv_member_id.setText(people.get(position).get("id").toString());

    }

    @Override
    public int getItemCount() {
        return people.size();
    }

    public class SpickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_member_id;
        TextView tv_member_name;
        TextView tv_members_position;
        ImageView img_arrow;
        CircleImageView spickerIcon;
        View v_devider;
        LinearLayout ll_member_item;

        public SpickerViewHolder(View itemView) {
            super(itemView);

            tv_member_id = itemView.findViewById(R.id.tv_member_id);
            v_devider = itemView.findViewById(R.id.v_devider);
            tv_member_name = itemView.findViewById(R.id.tv_member_name);
            tv_members_position = itemView.findViewById(R.id.tv_members_position);
            img_arrow = itemView.findViewById(R.id.img_arrow);
            spickerIcon = itemView.findViewById(R.id.img_member);
            ll_member_item = itemView.findViewById(R.id.ll_member_item);

            ll_member_item.setOnClickListener(this);


        }


        @Override
        public void onClick(View view) {
            // The id text must parse as an integer; anything else throws NumberFormatException.
            int id = Integer.valueOf(tv_member_id.getText().toString());

            // Replacing contentMain and adding the transaction to the back stack lets the back
            // button return to this list.
            fragmentManager.beginTransaction()
                    .replace(R.id.contentMain, MemberFragment.newInstance(id))
                    .addToBackStack("myStack")
                    .commit();
        }
    }
}
