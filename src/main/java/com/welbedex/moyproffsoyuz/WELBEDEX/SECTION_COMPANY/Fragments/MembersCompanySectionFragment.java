/*
 * Lists the members of one company, optionally narrowed to a section, with a search box that
 * filters the list by name as the user types. onCreateView reads the company name, company id and
 * section id from the arguments, styles the shared MainActivity toolbar and the layout from
 * preference colours, and then calls init. init wires a ViewMembersCompanySection into a
 * PresenterMembersCompanySection that is kept across rebuilds by the retained instance, so its
 * three subscriptions happen only once. On each text change, the search watcher takes the
 * presenter's current data and passes the matching subset to the view.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.SECTION_COMPANY.Fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.SECTION_COMPANY.Presenter.PresenterMembersCompanySection;
import com.welbedex.moyproffsoyuz.WELBEDEX.SECTION_COMPANY.View.ViewMembersCompanySection;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.Objects.MembersObject;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

import java.util.ArrayList;
import java.util.List;

public class MembersCompanySectionFragment extends AbstractFragment {

    PresenterMembersCompanySection presenterMembers;
    List<MembersObject> data;
    EditText searchMember;
    TextView no_data;
    ViewMembersCompanySection viewMembers;
    SwipeRefreshLayout swipeRefreshLayout;
    ScrollView scrollView;
    LinearLayout header;
    RecyclerView recyclerView;
    LinearLayout members_fragment;
    int currentCompany;
    int section_id;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.members_fragment, container, false);
        setRetainInstance(true);
        Bundle bundle = getArguments();
        String companyName = bundle.getString("name", "");
        // A missing key becomes -1, the value that ModelSectionCompany.getCompanyMembers reads as
        // "no section filter".
        section_id = bundle.getInt("section_id", -1);
        // With no default given, a missing key yields 0, the id the model uses for the "all
        // members" item.
        currentCompany = bundle.getInt("companyId");
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setText(companyName);
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);
        MainActivity.fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary())));
        no_data = (TextView) view.findViewById(R.id.tv_empty);
        members_fragment = (LinearLayout) view.findViewById(R.id.members_fragment);
        members_fragment.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getBackgroundColorInSection()));
        searchMember = (EditText) view.findViewById(R.id.searchMember);
        header = (LinearLayout) view.findViewById(R.id.tv_title);
        header.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));

        // Typeface.createFromAsset throws if ip.ttf is not among the app's assets.
        searchMember.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "ip.ttf"));
        scrollView = (ScrollView) view.findViewById(R.id.scrollview_empty);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshMembers);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        init();
        return view;
    }

    /**
     * Holds the latest search text; it is overwritten on every text change.
     */
    String search_helper = "";

    private void init() {
        // Rebuilt on every view creation because it wraps the widgets of this inflated layout.
        viewMembers = new ViewMembersCompanySection(getActivity().getSupportFragmentManager(), scrollView, swipeRefreshLayout, header, recyclerView, no_data, getFragmentManager(), getContext());
        // All three URIs are subscribed once per presenter; on later view rebuilds the retained
        // presenter skips this, so no subscription is duplicated.
        if (presenterMembers == null) {
            presenterMembers = new PresenterMembersCompanySection(getContext());
            presenterMembers.subscrible(DownloadHelper.MEMBER_LIST_URI);
            presenterMembers.subscrible(DownloadHelper.SECTION_COMPANY_URI);
            presenterMembers.subscrible(DownloadHelper.MEMBERS_OBSERVER_URI);
        }
        presenterMembers.setSection_id(section_id);
        presenterMembers.setView(viewMembers);
        presenterMembers.setCompany_id(currentCompany);
        presenterMembers.create();
        // The watcher below does not use this snapshot; it calls getData again on each change, so
        // it filters whatever list the presenter holds at that moment.
        data = presenterMembers.getData();

        searchMember.addTextChangedListener(new TextWatcher() {

            // A single list reused by every search: it is cleared and refilled on each change, and
            // that same instance is handed to showRecycler.
            List<MembersObject> data_search = new ArrayList<>();

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // Any exception, for example a null data list or a member with a null name, is
                // printed, and the view keeps the list it showed before.
                try {
                    search_helper = searchMember.getText().toString();
                    data = presenterMembers.getData();
                    data_search.clear();
                    for (int i = 0; i < data.size(); i++) {
                        // Case-insensitive substring match: typing "an" keeps names such as "Bank"
                        // and "ANT". An empty query matches every member, which restores the full
                        // list.
                        if ((data.get(i).getName()).toLowerCase().contains(search_helper.toLowerCase())) {
                            data_search.add(data.get(i));
                        }
                    }
                    viewMembers.showRecycler(data_search);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        searchMember.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Enter only hides the soft keyboard, since filtering already happened in the text
                // watcher; returning false leaves the key to the EditText's normal handling.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchMember.getWindowToken(), 0);
                }
                return false;
            }

        });
    }

    @Override
    public String getName() {
        return "MembersInCategoryFragment ";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenterMembers.setView(null);
    }
}
