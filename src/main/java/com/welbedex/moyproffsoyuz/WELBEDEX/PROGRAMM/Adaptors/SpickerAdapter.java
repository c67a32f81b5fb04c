/*
 * Shows a list of people, each given as a map read by the keys name, role, icon and id, and opens
 * a MemberFragment for the person tapped. Binding fills in the name and role, colours the divider
 * and the icon border from the preference manager, and loads the picture with Picasso. It also
 * writes the id into a hidden text view. The click handler reads that text back, so the id stored
 * in the row decides which member screen opens, and the fragment manager given to the constructor
 * performs the replacement.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Adaptors;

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

public class SpickerAdapter extends RecyclerView.Adapter<SpickerAdapter.SpickerViewHolder> {

    /**
     * Each map needs non-null values for name, role, icon and id. Binding calls toString() or
     * equals() on them, so a missing key throws NullPointerException.
     */
    ArrayList<Map<String, Object>> people;
    Context context;
    FragmentManager fragmentManager;

    public SpickerAdapter(ArrayList<Map<String, Object>> people, FragmentManager fr, Context context) {
        this.people = people;
        this.context = context;
        this.fragmentManager = fr;
    }

    @Override
    public SpickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_item, parent, false);
        return new SpickerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SpickerAdapter.SpickerViewHolder holder, int position) {

        // An empty name or role clears the text but leaves the view's visibility as the layout or
        // an earlier binding left it.
        if (!people.get(position).get("name").toString().equals("")){
            holder.tv_member_name.setText(people.get(position).get("name").toString());
            holder.tv_member_name.setVisibility(View.VISIBLE);
        } else {
            holder.tv_member_name.setText("");
        }


        if (!people.get(position).get("role").toString().equals("")){
            holder.tv_members_position.setText(people.get(position).get("role").toString());
            holder.tv_members_position.setVisibility(View.VISIBLE);
        } else {
            holder.tv_members_position.setText("");
        }

        holder.tv_member_name.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));

        // Every row but the last gets a coloured divider, and the last gets colour 0, which is
        // fully transparent. With three people, positions 0 and 1 are coloured and position 2 is
        // not.
        if (position < people.size()-1) {
            holder.v_devider.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));
        }else {
            holder.v_devider.setBackgroundColor(0);
        }

        holder.img_arrow.setBackground(SetIcon.SetIconConstructor(context, MyApplication.getInstance().getPrefManager().getIconSet() + "__arrowright", R.drawable.icon_set_default__arrowright, Constants.COLOR_ICON));

        // Default icon tinted with the icon colour, given to Picasso as both the placeholder and
        // the error image.
        VectorDrawableCompat iconDef = VectorDrawableCompat.create(context.getResources(), R.drawable.default_icon_png, null);
        iconDef.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), PorterDuff.Mode.SRC_ATOP);


        holder.spickerIcon.setBorderColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));
        holder.spickerIcon.setBorderWidth(3);


        if (!people.get(position).get("icon").equals("")) {
            Picasso.get().load(people.get(position).get("icon").toString())
                    .placeholder(iconDef)
                    .error(iconDef)
                    .into(holder.spickerIcon);
        } else {
            Picasso.get().load("http://")
                    .placeholder(iconDef)
                    .error(iconDef)
                    .into(holder.spickerIcon);

        }
        // Stored as text so onClick can read back the id of the row that was tapped.
        holder.tv_member_id.setText(people.get(position).get("id").toString());

    }

    @Override
    public int getItemCount() {
        return people.size();
    }

    public class SpickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_member_id;
        View v_devider;
        TextView tv_member_name;
        TextView tv_members_position;
        ImageView img_arrow;
        CircleImageView spickerIcon;
        LinearLayout ll_member_item;

        public SpickerViewHolder(View itemView) {
            super(itemView);
            tv_member_id = (TextView) itemView.findViewById(R.id.tv_member_id);
            v_devider = (View) itemView.findViewById(R.id.v_devider);
            tv_member_name = (TextView) itemView.findViewById(R.id.tv_member_name);
            tv_members_position = (TextView) itemView.findViewById(R.id.tv_members_position);
            img_arrow = (ImageView) itemView.findViewById(R.id.img_arrow);
            spickerIcon = (CircleImageView) itemView.findViewById(R.id.img_member);
            ll_member_item = (LinearLayout) itemView.findViewById(R.id.ll_member_item);

            ll_member_item.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // Integer.valueOf throws NumberFormatException if the id text is not a whole number.
            int id = Integer.valueOf(tv_member_id.getText().toString());
            // Replaces what is in contentMain with the member screen and adds the transaction to
            // the back stack under "myStack", so Back returns to this list.
            fragmentManager.beginTransaction()
                    .replace(R.id.contentMain, MemberFragment.newInstance(id))
                    .addToBackStack("myStack")
                    .commit();
        }
    }
}
