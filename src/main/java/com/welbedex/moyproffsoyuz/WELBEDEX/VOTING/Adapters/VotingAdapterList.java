/*
 * Shows a list of named entries, each with a themed icon, an arrow and a divider. The entry's id
 * is stored as text in a row view. A row click parses that id back and sends it, with the name, to
 * a listener. The listener is a static field, so setting it through any instance replaces it for
 * every instance of this adapter.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.Adapters;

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
import com.welbedex.moyproffsoyuz.Objects.NameIdTabsObject;
import com.welbedex.moyproffsoyuz.R;

import java.util.ArrayList;

public class VotingAdapterList extends RecyclerView.Adapter<VotingAdapterList.VotingViewHolder> {

    ArrayList<NameIdTabsObject> data;
    Context context;
    String icon;

    /**
     * context is not set here. It is taken from the parent in onCreateViewHolder, which runs
     * before any bind.
     */
    public VotingAdapterList(ArrayList<NameIdTabsObject> data, String icon) {
        this.data = data;
        this.icon = icon;
    }


    @Override
    public VotingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rating_voting_list_item, parent, false);
        context = parent.getContext();
        return new VotingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VotingViewHolder holder, int position) {
        holder.company_name.setText(data.get(position).getName());
        // The id is kept as text so onClick can read it back with parseInt.
        holder.company_id.setText(data.get(position).getId().toString());

        holder.company_name.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));

        holder.devider.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));
        // The arrow icon name is the current icon set's prefix plus "__arrowright", tinted by the
        // "ColorIcon" key, with a default drawable also passed.
        holder.imageViewArrow.setBackground(SetIcon.SetIconConstructor(context, MyApplication.getInstance().getPrefManager().getIconSet() + "__arrowright",
                R.drawable.icon_set_default__arrowright, "ColorIcon"));

        // The entry icon name joins the icon set prefix, "__votes__" and the icon string given to
        // the constructor.
        holder.imageViewInCompanyItem.setBackground(SetIcon.SetIconConstructor(context, MyApplication.getInstance().getPrefManager().getIconSet() + "__votes__" + icon,
                R.drawable.vote_sibur, "ColorIcon"));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class VotingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        LinearLayout LinearLayout_company_item;
        TextView company_id;
        TextView company_name;
        ImageView imageViewArrow, imageViewInCompanyItem;
        View devider;

        public VotingViewHolder(View itemView) {
            super(itemView);
            LinearLayout_company_item = (LinearLayout) itemView.findViewById(R.id.ll_list_item);
            imageViewArrow = (ImageView) itemView.findViewById(R.id.img_arrow);
            devider = (View) itemView.findViewById(R.id.devider);
            company_id = (TextView) itemView.findViewById(R.id.list_item_id);
            company_name = (TextView) itemView.findViewById(R.id.tv_item_name);
            imageViewInCompanyItem = (ImageView) itemView.findViewById(R.id.img_list_item);
            LinearLayout_company_item.setOnClickListener(this);
        }

        /**
         * Without a listener the click is ignored. Otherwise the id is parsed from the id
         * TextView's text.
         */
        @Override
        public void onClick(View view) {
            if (listener != null)
                listener.onItemClick(view, Integer.parseInt(company_id.getText().toString()), company_name.getText().toString());
        }
    }

    /**
     * Static, so one listener is shared by all instances, and setting it again replaces the
     * previous one.
     */
    public static OnItemClickListener listener;

    public interface OnItemClickListener {
        public void onItemClick(View view, int company_id, String Company_Name);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        VotingAdapterList.listener = listener;
    }

}
