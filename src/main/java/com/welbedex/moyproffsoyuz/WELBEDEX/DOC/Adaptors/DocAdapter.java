/*
 * A RecyclerView adapter that lists documents, each row showing a title, a url text, a type icon,
 * an arrow and a divider. onBindViewHolder copies each DocObject's title and url into the row. It
 * builds icon names from the current icon set in the preference manager: a docs name when
 * from_program_magazine is 0, a magazines name otherwise. Row clicks go to a static listener with
 * the url read back from the row's text, the title, and the item's get_public() value. The
 * listener field is static, so setting it through any instance replaces it for every DocAdapter.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.DOC.Adaptors;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.IconDrawableConstructor;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.SetIcon;
import com.welbedex.moyproffsoyuz.Objects.DocObject;
import com.welbedex.moyproffsoyuz.R;

import java.util.List;

public class DocAdapter extends RecyclerView.Adapter<DocAdapter.DocViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View itemView, String url, String docTitle, int docStatus);
    }

    List<DocObject> data;
    Context context;
    String icon;
    /**
     * When true, dividers use the icon colour. When false, they use the secondary text colour
     * passed through addAlpha with 0.1f.
     */
    boolean color_devider=true;
     /**
      * 0 selects the docs icon name; any other value selects the magazines icon name.
      */
     int from_program_magazine = 0;
    public static OnItemClickListener listener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        // This writes the static field, so the last listener set wins across all adapters.
        this.listener = listener;
    }

    /**
     * This leaves the defaults: docs icons and icon-coloured dividers.
     */
    public DocAdapter(List<DocObject> data, String icon,Context context) {
        this.data = data;
        this.context = context;
        this.icon = icon;
    }

    public DocAdapter(List<DocObject> data, String icon, Context context, int from_program_magazine, boolean color_devider){
        this.data = data;
        this.context = context;
        this.from_program_magazine = from_program_magazine;
        this.icon = icon;
        this.color_devider = color_devider;
    }

    @Override
    public DocViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_in_material, parent, false);

        return new DocViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DocViewHolder holder, int position) {
        // If the list holds any null entry, no row is bound at all. Rows then keep whatever they
        // showed from their last binding.
        if(!data.contains(null)) {
            holder.tv_doc.setText(data.get(position).getTitle());
            holder.tv_url.setText(data.get(position).getUrl());
            holder.tv_doc.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));

            //set Right Arrow icon
            holder.img_arrow.setBackground(SetIcon.SetIconConstructor(context, MyApplication.getInstance().getPrefManager().getIconSet() + "__arrowright", R.drawable.icon_set_default__arrowright, Constants.COLOR_ICON));

            //set Doc Icon
            if (from_program_magazine == 0) {
                // For icon set "s1" and icon "pdf", the name is "s1__docs__pdf".
                // R.drawable.icon_set_default__docs is passed with it.
                holder.img_doc.setBackground(SetIcon.SetIconConstructor(context, MyApplication.getInstance().getPrefManager().getIconSet() + "__docs__" + icon, R.drawable.icon_set_default__docs, Constants.COLOR_ICON));
            } else {
                holder.img_doc.setBackground(SetIcon.SetIconConstructor(context, MyApplication.getInstance().getPrefManager().getIconSet() + "__magazines__" + icon, R.drawable.magazines, Constants.COLOR_ICON));
            }

            //Devider
            if (position < data.size() - 1) {
                if (color_devider) {
                    holder.devider.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));
                } else {

                    holder.devider.setBackgroundColor(Color.parseColor(IconDrawableConstructor.addAlpha(MyApplication.getInstance().getPrefManager().getColorSeconderyText(), 0.1f)));
                }
            }else{
                holder.devider.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }
    @Override
    public int getItemCount() {
        // Null entries are counted too, so they still take up rows.
        return data.size();
    }

    public class DocViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View devider;
        TextView tv_doc;
TextView tv_url;
        ImageView img_doc;
        LinearLayout ll_root_doc;
        ImageView img_arrow;

        public DocViewHolder(View itemView) {
            super(itemView);

            devider = itemView.findViewById(R.id.devider);
            tv_doc = (TextView) itemView.findViewById(R.id.tv_doc);
            img_doc = (ImageView) itemView.findViewById(R.id.img_doc);
            tv_url = (TextView) itemView.findViewById(R.id.tv_url);
            ll_root_doc = (LinearLayout) itemView.findViewById(R.id.root);
            img_arrow = (ImageView) itemView.findViewById(R.id.img_arrow);

            // Only taps on the root layout reach onClick.
            ll_root_doc.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                    // The url comes from the bound TextView rather than from data, so it is
                    // whatever the last binding wrote.
                    String path = tv_url.getText().toString();
            Log.d("Alpha","URL "+path);
                // getAdapterPosition() returns NO_POSITION (-1) while the row is being removed or
                // is not yet laid out, and the click is then ignored.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                // The title is read from the view, but the public status is read from data at the
                // current adapter position.
                listener.onItemClick(v, path, tv_doc.getText().toString(),data.get(position).get_public());
            }
        }
    }
}
