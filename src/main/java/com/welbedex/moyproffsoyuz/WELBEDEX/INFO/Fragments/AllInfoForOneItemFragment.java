/*
 * Shows the full details of one item: onCreateView reads the item id from the arguments, and init
 * loads that item through ModelInfo from DB.mDB, finds the views and fills them. Each optional
 * field that is an empty string is hidden, and any other value is shown, while the three custom
 * fields are set as given. Tapping the phone opens PhoneHelper's call dialog, and tapping the
 * location hands its text to Maps. init writes to MainActivity's static toolbar views, and
 * onDestroyView makes MainActivity.info_layout visible again, undoing the GONE set in init.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.INFO.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.INFO.Model.ModelInfo;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.Maps;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.PhoneHelper;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.Objects.AbstractObject;
import com.welbedex.moyproffsoyuz.R;
import com.squareup.picasso.Picasso;

public class AllInfoForOneItemFragment extends AbstractFragment {

    int item_id;
    TextView  tv_title, tv_description, tv_location, tv_shedule, tv_url,tv_custom, tv_custom_two, tv_custom_three;
    TextView phone;
    NestedScrollView nested_scroll_in_info;
    ImageView img_info_picture;
    Context context;
    LinearLayout ll_root_in_info;

    /**
     * The id goes into the arguments bundle under "item_id" rather than a field, so onCreateView
     * can read it back after the system recreates the fragment.
     */
    public static final AllInfoForOneItemFragment newInstance(int item_id){
        AllInfoForOneItemFragment fragment = new AllInfoForOneItemFragment();
        Bundle bundle = new Bundle(1);
        bundle.putInt("item_id", item_id);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        item_id = getArguments().getInt("item_id");
        View rootView = inflater.inflate(R.layout.all_info_for_one_item_fragment, container, false);
        // Keeps this instance across configuration changes, so its fields outlive the view; each
        // new view still runs init and loads the item again.
        setRetainInstance(true);
        // init passes this context to the model query, so it must be assigned before init runs.
        context = inflater.getContext();
        init(rootView);
        return rootView;
    }
    private void init(View rootView){
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.info_layout.setVisibility(View.GONE);
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        // The toolbar title is left empty because the header is shown in tv_title inside the
        // layout.
        MainActivity.toolbarTitle.setText("");
        ModelInfo presenter = new ModelInfo();

        // Every getter read below is compared with equals, so each of those values must be
        // non-null for init to finish.
        AbstractObject item = presenter.getInfoForOneItemFragment(context, item_id, DB.mDB);

        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        nested_scroll_in_info = (NestedScrollView) rootView.findViewById(R.id.nested_scroll_);
        tv_description = (TextView) rootView.findViewById(R.id.tv_description);
        img_info_picture = (ImageView)rootView.findViewById(R.id.img_info_picture);
        ll_root_in_info = (LinearLayout) rootView.findViewById(R.id.root);
        tv_url = (TextView) rootView.findViewById(R.id.tv_url);
        tv_shedule = (TextView) rootView.findViewById(R.id.tv_shedule);
        tv_location = (TextView) rootView.findViewById(R.id.tv_location);
        tv_custom = (TextView) rootView.findViewById(R.id.custom);
        tv_custom_two = (TextView) rootView.findViewById(R.id.tv_custom_two);
        tv_custom_three = (TextView) rootView.findViewById(R.id.tv_custom_three);

        // Color.parseColor throws IllegalArgumentException unless the stored preference is a
        // colour string it accepts, such as "#RRGGBB".
        ll_root_in_info.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getBackgroundColorInSection()));

        Linkify.addLinks(tv_description,Linkify.WEB_URLS);
        phone = (TextView)rootView.findViewById(R.id.tv_phone);
        Linkify.addLinks(tv_location,Linkify.MAP_ADDRESSES);
        tv_title.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
        // An empty image string leaves the ImageView as the layout defines it; otherwise Picasso
        // loads the image into it asynchronously.
        if (!item.getImage().equals("")) {
            Picasso.get().load(item.getImage()).into(img_info_picture);
        }
        // The same rule holds for each field below: non-empty text is set and the view made
        // VISIBLE, and an empty string makes it GONE so it takes no space.
        if (!item.getHeader().equals("")){
            tv_title.setText(item.getHeader());
            tv_title.setVisibility(View.VISIBLE);
        }else {
            tv_title.setVisibility(View.GONE);
        }
        if (!item.getDescription().equals("")){
            tv_description.setText(item.getDescription());
            tv_description.setVisibility(View.VISIBLE);
        }else {
            tv_description.setVisibility(View.GONE);
        }

        if (!item.getUrl().equals("")){
            tv_url.setText(item.getUrl());
            tv_url.setVisibility(View.VISIBLE);
        }else {

            tv_url.setVisibility(View.GONE);

        }

        if (!item.getPhone().equals("")){

 // Declared final so the anonymous listener below can capture it.
 final   String phoneNum = item.getPhone();

            // The span underlines the number as it is set now; the paint flag below underlines any
            // text the view draws later.
            SpannableString spanString = new SpannableString( phoneNum );
            spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);

            phone.setText(spanString);
            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneHelper helper = new PhoneHelper(getActivity());
                    helper.showCallDialog(phoneNum);

                }
            });

            phone.setPaintFlags(phone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            phone.setVisibility(View.VISIBLE);

        }else {
            phone.setVisibility(View.GONE);
        }

        if (!item.getShedule().equals("")){
            tv_shedule.setText(item.getShedule());

            tv_shedule.setVisibility(View.VISIBLE);
        }else {
            tv_shedule.setVisibility(View.GONE);
        }

        if (!item.getLocation().equals("")){
            tv_location.setText(item.getLocation());
            tv_location.setVisibility(View.VISIBLE);
            // The plain text set above is replaced here by an underlined SpannableString of the
            // same location.
            SpannableString spanString = new SpannableString( item.getLocation() );
            spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);

            tv_location.setText(spanString);

        }else {
            tv_location.setVisibility(View.GONE);
        }
        // Set even when the location is empty; the view is GONE then and cannot be tapped. Maps
        // receives the displayed text, which is the item's location.
        tv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Maps(context,tv_location.getText().toString());
            }
        });
           // The custom fields get no empty check, so they always receive whatever text the item
           // returns.
           tv_custom.setText(item.getCustom());
            tv_custom_two.setText(item.getCustom2());
        tv_custom_three.setText(item.getCustom3());
        // Replaces the listener set above and dials whatever text is shown
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneHelper helper = new PhoneHelper(getActivity());
                helper.showCallDialog(phone.getText().toString());
            }
        });
    }

    @Override
    public String getName() {
        // The fixed name this fragment reports through AbstractFragment.
        return "peopleFragment";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Shows the info bar again, which init hid, so the screen beneath has it back once this
        // view goes away.
        MainActivity.info_layout.setVisibility(View.VISIBLE);
    }
}
