/*
 * Shows the top-level gallery screen for one section. newInstance packs title, id and description
 * into the arguments; onCreateView reads them back, sets the toolbar views and info fields that
 * MainActivity holds statically, and wires a ViewMainGallery over the pager, tabs, empty label,
 * app bar and refresh layout to a PresenterMainGallery. The presenter is created and subscribed to
 * the gallery observer URI once per fragment instance. On every view creation it then gets the
 * section id and the current view before create(), and onDestroyView detaches that view again.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.GALLERY.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.WELBEDEX.GALLERY.Presenter.PresenterMainGallery;
import com.welbedex.moyproffsoyuz.WELBEDEX.GALLERY.View.ViewMainGallery;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

public class GalleryFragmentMain extends Fragment {
    String title;
    ViewPager vp_gallery;
    private int id;
    String description;
    TabLayout tab_layoutin_gallery;
    ViewMainGallery viewAdapterGallery;
    PresenterMainGallery presenterAdapterGallery;
    TextView tv_empty;
    AppBarLayout appBarLayout;
    SwipeRefreshLayout swipeRefresh;

    public static final GalleryFragmentMain newInstance(String title, int id,
                                                        String description) {
        GalleryFragmentMain f = new GalleryFragmentMain();

        // Capacity 3 matches the three keys below, which onCreateView reads back by the same
        // names, so a renamed key must change in both places.
        Bundle b = new Bundle(3);

        b.putInt("id", id);
        b.putString("title", title);
        b.putString("description", description);
        f.setArguments(b);

        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments are set only by newInstance, so a fragment built any other way has null
        // arguments and fails here.
        title = getArguments().getString("title");
        id = getArguments().getInt("id");
        description= getArguments().getString("description");
        View view = inflater.inflate(R.layout.gallery_fragment_main, container, false);
        // A retained instance keeps presenterAdapterGallery across configuration changes, so the
        // null check below skips a second subscription when the view is rebuilt.
        setRetainInstance(true);

        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setText(title);
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);

        MainActivity.titleInfo = title;
        MainActivity.desdriptionInfo = description;
        MainActivity.infoVisibility();


        tv_empty = view.findViewById(R.id.tv_empty);
        appBarLayout = view.findViewById(R.id.appBarLayout);
        vp_gallery = view.findViewById(R.id.vp_gallery);
        tab_layoutin_gallery = view.findViewById(R.id.tab_layoutin_gallery);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);

        viewAdapterGallery = new ViewMainGallery(getActivity().getSupportFragmentManager(),
                vp_gallery, tab_layoutin_gallery, getContext(),getChildFragmentManager(), title,
                MyApplication.getInstance().getPrefManager().getEvent_id(),
                tv_empty, appBarLayout, swipeRefresh);
        // The constructor gets the event id from preferences, and the section id from the
        // arguments is then passed separately through setEvent_id.
        viewAdapterGallery.setEvent_id(id);

        if (presenterAdapterGallery == null) {
            presenterAdapterGallery = new PresenterMainGallery(getContext());
            presenterAdapterGallery.subscrible(DownloadHelper.GALLERY_OBSERVER_URI);
        }
        // These run on every pass, even for a reused presenter, so it holds the current section
        // and the freshly inflated views before create().
        presenterAdapterGallery.setSectionId(id);
        presenterAdapterGallery.setView(viewAdapterGallery);
        presenterAdapterGallery.create();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenterAdapterGallery.setView(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter lives as long as this instance, so its observer goes with it.
        presenterAdapterGallery.unsubscrible();
    }
}
