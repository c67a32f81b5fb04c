/*
 * Backs a ListView of event members. setP2pMembersAdapter stores the context, builds the inflater,
 * points both the shown list and the filter source at the given list, and then refreshes. getView
 * binds each shown member's photo, surname-then-name and status icons through a recycled
 * ViewHolder. The filter from getFilter matches typed words against names on a worker thread, and
 * publishResults swaps the shown list on the UI thread. As a result getCount, getItem and getData
 * all reflect the latest filter result, while displayableList stays the unfiltered source.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Adaptors;

import android.content.Context;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.ModelP2pMembers;
import com.welbedex.moyproffsoyuz.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class P2pMembersAdapter extends BaseAdapter implements Filterable {

    /**
     * Holds the rows currently shown. It starts empty, so getCount returns 0 before
     * setP2pMembersAdapter is called, and each filter result replaces it.
     */
    private List<ModelP2pMembers> list = new ArrayList<>(0);
    /**
     * The source the filter always searches, so widening a query brings back members that an
     * earlier, narrower query dropped.
     */
    private List<ModelP2pMembers> displayableList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    ValueFilter valueFilter;

    private final static String KEY_MEMBER_STATUS_AVAILABLE = "available";
    private static final String KEY_MEMBER_STATUS_UNAVAILABLE = "unavailable";
    private static final String KEY_MEMBER_STATUS_HIDDEN = "hidden";

    /**
     * Must run before the first getView, because getView uses the inflater and context set here.
     * Both lists receive the same list reference.
     */
    public void setP2pMembersAdapter(Context context, List<ModelP2pMembers> list) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = list;

        this.displayableList = list;

        notifyDataSetChanged();
    }

    public List<ModelP2pMembers> getListMembers() {
        return list;
    }

    public List<ModelP2pMembers> getData() {
        return this.list;
    }


    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    /**
     * Ids are row positions, so they shift whenever the filter changes the shown list.
     */
    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        final ViewHolder holder;

        // A null convertView means a new row: inflate it and cache its child views in the tag.
        // Otherwise reuse the cached holder and skip findViewById.
        if (convertView == null) {
            v = inflater.inflate(R.layout.item_p2p_members, parent, false);
            holder = new ViewHolder();
            holder.imageLogo = v.findViewById(R.id.image_P2pMembers_logo);
            holder.textName = v.findViewById(R.id.text_P2pMembers_name);
            holder.imageStatus = v.findViewById(R.id.image_P2pMembers_status);
            holder.imageChat = v.findViewById(R.id.image_P2pMembers_chat);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // For an empty photo URL, any pending Picasso load on this recycled view is cancelled
        // first, so an image from an older row cannot land here after the default is set.
        if (!list.get(position).getPhotoMember().isEmpty()) {
            // Picasso scales the photo to 20x20 and shows the default mipmap while loading and on
            // error.
            Picasso.get().load(list.get(position).getPhotoMember())
                    .resize(20, 20)
                    .placeholder(R.mipmap.set3_c__list_members_simple__1)
                    .error(R.mipmap.set3_c__list_members_simple__1)
                    .into(holder.imageLogo);
        } else {
            Picasso.get().cancelRequest(holder.imageLogo);
            holder.imageLogo.setImageResource(R.mipmap.set3_c__list_members_simple__1);
        }

        holder.textName.setText(list.get(position).getSurnameMember() + " " + list.get(position).getNameMember());


        String statusP2p = list.get(position).getStatusMember();


        // Only these two statuses set the icons; the chat icon starts enabled for every row.
        holder.imageChat.setEnabled(true);
        if (statusP2p.equals(KEY_MEMBER_STATUS_AVAILABLE)) {
            holder.imageStatus.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.green_read, null));
            holder.imageChat.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.p2p_chat_icon_black, null));
        }
        if (statusP2p.equals(KEY_MEMBER_STATUS_UNAVAILABLE)) {
            holder.imageStatus.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.red_read, null));
            holder.imageChat.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.p2p_chat_icon_gray, null));
            holder.imageChat.setEnabled(false);
        }

        return v;
    }


    @Override
    public android.widget.Filter getFilter() {
        if (valueFilter == null) {

            valueFilter = new ValueFilter();
        }

        return valueFilter;
    }


    private class ViewHolder {
        CircleImageView imageLogo;
        TextView textName;
        ImageView imageStatus;
        ImageView imageChat;
    }


    private class ValueFilter extends android.widget.Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The query is lowercased, trimmed and split on single spaces: "Ann Lee" gives ["ann",
            // "lee"]. An empty query gives [""], and that empty token is contained in every name,
            // so all members pass.
            String[] searchText = constraint.toString().toLowerCase().trim().toString().toLowerCase().split(" ");


            FilterResults results = new FilterResults();

            if (searchText.length > 0) {
                List<ModelP2pMembers> tempList = new ArrayList<>();
                //a member matches if any word occurs in the name or the surname

                for (ModelP2pMembers item : displayableList) {
                    boolean send = false;

                    // Every word is tested, even after a match. One hit in either the name or the
                    // surname is enough, so "ann x" still keeps Ann.
                    for (String t : searchText) {
                        if (item.getNameMember().toLowerCase().contains(t) || item.getSurnameMember().toLowerCase().contains(t)) {
                            send = true;

                        }
                    }
                    if (send) {
                        tempList.add(item);
                    }
                }
                //following two lines is very important
                //as publish result can only take FilterResults members
                results.values = tempList;
                results.count = tempList.size();
            } else {
                results.values = displayableList;
                results.count = displayableList.size();
            }

            return results;
        }


        //Invoked in the UI thread to publish the filtering results in the user interface
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Only the shown list is replaced; displayableList stays intact for the next query.
            list = (List<ModelP2pMembers>) results.values;
            notifyDataSetChanged();
        }

    }
}
