/*
 * Binds a list of companies to rows and reports taps on them. Each row shows the company name, a
 * divider, an arrow and a section icon, with colours and icons taken from the current preference
 * settings. The company id is written into a text view in the row and read back from it when the
 * row is tapped. Taps go to a single listener held in a static field.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.SECTION_COMPANY.Adaptors;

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
import com.welbedex.moyproffsoyuz.Objects.CompanyObject;
import com.welbedex.moyproffsoyuz.R;

import java.util.List;

public class CompanySectionAdapter extends RecyclerView.Adapter<CompanySectionAdapter.CompanyViewHolder> {

    List<CompanyObject> data;
    /**
     * The field is static, so a listener set through any instance replaces it for every instance
     * of this adapter.
     */
    public static OnItemClickListener listener;
    Context context;
    String icon;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public CompanySectionAdapter(List<CompanyObject> data, Context context, String icon){
        this.data = data;
        this.context = context;
        this.icon = icon;
    }

    @Override
    public CompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new CompanyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CompanyViewHolder holder,final int position) {
        // If any entry in the list is null, no row is bound, and each recycled view keeps whatever
        // it showed before.
        if (!data.contains(null)) {
            holder.company_name.setText(data.get(position).getCompany_name());
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, so the
            // stored colours must be in a form such as "#RRGGBB".
            holder.company_name.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
            holder.tv_company_id.setText(data.get(position).getCompany_id().toString());
            holder.devider.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));
            holder.imageViewArrow.setBackground(SetIcon.SetIconConstructor(context, MyApplication.getInstance().getPrefManager().getIconSet()+"__arrowright", R.drawable.icon_set_default__arrowright, Constants.COLOR_ICON));
            // The icon name joins the current icon set, "__list_members_by_companies__" and the
            // icon passed to the constructor, and a drawable is passed as the default.
            holder.imageViewInCompanyItem.setBackground(SetIcon.SetIconConstructor(context, MyApplication.getInstance().getPrefManager().getIconSet()+"__list_members_by_companies__"+icon,R.drawable.speakers_group_sibur, Constants.COLOR_ICON));
        }
    }

    @Override
    public int getItemCount() {

        return data.size();
    }

    public class CompanyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView company_name, tv_company_id;
        ImageView imageViewInCompanyItem, imageViewArrow;
        LinearLayout ll_company_item;
        View devider;

        public CompanyViewHolder(View itemView) {
            super(itemView);
            company_name = (TextView) itemView.findViewById(R.id.tv_company_name);
            imageViewInCompanyItem = itemView.findViewById(R.id.img_icon);
            tv_company_id = itemView.findViewById(R.id.tv_company_id);
            ll_company_item = itemView.findViewById(R.id.ll_company_item);
            devider = itemView.findViewById(R.id.v_devider);
            imageViewArrow = itemView.findViewById(R.id.img_arrow);
            ll_company_item.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null){
                // Reads back the id bound into the row: a company with id 42 shows "42" here, and
                // the listener receives 42. Text that is not a whole number throws
                // NumberFormatException.
                int choisedCompany = Integer.valueOf(tv_company_id.getText().toString());
                String name = company_name.getText().toString();
                listener.onItemClick(itemView, getLayoutPosition(), v, choisedCompany, name);

            }
        }
    }

    public interface OnItemClickListener {

        void onItemClick(View itemView, int position, View clickedView, int choisedCompany, String name);
    }
}
