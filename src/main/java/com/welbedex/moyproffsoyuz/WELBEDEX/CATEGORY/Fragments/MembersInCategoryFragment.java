/*
 * Lists the members of one category and filters them by name from a search box. onCreateView reads
 * the "name" and "section_id" arguments, sets MainActivity's static toolbar widgets and finds the
 * views. init then builds a ViewMembers and, once per retained instance, a
 * PresenterMembersInCategory subscribed to three DownloadHelper URIs. It sets the view, section
 * and category on the presenter before calling create(). On each keystroke the watcher re-reads
 * the presenter's data and shows the matching subset. Enter hides the keyboard, and onDestroyView
 * gives the presenter a null view.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.CATEGORY.Fragments;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.CATEGORY.Presenter.PresenterMembersInCategory;
import com.welbedex.moyproffsoyuz.WELBEDEX.CATEGORY.View.ViewMembers;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.Objects.MembersObject;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

import java.util.ArrayList;
import java.util.List;

public class MembersInCategoryFragment extends AbstractFragment {
    ScrollView scrollView;
    RecyclerView recyclerView;
    TextView no_data;
    EditText searchMember;
    LinearLayout header;
    PresenterMembersInCategory presenterMembersInCategory;
    ViewMembers viewMembers;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the list most recently read from the presenter.
     */
    List<MembersObject> data;
    int section_id;
    LinearLayout members_fragment;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.members_fragment, container, false);
        setRetainInstance(true);

        Bundle bundle = getArguments();
        // Missing arguments fall back to an empty title and section 0.
        String companyName = bundle.getString("name", "");
        section_id = bundle.getInt("section_id", 0);

        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setText(companyName);
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);
        // The shared FAB is tinted with the primary color but not hidden.
        MainActivity.fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary())));

        no_data = (TextView) view.findViewById(R.id.tv_empty);
        scrollView = (ScrollView) view.findViewById(R.id.scrollview_empty);
        members_fragment = (LinearLayout) view.findViewById(R.id.members_fragment);
        members_fragment.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getBackgroundColorInSection()));
        searchMember= (EditText) view.findViewById(R.id.searchMember) ;
        header= (LinearLayout) view.findViewById(R.id.tv_title);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshMembers);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        // The typeface is loaded from the asset "ip.ttf" each time the view is created.
        searchMember.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "ip.ttf"));

        init();
        return view;
    }

    private void init() {

        // The category id is read from the int argument "companyName" and is 0 when that argument
        // is absent.
        int[] currentCompany = new int[1];
        currentCompany[0] = getArguments().getInt("companyName");

        // A fresh ViewMembers is needed because its widgets come from the layout just inflated.
        viewMembers = new ViewMembers(getActivity().getSupportFragmentManager(), scrollView, swipeRefreshLayout, header, recyclerView, no_data, getFragmentManager(), getContext());
        // setRetainInstance keeps this field across configuration changes, so the presenter is
        // built and subscribed only once.
        if (presenterMembersInCategory == null) {
            presenterMembersInCategory = new PresenterMembersInCategory(getContext());
            presenterMembersInCategory.subscrible(DownloadHelper.CATEGORIES_URI);
            presenterMembersInCategory.subscrible(DownloadHelper.MEMBER_LIST_URI);
            presenterMembersInCategory.subscrible(DownloadHelper.MEMBERS_OBSERVER_URI);
        }

        presenterMembersInCategory.setView(viewMembers);
        presenterMembersInCategory.setSection_id(section_id);
        presenterMembersInCategory.setCategory_id(currentCompany[0]);
        presenterMembersInCategory.create();

        // This reads whatever the presenter holds right after create().
        data= presenterMembersInCategory.getData();

        // Filters the member list by name as the search text changes
        searchMember.addTextChangedListener(new TextWatcher() {
            // The same list object is cleared and refilled on every change and passed to
            // showRecycler each time.
            List<MembersObject> data_search= new ArrayList<>();
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    // Re-reading the data on each change means results follow the presenter's
                    // latest list.
                    data = presenterMembersInCategory.getData();
                    data_search.clear();
                    for (int i = 0; i < data.size(); i++) {
                        // Matching is a case-insensitive substring test, so "iv" matches "Ivanov".
                        // An empty query matches every member.
                        if (data.get(i).getName().toLowerCase().contains(searchMember.getText().toString().toLowerCase())) {
                            data_search.add(data.get(i));
                        }
                    }
                    // Any exception during filtering leaves the list as it was last shown.
                    viewMembers.showRecycler(data_search);
                } catch (Exception e) {}
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchMember.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key code is checked, so both the down and up events of Enter hide the
                // keyboard.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchMember.getWindowToken(), 0);
                }
                // Returning false lets the EditText handle the key as well.
                return false;
            }
        });
    }

    @Override
    public String getName() {
        // The returned name includes a trailing space.
        return "MembersInCategoryFragment ";
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // super.onDestroyView runs first, then the presenter is given a null view.
        presenterMembersInCategory.setView(null);
    }
}
