/*
 * Shows one tab of documents as a list. newInstance stores the tab id under "data" and the icon in
 * the arguments, and passes the title to setTitle instead of the bundle. onCreateView inflates the
 * layout and reads the arguments, and init wraps the RecyclerView, empty-text view and swipe
 * layout in a ViewDocsList that it hands to a PresenterListDocs. onDestroyView detaches that view
 * from the presenter.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.DOC.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.DOC.Presenter.PresenterListDocs;
import com.welbedex.moyproffsoyuz.WELBEDEX.DOC.View.ViewDocsList;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

public class TabDoc extends AbstractFragment {

    RecyclerView recyclerView;

    PresenterListDocs presenterDocs;
    ViewDocsList viewDocs;
    int data;

    TextView no_data;

    SwipeRefreshLayout swipeRefreshLayout;
    String icon;

    public static final TabDoc newInstance(String title, int id, String icon) {
        TabDoc f = new TabDoc();
        String title_wwwo = title;
        f.setTitle(title_wwwo);
        // The 1 given to Bundle is only an initial capacity; both entries still fit.
        Bundle bdl = new Bundle(1);
        bdl.putInt("data", id);
        bdl.putString("icon", icon);
        f.setArguments(bdl);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.material_fragment_tab1, container, false);
        data = getArguments().getInt("data");
        icon = getArguments().getString("icon");

        init(view, data);
        return view;
    }

    /**
     * dats is the tab id read from "data". The calls setDoc_id, setView and create run in that
     * order, so create() sees the tab and the new widgets.
     */
    private void init(View view, int dats) {

        MainActivity.logo_in_app_bar.setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.recycler);
        no_data = view.findViewById(R.id.tv_empty);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshDoc);
        viewDocs = new ViewDocsList(swipeRefreshLayout, getContext(), recyclerView, no_data, getActivity().getSupportFragmentManager(), icon);
        // Fragment fields outlive the view, for example while the fragment sits on the back stack,
        // so a re-created view reuses the existing presenter and subscribe runs once per fragment
        // object.
        if (presenterDocs == null) {
            presenterDocs = new PresenterListDocs(getContext());
            presenterDocs.subscrible(DownloadHelper.DOCS_OBSERVER_URI);
        }

        presenterDocs.setDoc_id(dats);
        presenterDocs.setView(viewDocs);
        presenterDocs.create();

    }

    @Override
    public String getName() {
        // This returns a fixed string that includes a trailing space, whatever tab the fragment
        // shows.
        return "MaterialFragmentTab ";
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenterDocs.setView(null);
    }

}
