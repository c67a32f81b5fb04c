/*
 * Shows a placeholder screen with a caller-supplied message in place of list content. newInstance
 * stores the message in the arguments bundle, and onCreateView reads it back, puts it in the text
 * view and paints the background with the section colour saved in preferences. Pulling down on the
 * view starts a RetrofitUp task, which is given the refresh layout, the context and the activity's
 * fragment manager.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.All.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.RetrofitUp;

public class EmptyFragment extends Fragment {


    LinearLayout EmptyFragment;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView tv_empty;
    String NoDataWord;


    /**
     * The message travels in the arguments bundle under "noDataWord" so it survives fragment
     * recreation; a fragment built without this factory has no arguments to read in onCreateView.
     */
    public static final EmptyFragment newInstance(String NoData)
    {
        EmptyFragment fragment = new EmptyFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("noDataWord", NoData);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NoDataWord = getArguments().getString("noDataWord");
        View view = inflater.inflate(R.layout.empty_fragment_layout, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_empty);
        EmptyFragment = (LinearLayout) view.findViewById(R.id.EmptyFragment);
        tv_empty = (TextView)  view.findViewById(R.id.tv_empty);
        tv_empty.setText(NoDataWord);
        // Color.parseColor throws IllegalArgumentException when the stored preference string is
        // not a valid colour such as "#RRGGBB".
        EmptyFragment.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getBackgroundColorInSection()));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The listener never clears the refreshing indicator itself; the layout is passed
                // to the task along with the context and fragment manager.
                RetrofitUp task = new RetrofitUp(swipeRefreshLayout, getContext(), getActivity().getSupportFragmentManager());
                task.execute();

            }
        });
        return view;
    }
}
