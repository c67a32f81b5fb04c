/*
 * Shows the photos of one gallery tab in a grid. newInstance stores the tab id and title, and
 * onCreateView reads them, hides the app bar logo and calls init to wire a ViewGridGallery over
 * the grid, root layout and refresh layout to a PresenterGridGallery. The presenter is created and
 * subscribed to the gallery observer URI only while the field is still null, so a view rebuilt on
 * the same instance reuses it. It then gets the tab id and the new view before create(), and
 * onDestroyView detaches that view again.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.GALLERY.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.GALLERY.Model.ModelGallery;
import com.welbedex.moyproffsoyuz.WELBEDEX.GALLERY.Presenter.PresenterGridGallery;
import com.welbedex.moyproffsoyuz.WELBEDEX.GALLERY.View.ViewGridGallery;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

public class GalleryTabFragment extends AbstractFragment {


    int tab_id;
    String title;
    GridView gridView;
    RelativeLayout relativeLayout_in_gallery;
    SwipeRefreshLayout swipeRefresh;

    ModelGallery modelGallery;
    ViewGridGallery viewGallery;
    PresenterGridGallery presenterGallery;

    public static final GalleryTabFragment newInstance(String title, int id){

        GalleryTabFragment f = new GalleryTabFragment();
        f.setTitle(title);

        // Both keys are read back in onCreateView, which fails on null arguments if the fragment
        // was not made through newInstance.
        Bundle b = new Bundle(2);
        b.putInt("id", id);
        b.putString("title", title);
        f.setArguments(b);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = getArguments().getString("title");
        tab_id = getArguments().getInt("id");
        View view = inflater.inflate(R.layout.gallery_fragment, container, false);
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);
        init(view);
        return view;
    }

    public void init(View view){
        modelGallery = new ModelGallery();

        gridView = view.findViewById(R.id.gridView);
        relativeLayout_in_gallery = view.findViewById(R.id.root);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        viewGallery = new ViewGridGallery(getContext(), tab_id, gridView, relativeLayout_in_gallery,
                getActivity().getLayoutInflater(), getActivity().getSupportFragmentManager(), swipeRefresh);

        if (presenterGallery == null) {
            presenterGallery = new PresenterGridGallery(getContext());
            presenterGallery.subscrible(DownloadHelper.GALLERY_OBSERVER_URI);
        }

        // Tab id and view are set again on every init, so a reused presenter works on the current
        // tab and the newly inflated grid.
        presenterGallery.setGallery_tab_id(tab_id);

        presenterGallery.setView(viewGallery);
        presenterGallery.create();

    }

    @Override
    public String getName() {
        // Fixed label, the same for every tab whatever its title or id.
        return "gallery fragment in tab";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenterGallery.setView(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter lives as long as this instance, so its observer goes with it.
        presenterGallery.unsubscrible();
    }
}
