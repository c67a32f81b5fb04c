/*
 * Shows one YouTube section as a list screen. The section's title, id and description travel in
 * the fragment arguments. The shared MainActivity toolbar is switched to show the title and back
 * button, and a ViewYouTube built over the list layout is handed to a PresenterYouTube. The
 * presenter is created and subscribed once per fragment instance and kept across recreated views.
 * Each new view rebinds it and calls create, and onDestroyView unbinds it.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.YouTube.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.YouTube.Presenter.PresenterYouTube;
import com.welbedex.moyproffsoyuz.WELBEDEX.YouTube.View.ViewYouTube;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

public class YouTubeListFragment extends AbstractFragment{
    ScrollView scrollView;
    LinearLayout YouTube_fragment;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    TextView no_data;
    int section_id;
    String title, description;
    PresenterYouTube presenter;
    ViewYouTube viewYouTube;

    /**
     * The argument keys id, title and description must match the keys read back in onCreateView.
     */
    public static final YouTubeListFragment newInstance(String title, int id, String description){
        YouTubeListFragment fragment = new YouTubeListFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("title", title);
        args.putString("description", description);
        fragment.setArguments(args);
        return fragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        title = getArguments().getString("title");
        section_id = getArguments().getInt("id");
        description = getArguments().getString("description");
        View view = inflater.inflate(R.layout.list_fragment, container, false);
        // The retained instance keeps the presenter field across configuration changes, so the
        // null check in init does not subscribe again.
        setRetainInstance(true);

        init(view);
        return view;
    }


    private void init(View view){
        //Set title
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setText(title);
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);

        // Stores the title and description on MainActivity before infoVisibility is called, so
        // that call sees this section's values.
        MainActivity.titleInfo = title;
        MainActivity.desdriptionInfo = description;
        MainActivity.infoVisibility();

        scrollView=(ScrollView)view.findViewById(R.id.scrollview_empty);
        swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshContacts);
        recyclerView=(RecyclerView)view.findViewById(R.id.recycler);
        YouTube_fragment=(LinearLayout)view.findViewById(R.id.contacts_fragment);
        no_data=(TextView)view.findViewById(R.id.tv_empty);

        YouTube_fragment.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getBackgroundColorInSection()));

        // The activity's support fragment manager is passed in both manager slots.
        viewYouTube=new ViewYouTube(getActivity().getSupportFragmentManager(), scrollView,swipeRefreshLayout, getActivity().getSupportFragmentManager(),  getContext(),recyclerView, no_data  );

        if (presenter == null){
            presenter = new PresenterYouTube(getContext());
            presenter.subscrible(DownloadHelper.YOU_TUBE_URI);
        }
        // Section id and view are set before create, so that call runs with this section and the
        // newly built view.
        presenter.setSection_id(section_id);
        presenter.setView(viewYouTube);
        presenter.create();
    }

    @Override
    public String getName() {
        return "YouTubeListFragment";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the presenter's reference to the destroyed view; a later onCreateView sets a new
        // one.
        presenter.setView(null);
    }
}
