/*
 * Shows each selectable card as an adapter cell holding one ImageView, loading the item's URL with
 * Picasso. The green drawable stands in while loading and the red one on failure. Cells are reused
 * through a tag-held holder, so each bind must set the image again.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.P2pCardsItem;
import com.welbedex.moyproffsoyuz.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class P2pGiftImageAdapter extends BaseAdapter {

    private List<P2pCardsItem> list = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public P2pGiftImageAdapter(Context context, List<P2pCardsItem> list) {
        this.context = context;
        this.list = list;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    private class ViewHolder{
        ImageView imageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;

        // Inflation and view lookup happen only for a new cell, and a reused cell gets its holder
        // back from the tag.
        if(convertView == null){
            v = inflater.inflate(R.layout.items_p2p_cards, parent, false);
            holder = new ViewHolder();
            holder.imageView = v.findViewById(R.id.image_p2pCards_item);
            v.setTag(holder);
        }else{
            holder= (ViewHolder) v.getTag();
        }

        // An empty URL still gets a request into the view. This replaces any earlier load for a
        // reused cell, and the same placeholder and error drawables apply.
        if( !list.get(position).getCardsUrl().equals("")) {
            Picasso.get()
                    .load(list.get(position).getCardsUrl())
                    .placeholder(R.drawable.green)
                    .error(R.drawable.red)
                    .into(holder.imageView);
        }else{
            Picasso.get()
                    .load("http//")
                    .placeholder(R.drawable.green)
                    .error(R.drawable.red)
                    .into(holder.imageView);
        }


        return v;
    }
}
