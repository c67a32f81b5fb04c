/*
 * Hosts a magazine grid for one section: newInstance packs the title, id and description into
 * arguments, and onCreateView reads them back, inflates the layout and hands the views to a new
 * ViewMagazine. The fragment is retained, so one PresenterMagazine survives view recreation; it is
 * built and subscribed to the magazines URI only once, while each new view gets the section id and
 * ViewMagazine set before create. onDestroyView detaches the view from the presenter. init also
 * writes the title and description into static fields of MainActivity and shows the title and back
 * button in the toolbar.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MAGAZINE.Fragments;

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
import com.welbedex.moyproffsoyuz.WELBEDEX.MAGAZINE.Presenter.PresenterMagazine;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAGAZINE.View.ViewMagazine;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;
import com.etsy.android.grid.StaggeredGridView;

public class MagazineFragment extends AbstractFragment {

    StaggeredGridView gridView;
    ImageView img_magazines_empty;
    TextView tv_no_magagine_one, tv_no_magazine_two;
    RelativeLayout rl_root_gallery;
    int id;
    SwipeRefreshLayout swipeRefresh;
    String title, description;
    PresenterMagazine presenterMagazine;
    ViewMagazine viewMagazine;

    public static final MagazineFragment newInstance(String title, int id, String description) {
        MagazineFragment f = new MagazineFragment();
        // Capacity 3 matches the three keys read back in onCreateView.
        Bundle bundle = new Bundle(3);
        bundle.putInt("id", id);
        bundle.putString("title", title);
        bundle.putString("description", description);
        f.setArguments(bundle);

        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        id = getArguments().getInt("id");
        title = getArguments().getString("title");
        description = getArguments().getString("description");
        View v = inflater.inflate(R.layout.magazine_fragment, container, false);
        // Retaining the instance keeps fields such as presenterMagazine across configuration
        // changes, which the null check in init relies on.
        setRetainInstance(true);
        init(v);
        return v;
    }

    private void init(View view) {
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setText(title);
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);
        MainActivity.titleInfo = title;
        MainActivity.desdriptionInfo = description;
        MainActivity.infoVisibility();

        gridView = (StaggeredGridView) view.findViewById(R.id.gridView);
        img_magazines_empty = (ImageView) view.findViewById(R.id.img_magazines_empty);
        tv_no_magagine_one = (TextView) view.findViewById(R.id.tv_no_magagine_one);
        tv_no_magazine_two = (TextView) view.findViewById(R.id.tv_no_magazine_two);
        rl_root_gallery = (RelativeLayout) view.findViewById(R.id.root);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        // A new ViewMagazine is made on every view creation because it holds this view's widgets;
        // the same support FragmentManager fills two of its parameters.
        viewMagazine = new ViewMagazine(getActivity().getSupportFragmentManager(), getContext(), id, gridView,
                rl_root_gallery, getActivity().getLayoutInflater(), getActivity().getSupportFragmentManager(),
                swipeRefresh, img_magazines_empty, tv_no_magagine_one, tv_no_magazine_two);
        // Subscribing only on first creation keeps a retained presenter from subscribing twice
        // after the view is rebuilt.
        if (presenterMagazine == null) {
            presenterMagazine = new PresenterMagazine(getContext());
            presenterMagazine.subscrible(DownloadHelper.MAGAZINES_URI);


        }
        // Section id and view are set before create so that create works with the current ones.
        presenterMagazine.setSection_id(id);
        presenterMagazine.setView(viewMagazine);
        presenterMagazine.create();

    }

    @Override
    public String getName() {
        // Returns a fixed label that does not vary with the section.
        return "gallery fragment in tab";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here keeps the retained presenter from holding widgets of a destroyed view;
        // init attaches a fresh one when the view is created again.
        presenterMagazine.setView(null);

    }

}
