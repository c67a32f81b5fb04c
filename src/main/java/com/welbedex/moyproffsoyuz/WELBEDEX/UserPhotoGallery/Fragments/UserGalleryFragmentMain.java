/*
 * Hosts the user gallery of one section: it sets up the shared MainActivity toolbar and info
 * texts, builds a ViewAdapterUserGallery over the tab layout, pager and swipe refresh, and binds
 * it to a PresenterAdapterUserGallery. The presenter is created and subscribed to
 * DownloadHelper.USER_GALLERY_OBSERVER_URI once per fragment instance; on each view creation it
 * then gets the section id and the new view before create() is called. onDestroyView undoes the
 * extra fab bottom margin set by the tab fragments and detaches the view from the presenter.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.Presenter.PresenterAdapterUserGallery;
import com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.View.ViewAdapterUserGallery;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

public class UserGalleryFragmentMain extends Fragment {

    private int id;
    String title;
    String description;
    TextView empty_view;
    CoordinatorLayout.LayoutParams params;
    AppBarLayout appBarLayout;
    SwipeRefreshLayout swipeRefresh;
    ViewPager viewPager;

    TabLayout tabLayout;

    ViewAdapterUserGallery viewAdapterGallery;
    PresenterAdapterUserGallery presenterAdapterGallery;

    /**
     * Packs title, id and description under the keys onCreateView reads back; 3 is only the
     * bundle's initial capacity.
     */
    public static final UserGalleryFragmentMain newInstance(String title, int id, String description){
        UserGalleryFragmentMain fragment = new UserGalleryFragmentMain();
        Bundle args = new Bundle(3);
        args.putInt("id", id);
        args.putString("title", title);
        args.putString("description", description);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = getArguments().getString("title");
        id = getArguments().getInt("id");
        description = getArguments().getString("description");

        // Because the instance is retained, presenterAdapterGallery survives view recreation and
        // the null check below skips creating and subscribing it again.
        setRetainInstance(true);
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setText(title);
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);
        MainActivity.titleInfo = title;
        MainActivity.desdriptionInfo = description;
        MainActivity.infoVisibility();

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.gallery_fragment_main , container, false);
        empty_view = view.findViewById(R.id.tv_empty);

        appBarLayout = view.findViewById(R.id.appBarLayout);
        viewPager = view.findViewById(R.id.vp_gallery);
        tabLayout = view.findViewById(R.id.tab_layoutin_gallery);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);

        viewAdapterGallery = new ViewAdapterUserGallery(getActivity().getSupportFragmentManager(), viewPager, tabLayout, getContext(), getChildFragmentManager(), title,  id, empty_view, appBarLayout, swipeRefresh);
        viewAdapterGallery.setEvent_id(id);

        if(presenterAdapterGallery == null) {
            presenterAdapterGallery = new PresenterAdapterUserGallery(getContext());
            presenterAdapterGallery.subscrible(DownloadHelper.USER_GALLERY_OBSERVER_URI);
        }
        // Section id and view are set before create(), so the presenter starts with this section
        // and the current view rather than stale ones.
        presenterAdapterGallery.setSection_id(id);
        presenterAdapterGallery.setView(viewAdapterGallery);
        presenterAdapterGallery.create();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Restores fab_margin on all four sides, undoing the extra bottom margin of
        // fab_margin_in_photo added by UserGalleryTabFragment.
        params = (CoordinatorLayout.LayoutParams) MainActivity.fab.getLayoutParams();
        params.setMargins((int) getResources().getDimension(R.dimen.fab_margin),
                (int) getResources().getDimension(R.dimen.fab_margin),
                (int) getResources().getDimension(R.dimen.fab_margin),
                (int) getResources().getDimension(R.dimen.fab_margin));
        MainActivity.fab.setLayoutParams(params);

        // Clears the presenter's view so it holds no widgets of the destroyed layout; the next
        // onCreateView sets a fresh one.
        presenterAdapterGallery.setView(null);
    }
}
