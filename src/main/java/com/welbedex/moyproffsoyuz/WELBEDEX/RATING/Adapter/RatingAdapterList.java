/*
 * Lists ratings as rows with a name, themed colors and icons, and reports the tapped row's id and
 * name to a listener. Colors and icon set come from the app's preference manager at bind time. The
 * row icon name joins the icon set, "__rating__" and the icon string given to the constructor. The
 * id is kept as row text and parsed on click, and the listener is static, so every instance of
 * this adapter shares it.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Adapter;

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
import com.welbedex.moyproffsoyuz.ObjectsJSON.Rating;
import com.welbedex.moyproffsoyuz.R;

import java.util.ArrayList;

public class RatingAdapterList extends RecyclerView.Adapter<RatingAdapterList.RatingViewHolder> {
    ArrayList<Rating> data;
    Context context;
    /**
     * One icon suffix used for every row.
     */
    String icon;

    public RatingAdapterList(ArrayList<Rating> data, String icon) {
        this.data = data;
        this.icon = icon;
    }

    @Override
    public RatingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rating_voting_list_item, parent, false);
        // Kept for the SetIcon calls in bind.
        context = parent.getContext();
        return new RatingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RatingViewHolder holder, int position) {
        holder.company_name.setText(data.get(position).getName());
        holder.company_id.setText(data.get(position).getId().toString());
        // Color.parseColor throws IllegalArgumentException if the stored preference string is not
        // a color it can parse.
        holder.company_name.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
        holder.devider.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));
        // With icon set "x" the name asked for is "x__arrowright", and the bundled arrow drawable
        // is passed along with it.
        holder.imageViewArrow.setBackground(SetIcon.SetIconConstructor(context, MyApplication.getInstance().getPrefManager().getIconSet() + "__arrowright", R.drawable.icon_set_default__arrowright, "ColorIcon"));
        holder.imageViewInCompanyItem.setBackground(SetIcon.SetIconConstructor(context, MyApplication.getInstance().getPrefManager().getIconSet() + "__rating__" + icon, R.drawable.rating, "ColorIcon"));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Static, so setting a listener on any instance replaces it for all instances.
     */
    public static OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        RatingAdapterList.listener = listener;
    }

    public interface OnItemClickListener {
        /**
         * section_id receives the row's Rating id.
         */
        void onItemClick(View view, int section_id, String section_title);
    }

    public class RatingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout LinearLayout_company_item;
        TextView company_id;
        TextView company_name;
        ImageView imageViewArrow;
        ImageView imageViewInCompanyItem;
        View devider;

        public RatingViewHolder(View itemView) {
            super(itemView);
            LinearLayout_company_item = (LinearLayout) itemView.findViewById(R.id.ll_list_item);
            imageViewArrow = (ImageView) itemView.findViewById(R.id.img_arrow);
            devider = (View) itemView.findViewById(R.id.devider);
            company_id = (TextView) itemView.findViewById(R.id.list_item_id);
            company_name = (TextView) itemView.findViewById(R.id.tv_item_name);
            imageViewInCompanyItem = (ImageView) itemView.findViewById(R.id.img_list_item);
            // Only the inner ll_list_item layout takes taps, not the whole item view.
            LinearLayout_company_item.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Without a listener, taps are ignored.
            if (listener != null) {
                // The text was written from getId().toString() in bind, so it parses back to the
                // same id.
                listener.onItemClick(view,  Integer.parseInt(company_id.getText().toString()), company_name.getText().toString());
            }
        }
    }
}
