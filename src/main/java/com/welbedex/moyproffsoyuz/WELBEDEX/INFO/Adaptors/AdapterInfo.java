/*
 * Binds info items into RecyclerView rows that show a round image, title, description and arrow,
 * coloured from the user's preference colours. Each row writes its item id into tv_id when it is
 * bound. A tap on the row reads that id back and reports it, with the position, to the listener.
 * The listener field is static, so setting it through any adapter instance replaces it for all of
 * them.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.INFO.Adaptors;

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
import com.welbedex.moyproffsoyuz.Objects.InfoItemObject;
import com.welbedex.moyproffsoyuz.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AdapterInfo extends RecyclerView.Adapter<AdapterInfo.TabViewHolder> {
    List<InfoItemObject> data;

    Context context;


    public class TabViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        LinearLayout ll_info_item;

        TextView
                tv_info_title,
                tv_info_description,
                tv_id;
        CircleImageView img_info;

        ImageView img_arrow;
        View devider;

        public TabViewHolder(View itemView) {
            super(itemView);

            img_arrow = (ImageView)itemView.findViewById(R.id.img_arrow);
            devider = (View) itemView.findViewById(R.id.devider);

            tv_info_title = (TextView)itemView.findViewById(R.id.tv_info_title);
            tv_id = (TextView)itemView.findViewById(R.id.tv_id);
            tv_info_description = (TextView)itemView.findViewById(R.id.tv_info_description);
            img_info = (CircleImageView)itemView.findViewById(R.id.img_info);
            ll_info_item = (LinearLayout)itemView.findViewById(R.id.ll_info_item);
            // Only the ll_info_item container receives clicks, and this holder is its listener.
            ll_info_item.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            // The id is parsed from the text of tv_id, so it relies on onBindViewHolder having
            // written an integer there. A tap does nothing while no listener is set.
            if (listener!=null){
                listener.onItemClick(itemView,getLayoutPosition(),v,Integer.valueOf(tv_id.getText().toString()));
            }
        }
    }

    public AdapterInfo(Context context, List<InfoItemObject> data){
        this.data = data;
        this.context = context;
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_in_info, viewGroup, false);
        return new TabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TabViewHolder viewHolder, int i) {

        // An empty title is cleared but stays visible as inflated; an empty description is hidden.
        if (!data.get(i).getHeader().equals("")) {
            viewHolder.tv_info_title.setText(data.get(i).getHeader());
            viewHolder.tv_info_title.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_info_title.setText("");
        }

        if (!data.get(i).getDescription().equals("")) {
            // Runs of carriage returns and newlines collapse into one space, so "a\r\n\nb" becomes
            // "a b" and the description never shows a line break.
            String memPos = data.get(i).getDescription().replaceAll("(\\r|\\n|\\r\\n)+", " ");
            viewHolder.tv_info_description.setText(memPos);
            viewHolder.tv_info_description.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_info_description.setText("");
            viewHolder.tv_info_description.setVisibility(View.GONE);
        }
        // The id is written on every bind because holders are recycled, and the click handler
        // reads it from this view.
        viewHolder.tv_id.setText(data.get(i).getId().toString());

        // Colours are read from the preference manager on each bind and parsed with
        // Color.parseColor, which throws if a stored string is not a valid colour.
        viewHolder.tv_info_title.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
        viewHolder.devider.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));
        viewHolder.tv_info_description.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
        viewHolder.img_arrow.setBackground(SetIcon.SetIconConstructor(context,MyApplication.getInstance().getPrefManager().getIconSet()+"__arrowright", R.drawable.icon_set_default__arrowright, Constants.COLOR_ICON));


        // The tinted no_place vector is the placeholder while an image loads. For an empty image
        // string it is also the error image.
        VectorDrawableCompat iconDef = VectorDrawableCompat.create(context.getResources(), R.drawable.no_place, null);
        iconDef.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), PorterDuff.Mode.SRC_ATOP);


        viewHolder.img_info.setBorderColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));
        viewHolder.img_info.setBorderWidth(3);
            if (!data.get(i).getImage().equals("")) {
                // A non-empty image string is loaded with Picasso, resized to 200 by 200 pixels
                // and centre-cropped to fill the circle.
                Picasso.get().load(data.get(i).getImage()).resize(200, 200).placeholder(iconDef).centerCrop().into(viewHolder.img_info);
            } else {
                Picasso.get().load("http://").placeholder(iconDef).error(iconDef).into(viewHolder.img_info);
            }


    }



    @Override
    public int getItemCount() {

        // Uses the size of the list passed to the constructor, which is held by reference rather
        // than copied.
        return data.size();
    }

    /**
     * Receives the row view, the layout position, the clicked view and the item id parsed from
     * tv_id.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position, View v, Integer id);
    }

    public static OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        AdapterInfo.listener = listener;
    }





}
