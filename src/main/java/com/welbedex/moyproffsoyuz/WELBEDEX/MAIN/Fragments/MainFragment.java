/*
 * Main screen fragment. onCreateView inflates the layout and optionally clears the back stack. It
 * shows MainActivity's shared header views, loads the background image with Picasso and wires
 * swipe-to-refresh to a RetrofitUp task. It then wraps the screen's views in a MainFragmentView
 * and hands it to a PresenterMain. The presenter is kept for the whole life of the fragment
 * instance, while its view is replaced on each view creation and cleared in onDestroyView.
 * onResume and onPause toggle MainActivity's static toolbar views.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Presenter.PresenterMain;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.View.MainFragmentView;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;
import com.welbedex.moyproffsoyuz.internet.RetrofitUp;
import com.squareup.picasso.Picasso;

public class MainFragment extends Fragment {
    TextView tv_event, tv_befor_start_event;
    LinearLayout ll_heder, ll_background_image;
    RelativeLayout ll_main;
    GridView grid_view_main;
    PresenterMain presenterMain;
    MainFragmentView mainFragmentView;
    ScrollView scrollView_main, scroll_view_root;
    SwipeRefreshLayout swipe_layout_root;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment, container, false);

        //     clear backstack
        if (Constants.CLEAR_BACKSTACK_HISORY) {
            clearBackStack();
        }
        MainActivity.info_layout.setVisibility(View.VISIBLE);
        MainActivity.nav_header_logo.setVisibility(View.VISIBLE);
        CountdownView cv_countdownViewTest1 = view.findViewById(R.id.cv_countdownViewTest1);
        Spinner spinner = view.findViewById(R.id.spinner_main);
        TextView tv_empty_event = view.findViewById(R.id.tv_empty_event);
        ll_main = view.findViewById(R.id.ll_main);
        ll_heder = view.findViewById(R.id.ll_heder);
        ll_background_image = view.findViewById(R.id.ll_background_image);
        tv_event = view.findViewById(R.id.tv_event);
        tv_befor_start_event = view.findViewById(R.id.tv_befor_start_event);
        grid_view_main = view.findViewById(R.id.grid_view_main);
        scrollView_main = view.findViewById(R.id.scrollView);
        scroll_view_root = view.findViewById(R.id.root);
        swipe_layout_root = view.findViewById(R.id.root_sr);
        ImageView backgroundImg = view.findViewById(R.id.backgroundImg);
        Picasso.get()
                .load(R.drawable.main_background)
                .into(backgroundImg);
        //        SWIPE REFRESH
        swipe_layout_root.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A new task is made for every refresh. It receives the swipe layout and the
                // activity with its fragment manager.
                RetrofitUp refreshTask = new RetrofitUp(swipe_layout_root, getActivity(),getActivity().getSupportFragmentManager());
                refreshTask.execute();
            }
        });

        //        VIEW
        mainFragmentView = new MainFragmentView(tv_event,
                ll_heder, ll_main, getActivity(),
                scroll_view_root, spinner, tv_empty_event, grid_view_main,
                swipe_layout_root, scrollView_main, cv_countdownViewTest1, tv_befor_start_event
                , ll_background_image);
        //        PRESENTER
        if (presenterMain == null) {

            presenterMain = new PresenterMain(getContext());
            presenterMain.subscrible(DownloadHelper.SECTION_OBSERVER_URI);
            presenterMain.subscrible(DownloadHelper.EVENTS_OBSERVER_URI);
        }
        presenterMain.setView(mainFragmentView);
        presenterMain.create();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        MainActivity.info_layout.setVisibility(View.VISIBLE);
        MainActivity.notification.setVisibility(View.GONE);
        MainActivity.img_p2p.setVisibility(View.GONE);
        // Only badge_push is null-checked here; the other static MainActivity views are assumed to
        // exist.
        if (MainActivity.badge_push != null) {
            MainActivity.badge_push.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Detaching the view stops the presenter from updating views that have already been
        // destroyed.
        presenterMain.setView(null);

    }

    private void clearBackStack() {
        // Requests one pop per back-stack entry. popBackStack is asynchronous, so the pops run
        // after this method returns.
        for (int i = 0; i < getFragmentManager().getBackStackEntryCount(); i++) {

            getFragmentManager().popBackStack();

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MainActivity.info_layout.setVisibility(View.VISIBLE);
        // While this fragment is resumed, the notification icon is shown and both p2p icons are
        // hidden. onPause hides the notification icon again.
        MainActivity.img_add_p2p.setVisibility(View.GONE);
        MainActivity.notification.setVisibility(View.VISIBLE);
        MainActivity.img_p2p.setVisibility(View.GONE);
        // clear backstack
        if (Constants.CLEAR_BACKSTACK_HISORY) {
            clearBackStack();
        }
    }
}
