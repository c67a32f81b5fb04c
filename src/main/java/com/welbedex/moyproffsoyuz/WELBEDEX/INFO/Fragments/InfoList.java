/*
 * Shows one info tab as a list. onCreateView reads the tab id from the arguments, and init builds
 * a ViewListInfo around the RecyclerView, refresh layout and empty text. A PresenterListInfo is
 * created once per fragment instance and subscribed to DownloadHelper.INFO_OBSERVER_URI. It
 * receives the tab id as its selector and the new view, then create runs. onDestroyView detaches
 * the view.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.INFO.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.INFO.Presenter.PresenterListInfo;
import com.welbedex.moyproffsoyuz.WELBEDEX.INFO.View.ViewListInfo;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

public class InfoList extends AbstractFragment {

    PresenterListInfo presenterInfo;
    ViewListInfo viewTabInfo;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView no_data;
 int tab_id;

    public static final InfoList newInstance(String title, int id){
        InfoList infoTabFragment = new InfoList();
        // The title goes through AbstractFragment's setTitle rather than the bundle; only the tab
        // id is stored, under "tab_id".
        infoTabFragment.setTitle(title);
        Bundle bundle = new Bundle(1);
        bundle.putInt("tab_id", id);
        infoTabFragment.setArguments(bundle);
        return infoTabFragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.info_list_fragment,container,false);
        tab_id = getArguments().getInt("tab_id");
        init(view, tab_id);
        return  view;
    }

    private void init(View view, int id){
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);

        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshInfo);
        recyclerView = (RecyclerView)view.findViewById(R.id.recycler);
        no_data = (TextView)view.findViewById(R.id.tv_empty);

        viewTabInfo = new ViewListInfo(swipeRefreshLayout,getContext(),getActivity().getSupportFragmentManager(),recyclerView, no_data);
        // Created and subscribed once per instance, so a later view of the same instance reuses
        // the presenter and its subscription and only replaces the selector and view.
        if (presenterInfo == null) {
            presenterInfo = new PresenterListInfo(getContext());
            presenterInfo.subscrible(DownloadHelper.INFO_OBSERVER_URI);
        }
        presenterInfo.setSelector(id);
        presenterInfo.setView(viewTabInfo);
        presenterInfo.create();
    }
    @Override
    public String getName() {
        return "InHotelTab ";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the destroyed widgets; init sets a new view if this fragment
        // creates its view again.
        presenterInfo.setView(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter lives as long as this instance, so its observer goes with it.
        presenterInfo.unsubscrible();
    }
}
