/*
 * Fragment that lists every stored video in a grid. onCreateView reads the section title and id
 * from the arguments built by newInstance, loads all videos from DB.mDB through ModelVideo, and
 * calls init. init adjusts MainActivity's shared toolbar widgets, wires a scroll listener and
 * fills the grid when there is data. A tapped cell opens VideoAcitvity at that index after setting
 * its static fields.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.VIDEO;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.VIDEO.Activity.VideoAcitvity;
import com.welbedex.moyproffsoyuz.WELBEDEX.VIDEO.Adapter.GridViewAdapterVideo;
import com.welbedex.moyproffsoyuz.WELBEDEX.VIDEO.Model.ModelVideo;
import com.welbedex.moyproffsoyuz.WELBEDEX.VIDEO.Object.RaitingVideoObject;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;

import java.util.ArrayList;

public class VideoFragmentMain extends AbstractFragment {
    Context context;
    ImageView alice_suits;
    String title;
    int section_id;
    GridView gridView;
    RelativeLayout relativeLayout_in_gallery;
    ModelVideo modelVideo = new ModelVideo();
    ArrayList<RaitingVideoObject> data = new ArrayList<>();

    /**
     * Title, id and description go into the fragment's arguments bundle; this class later reads
     * back only title and id.
     */
    public static final VideoFragmentMain newInstance(String title, int id, String description) {
        VideoFragmentMain video_main = new VideoFragmentMain();
        Bundle bundle = new Bundle(3);
        bundle.putInt("id", id);
        bundle.putString("title", title);
        bundle.putString("description", description);
        video_main.setArguments(bundle);
        return video_main;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();
        title = getArguments().getString("title");
        section_id = getArguments().getInt("id");
        View rootView = inflater.inflate(R.layout.gallery_fragment, container, false);
        // The logo is hidden here, but init makes it visible again before onCreateView returns.
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);
        // getAllVideo loads every video; the list is not filtered by section_id here.
        data = modelVideo.getAllVideo(context, DB.mDB);
        init(rootView);
        return rootView;
    }


    public void init(View rootView) {
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setVisibility(View.GONE);
        MainActivity.logo_in_app_bar.setVisibility(View.VISIBLE);
        MainActivity.info.setVisibility(View.GONE);
        gridView = (GridView) rootView.findViewById(R.id.gridView);
        relativeLayout_in_gallery = (RelativeLayout) rootView.findViewById(R.id.root);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVIsible, int i1, int i2) {
                // Once the first visible cell is past index 0, the floating button shows and this
                // grid is registered as MainActivity.Temprecycler. Scrolling back to the top hides
                // the button again.
                if (firstVIsible > 0) {
                    MainActivity.fab.show();
                    MainActivity.Temprecycler = gridView;
                } else {
                    MainActivity.fab.hide();
                }
            }
        });

        // With no videos the grid never gets an adapter and stays empty.
        if (data.size() > 0) showGridView(data);
        Log.d("test_presenters", "programm view - create");
    }

    @Override
    public String getName() {
        return "gallery fragment in tab";
    }


    public void showGridView(ArrayList<RaitingVideoObject> data) {
        // Cells are inflated from gallery_item_layout with the activity's inflater.
        GridViewAdapterVideo gridAdapter = new GridViewAdapterVideo(context, R.layout.gallery_item_layout, data, getActivity().getLayoutInflater());
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                Log.d("photo", "ViewUserGallery: " + position);
                // The tapped index and the section reach VideoAcitvity only through its static
                // fields; the intent carries no extras.
                VideoAcitvity.CurrentPosition = position;
                VideoAcitvity.section_id = section_id;
                Intent i = new Intent(getContext(), VideoAcitvity.class);
                getContext().startActivity(i);
            }
        });
    }

}
