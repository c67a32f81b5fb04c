/*
 * Shows one tab of the user gallery: a photo grid with an add-photo picker and an empty-state
 * block, driven by a PresenterUserGallery bound to a ViewUserGallery. onCreateView reads id, title
 * and section_id from the arguments, inflates the grid layout and calls init, which passes all the
 * views to ViewUserGallery and then configures the presenter. It also raises the shared
 * MainActivity fab by adding fab_margin_in_photo to its bottom margin, which
 * UserGalleryFragmentMain resets when its view is destroyed.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.Presenter.PresenterUserGallery;
import com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.View.ViewUserGallery;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

public class UserGalleryTabFragment extends AbstractFragment {

    PresenterUserGallery presenterGallery;
    ViewUserGallery viewGallery;
    RelativeLayout relativeLayout_in_gallery;
    GridView gridView;
    LinearLayout image_picker;
    LinearLayout ll_background_image;
    CoordinatorLayout.LayoutParams params;
    TextView text_download;
    ImageView image_download;
    int id;
    int section_id;
    String title;
    ImageView user_photo_empty;
    TextView no_photo_add;
    LinearLayout no_photo_LinearLayout;
    TextView second_text;
    TextView first_text;
    SwipeRefreshLayout swipeRefresh;

    /**
     * Title goes both to setTitle and into the arguments; id is the tab and section_id its
     * section, both read back in onCreateView.
     */
    public static final UserGalleryTabFragment newInstance(String title, int id, int section_id){
        UserGalleryTabFragment fragment = new UserGalleryTabFragment();
        fragment.setTitle(title);
        Bundle args = new Bundle(3);
        args.putInt("id", id);
        args.putString("title", title);
        args.putInt("section_id", section_id);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = getArguments().getString("title");
        id = getArguments().getInt("id");
        section_id = getArguments().getInt("section_id");

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.user_gallery_grid , container, false);
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);
        // init hands id and section_id to ViewUserGallery, so the arguments must be read before it
        // runs.
        init(view);

        // Bottom margin becomes fab_margin plus fab_margin_in_photo while the other three sides
        // keep fab_margin, lifting the fab above the gallery content.
        params = (CoordinatorLayout.LayoutParams) MainActivity.fab.getLayoutParams();
        params.setMargins((int) getResources().getDimension(R.dimen.fab_margin),
                (int) getResources().getDimension(R.dimen.fab_margin),
                (int) getResources().getDimension(R.dimen.fab_margin),
                (int) getResources().getDimension(R.dimen.fab_margin)+(int) getResources().getDimension(R.dimen.fab_margin_in_photo));

        MainActivity.fab.setLayoutParams(params);

        return view;
    }

    public void init(View view){
        gridView = view.findViewById(R.id.gridView);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        relativeLayout_in_gallery = view.findViewById(R.id.root);
        image_picker = view.findViewById(R.id.image_picker);
        ll_background_image = view.findViewById(R.id.ll_background_image);
        text_download = view.findViewById(R.id.text_download);
        image_download = view.findViewById(R.id.image_download);
        user_photo_empty = view.findViewById(R.id.user_photo_empty);
        no_photo_add = view.findViewById(R.id.no_photo_add);
        first_text = view.findViewById(R.id.first_text);
        second_text = view.findViewById(R.id.second_text);
        no_photo_LinearLayout = view.findViewById(R.id.no_photo_LinearLayout);

        viewGallery = new ViewUserGallery(getContext(), id, gridView, relativeLayout_in_gallery, image_picker, getActivity().getLayoutInflater(), getActivity().getSupportFragmentManager(), text_download, image_download, section_id, user_photo_empty, no_photo_add, no_photo_LinearLayout, second_text, first_text, swipeRefresh, ll_background_image);

        // The presenter is created and subscribed to the gallery observer URI only once per
        // fragment instance; later calls to init reuse it and just rebind it.
        if(presenterGallery == null){
            presenterGallery = new PresenterUserGallery(getContext());
            presenterGallery.subscrible(DownloadHelper.USER_GALLERY_OBSERVER_URI);
        }
        // Tab id and view are set before create(), so the presenter starts with this tab's id and
        // the view built just above.
        presenterGallery.setGallery_date(id);
        presenterGallery.setView(viewGallery);
        presenterGallery.create();
    }


    /**
     * Fixed label returned for AbstractFragment's getName.
     */
    @Override
    public String getName() {
        return "gallery fragment in tab";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the view so the presenter keeps no widgets of the destroyed layout;
        // presenterGallery is non-null here because init creates it during onCreateView.
        presenterGallery.setView(null);
    }

}
