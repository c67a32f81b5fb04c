/*
 * RecyclerView adapter that lists NameIdTabsObject items. Each row shows the item's name, keeps
 * its id as text in a row view, and is tinted with colours and icons taken from the preference
 * manager. Icon names are built from the preferred icon-set prefix plus a fixed suffix. A tap on a
 * row reads the id and name back from the row's TextViews and hands them to the static listener.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MULTI_VOTING.Adapters;

import android.content.Context;
import android.graphics.Color;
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
import com.welbedex.moyproffsoyuz.Objects.NameIdTabsObject;
import com.welbedex.moyproffsoyuz.R;

import java.util.ArrayList;

public class VotingAdapterList extends RecyclerView.Adapter<VotingAdapterList.VotingViewHolder> {
    ArrayList<NameIdTabsObject> data;
    Context context;
    String icon;

    /**
     * Static, so every VotingAdapterList instance shares one listener; the last
     * setOnItemClickListener call on any adapter applies to all of them.
     */
    public static OnItemClickListener listener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        VotingAdapterList.listener = listener;
    }

    /**
     * Stores the given list itself, and context stays null until onCreateViewHolder runs.
     */
    public VotingAdapterList(ArrayList<NameIdTabsObject> items, String icon) {
        data = items;
        this.icon = icon;

    }
    @Override
    public VotingViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rating_voting_list_item, parent,
                        false);
        // Context is captured here because the constructor takes none. onBindViewHolder needs it
        // for icons, and RecyclerView creates a holder before binding it.
        context = parent.getContext();
        return new VotingViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(VotingViewHolder holder,
                                 int position) {
        holder.tv_item_name.setText(data.get(position).getName());
        // The id's string form is written into a row TextView so that onClick can parse it back
        // into an int.
        holder.company_id.setText(data.get(position).getId().toString());
        // Colours are parsed from preference strings on every bind; Color.parseColor throws
        // IllegalArgumentException if a stored string is not a valid colour.
        holder.tv_item_name.setTextColor(Color.parseColor(MyApplication.getInstance()
                .getPrefManager().getColorSeconderyText()));
        holder.devider.setBackgroundColor(Color.parseColor(MyApplication.getInstance()
                .getPrefManager().getColorIcon()));

        //set icons
        holder.img_arrow.setBackground(SetIcon.SetIconConstructor(context,MyApplication.getInstance()
                .getPrefManager().getIconSet()+"__arrowright", R.drawable.icon_set_default__arrowright,
                Constants.COLOR_ICON));
        // Builds the icon name as icon-set prefix + "__multi_votes__" + icon, for example prefix
        // "x" and icon "star" gives "x__multi_votes__star", with R.drawable.mul_vot passed as the
        // default resource.
        holder.img_list_item.setBackground(SetIcon.SetIconConstructor(context,MyApplication.getInstance()
                .getPrefManager().getIconSet()+"__multi_votes__"+icon, R.drawable.mul_vot,
                Constants.COLOR_ICON));

    }
    @Override
    public int getItemCount() {
        return data.size();
    }


    public class VotingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_item_name, company_id;
        LinearLayout ll_list_item;
        View devider;
        ImageView img_arrow, img_list_item;

        public VotingViewHolder(View itemView) {
            super(itemView);
            ll_list_item = (LinearLayout) itemView.findViewById(R.id.ll_list_item);
            img_arrow = (ImageView) itemView.findViewById(R.id.img_arrow);
            devider = (View)itemView.findViewById(R.id.devider);
            company_id = (TextView) itemView.findViewById(R.id.list_item_id);
            tv_item_name = (TextView) itemView.findViewById(R.id.tv_item_name);
            img_list_item = (ImageView) itemView.findViewById(R.id.img_list_item);



            // Only the ll_list_item container receives clicks; the other row views are not wired.
            ll_list_item.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Integer.parseInt throws NumberFormatException if the id text is not a plain
                // integer, so the id must survive the round trip through the TextView.
                listener.onItemClick(v,Integer.parseInt(company_id.getText().toString()),
                        tv_item_name.getText().toString());
            }

        }

    }

    /**
     * Receives the clicked view, the parsed id and the name text shown in the row.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int id_section, String nameOfName);
    }
}
