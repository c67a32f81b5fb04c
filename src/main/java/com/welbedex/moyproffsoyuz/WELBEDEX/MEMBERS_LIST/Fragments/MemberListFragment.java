/*
 * Shows the members of one section with a live name filter. newInstance stores the section id,
 * title and description as arguments, and onCreateView reads them back before init builds the
 * screen. init styles the shared MainActivity toolbar and views, wraps this fragment's views in a
 * ViewMemberList and hands it to a presenter that loads the members and fills the list. Because
 * the instance is retained, the presenter and its subscriptions are created only once and survive
 * view recreation. onDestroyView unhooks the view so the presenter stops touching destroyed
 * widgets.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MEMBERS_LIST.Fragments;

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
import android.util.Log;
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
import com.welbedex.moyproffsoyuz.WELBEDEX.MEMBERS_LIST.Presenter.PresenterMemberList;
import com.welbedex.moyproffsoyuz.WELBEDEX.MEMBERS_LIST.View.ViewMemberList;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.Objects.ContactsObject;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Фрагмент для отображения участников раздела
 */
public class MemberListFragment extends AbstractFragment {

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    ScrollView scrollEmpty;
    TextView no_data;
    List<ContactsObject> data;
    ViewMemberList viewMemberList;
    /**
     * Section whose members are loaded, taken from the "id" argument.
     */
    int section_id;
    LinearLayout header, contacts_fragment;
    PresenterMemberList presenterMemberList;
    EditText searchMember;
    String title;
    String description;
    /**
     * Latest text of the search field, updated on each change.
     */
    String currentData;



    public static final MemberListFragment newInstance(String title, int id, final String description) {
        MemberListFragment fragment = new MemberListFragment();
        // The capacity of 3 matches the three values stored below.
        Bundle arguments = new Bundle(3);
        arguments.putInt("id", id);
        arguments.putString("title", title);
        arguments.putString("description", description);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments is only non-null when the fragment was made through newInstance or given
        // arguments some other way.
        section_id = this.getArguments().getInt("id");
        title = this.getArguments().getString("title");
        description = this.getArguments().getString("description");
        View view = inflater.inflate(R.layout.members_simple_list_fragment, container, false);
        // Keeps the fragment object across configuration changes, so presenterMemberList is still
        // set when the view is rebuilt.
        setRetainInstance(true);
        init(view);
        return view;
    }

    private void init(View view) {
        // These are static members of MainActivity and must already be set up when this runs.
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setText(title);
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);
        MainActivity.titleInfo = title;
        MainActivity.desdriptionInfo = description;
        MainActivity.infoVisibility();
        MainActivity.fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary())));
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        contacts_fragment = (LinearLayout) view.findViewById(R.id.contacts_fragment);
        contacts_fragment.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getBackgroundColorInSection()));
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshContacts);
        no_data = (TextView) view.findViewById(R.id.tv_empty);
        scrollEmpty = (ScrollView) view.findViewById(R.id.scrollview_empty);
        header = (LinearLayout) view.findViewById(R.id.tv_title);
        header.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
        searchMember = (EditText)view.findViewById(R.id.searchMember);
        Typeface tf1 = Typeface.createFromAsset(getContext().getAssets(), "ip.ttf");
        searchMember.setTypeface(tf1);
        // Built anew on each view creation, since it holds this view's widgets.
        viewMemberList = new ViewMemberList(this.getActivity().getSupportFragmentManager(), scrollEmpty, swipeRefreshLayout, getContext(), recyclerView, getFragmentManager(), no_data, section_id);
        // Only the first creation makes the presenter and calls subscrible on the two URIs. After
        // a rebuild the retained presenter is reused, so the subscriptions are not repeated.
        if (presenterMemberList == null) {
            presenterMemberList = new PresenterMemberList(getContext());
            presenterMemberList.subscrible(DownloadHelper.MEMBER_LIST_URI);
            presenterMemberList.subscrible(DownloadHelper.MEMBERS_OBSERVER_URI);
        }
        // setView and setSection_id must run before create, because create reads section_id and
        // calls the view.
        presenterMemberList.setView(viewMemberList);
        presenterMemberList.setSection_id(section_id);
        presenterMemberList.create();
        data=presenterMemberList.getData();
        searchMember.addTextChangedListener(new TextWatcher() {
            // One list is cleared and refilled on every keystroke instead of being allocated each
            // time.
            List<ContactsObject> data_search = new ArrayList<>();
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    currentData=searchMember.getText().toString();
                    // Read again because the presenter's refresh can replace its list after new
                    // data arrives.
                    data=presenterMemberList.getData();
                    data_search.clear();
                    for (int i = 0; i < data.size(); i++) {
                        // Case-insensitive substring match on the name, e.g. "iv" matches
                        // "Ivanov". An empty query matches every member, so clearing the field
                        // shows the full list again.
                        if ( data.get(i).getContactName().toLowerCase().contains(currentData.toLowerCase())) {
                            Log.d("adsfg", "Search -> " + data.get(i).getContactName().toLowerCase());
                            data_search.add(data.get(i));
                        }
                    }

                    viewMemberList.showRecycler(data_search);

                } catch (Exception e) {

                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchMember.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter fires for both key down and key up, and each one hides the keyboard.
                // Returning false lets the field handle the key as usual.
                if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchMember.getWindowToken(), 0);
                    return false;
                }
                return false;
            }
        });
    }

    @Override
    public String getName() {
        return "MemberListFragment";
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Refresh skips a null view, so the retained presenter does not update widgets of a
        // destroyed view.
        presenterMemberList.setView(null);
    }

}
