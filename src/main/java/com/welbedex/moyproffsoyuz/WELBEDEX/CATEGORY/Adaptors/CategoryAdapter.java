/*
 * Binds a list of CategoryObject entries to rows inflated from list_item and reports which row was
 * tapped. onCreateViewHolder inflates a row, and the CompanyViewHolder looks up its views and
 * registers itself as the click handler. onBindViewHolder writes each category's name and id into
 * the row and colors it from the preference manager. On a tap, the holder reads the id and name
 * back from the row's text views and passes them to the listener, which is static and so is shared
 * by every adapter instance.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.CATEGORY.Adaptors;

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
import com.welbedex.moyproffsoyuz.Objects.CategoryObject;
import com.welbedex.moyproffsoyuz.R;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CompanyViewHolder> {
    Context context;
    List<CategoryObject> data;
    /**
     * Static, so the most recent setOnItemClickListener call on any CategoryAdapter decides what
     * every instance reports to.
     */
    public static OnItemClickListener listener;
    /**
     * Suffix appended to the icon resource name in onBindViewHolder. It is the same for every row.
     */
    String icon;
    public interface OnItemClickListener {
        /**
         * v is the row root, b is the tapped ll_company_item, and company_id and company_Name are
         * read from the row's text views.
         */
        void onItemClick(View v, int position, View b, int company_id, String company_Name);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list is stored as given, so getItemCount and binding always read its current contents.
     */
    public CategoryAdapter(List<CategoryObject> data, String icon, Context context) {
        this.data = data;
        this.context = context;
        this.icon= icon;
    }

    public class CompanyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tv_company_name;
        TextView tv_company_id;
        ImageView img_icon;
        LinearLayout ll_company_item;
        ImageView imageViewArrow;
        View devider;

        public CompanyViewHolder(View itemView) {
            super(itemView);
            this.tv_company_name = (TextView) itemView.findViewById(R.id.tv_company_name);
            this.img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            this.tv_company_id = (TextView) itemView.findViewById(R.id.tv_company_id);
            this.ll_company_item = (LinearLayout) itemView.findViewById(R.id.ll_company_item);
            this.devider = itemView.findViewById(R.id.v_devider);
            this.imageViewArrow = itemView.findViewById(R.id.img_arrow);
            // Only taps on ll_company_item reach onClick.
            ll_company_item.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The id is parsed from the text bound in onBindViewHolder, so "12" gives 12. Text
                // that is not a number throws NumberFormatException.
                int choisedCompany = Integer.valueOf(tv_company_id.getText().toString());
                String name = tv_company_name.getText().toString();
                listener.onItemClick(itemView,  getLayoutPosition(), v, choisedCompany, name);
            }
        }
    }

    @Override
    public CompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item, parent, false);
        return new CompanyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CompanyViewHolder holder, int position) {
        // If any element of the list is null, the whole bind is skipped and the recycled row keeps
        // whatever it showed before.
        if (!data.contains(null)) {

            holder.tv_company_name.setText(data.get(position).getCategory_name());
            // Color.parseColor throws IllegalArgumentException for a stored color string it cannot
            // parse, such as one missing its leading '#'.
            holder.tv_company_name.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
            holder.tv_company_id.setText(data.get(position).getCategory_id().toString());
            holder.devider.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()));
            // The drawable name is the icon-set prefix plus "__arrowright", so the prefix "set1"
            // gives "set1__arrowright". The default arrow drawable id and "ColorIcon" are passed
            // alongside it.
            holder.imageViewArrow.setBackground(SetIcon.SetIconConstructor(this.context, MyApplication.getInstance().getPrefManager().getIconSet() + "__arrowright", R.drawable.icon_set_default__arrowright, "ColorIcon"));
            // The icon name is built as prefix + "__list_members_by_categories__" + icon. For
            // example, the prefix "set1" and the icon "law" give
            // "set1__list_members_by_categories__law".
            holder.img_icon.setBackground(SetIcon.SetIconConstructor(this.context, MyApplication.getInstance().getPrefManager().getIconSet() + "__list_members_by_categories__" + icon, R.drawable.icon_set_default__list_members_by_categories__, "ColorIcon"));
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including null ones, which are skipped at bind time.
        return data.size();
    }
}
