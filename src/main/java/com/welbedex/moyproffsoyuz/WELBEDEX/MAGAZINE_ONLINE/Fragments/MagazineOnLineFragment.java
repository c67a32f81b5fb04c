/*
 * Shows the online magazines of one section as a staggered grid inside the main screen. A factory
 * packs the title, section id and description into the arguments, and onCreateView reads them
 * back, inflates the layout and calls init. init sets the shared toolbar and info fields on
 * MainActivity and wires a fresh view object to the presenter. Because the instance is retained,
 * the presenter field survives view re-creation and is built and subscribed only once, while each
 * new view replaces the previous one. onDestroyView detaches the view so later presenter updates
 * skip it.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MAGAZINE_ONLINE.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAGAZINE_ONLINE.Presenter.PresenterMagazineOnline;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAGAZINE_ONLINE.View.ViewMagazineOnline;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;
import com.etsy.android.grid.StaggeredGridView;

public class MagazineOnLineFragment extends AbstractFragment{

    TextView tv_no_magagine_one, tv_no_magazine_two;
    StaggeredGridView gridView;
    ImageView img_magazines_empty;
    RelativeLayout rl_root_gallery;


    /**
     * Section whose magazines are listed; it is passed to both the view and the presenter.
     */
    int section_id;
    String title, description;

    ViewMagazineOnline viewMagazine ;
    PresenterMagazineOnline presenterMagazine ;


    SwipeRefreshLayout swipeRefresh;

    /**
     * Create a new instance of MagazineOnLineFragment, providing the title,
     * section id and description as arguments.
     */
    public static final MagazineOnLineFragment newInstance(String title, int id, String description) {
        // Stores the three values as arguments, which onCreateView reads back under the same keys.
        MagazineOnLineFragment f = new MagazineOnLineFragment();
        Bundle bdl = new Bundle(3);
        bdl.putInt("section_id", id);
        bdl.putString("title", title);
        bdl.putString("description", description);
        f.setArguments(bdl);
        return f;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments must come from newInstance; a fragment built any other way has no
        // arguments, and getArguments() returns null here.
        section_id = getArguments().getInt("section_id");
        title = getArguments().getString("title");
        description = getArguments().getString("description");

        final View view = inflater.inflate(R.layout.magazine_fragment, container, false);
        // Retaining the instance keeps presenterMagazine across configuration changes, which lets
        // init reuse it instead of creating and subscribing a second presenter.
        setRetainInstance(true);
        init(view);

        return view;
    }

    private void init(View view) {
        //Toolbar
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setText(title);
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);

        //Description for info
        MainActivity.titleInfo = title;
        MainActivity.desdriptionInfo = description;
        MainActivity.infoVisibility();

        gridView = (StaggeredGridView) view.findViewById(R.id.gridView);
        img_magazines_empty = (ImageView) view.findViewById(R.id.img_magazines_empty);
        tv_no_magagine_one = (TextView) view.findViewById(R.id.tv_no_magagine_one);
        tv_no_magazine_two = (TextView) view.findViewById(R.id.tv_no_magazine_two);
        rl_root_gallery = (RelativeLayout) view.findViewById(R.id.root);
        swipeRefresh = (SwipeRefreshLayout)view.findViewById(R.id.swipeRefresh);
        // A new view wrapper is built for every inflated layout, so it always holds the current
        // widgets; the same support fragment manager is passed twice, once for detaching and once
        // for navigation.
        viewMagazine = new ViewMagazineOnline(getActivity().getSupportFragmentManager(),getContext(),section_id, gridView,rl_root_gallery,getActivity().getLayoutInflater(), getActivity().getSupportFragmentManager(), swipeRefresh,img_magazines_empty, tv_no_magagine_one, tv_no_magazine_two);
        if(presenterMagazine == null) {
            presenterMagazine = new PresenterMagazineOnline(getContext());
            presenterMagazine.subscrible(DownloadHelper.MAGAZINES_ONLINE_URI);
        }
        // setView must come before create, because create hands the loaded list straight to the
        // view without a null check.
        presenterMagazine.setSection_id(section_id);
        presenterMagazine.setView(viewMagazine);
        presenterMagazine.create();
    }


    @Override
    public String getName() {
        return "gallery fragment in tab";
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view lets refresh on the retained presenter skip UI updates while no layout
        // exists; init attaches a new view when the layout is re-created.
        presenterMagazine.setView(null);

    }



}
