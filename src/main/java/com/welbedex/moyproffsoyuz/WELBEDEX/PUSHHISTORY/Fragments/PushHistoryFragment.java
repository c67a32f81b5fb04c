/*
 * Shows the push-notification history screen. A factory stores title, description and a progress
 * flag in the fragment arguments, and onCreateView reads them back, inflates the list layout and
 * hands the widgets it finds to a ViewPushHistory. A PresenterPushHistory is created once per
 * retained fragment instance, subscribed to the push-history URI, given that view and started with
 * create(). While the screen is open it also reconfigures the toolbar widgets held statically on
 * MainActivity, and onDestroyView detaches the view and unsubscribes the presenter.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PUSHHISTORY.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.PUSHHISTORY.Presenter.PresenterPushHistory;
import com.welbedex.moyproffsoyuz.WELBEDEX.PUSHHISTORY.View.ViewPushHistory;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

public class PushHistoryFragment extends AbstractFragment {

    LinearLayout contacts_fragment;
    PresenterPushHistory presenterPushHistory;
    ViewPushHistory viewPushHistory;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView no_data;
    String title;
    ProgressBar progressPush;
    ScrollView scrollEmpty;
    boolean show_progres;
    String description;

    /**
     * Same as the four-argument factory, but show_progres is always stored as false.
     */
    public static final PushHistoryFragment newInstance(String title, int layoutId,String description) {
        PushHistoryFragment f = new PushHistoryFragment();
        Bundle bundle = new Bundle(3);
        bundle.putInt("id", layoutId);
        bundle.putString("title", title);
        bundle.putString("description", description);
        bundle.putBoolean("show_progres", false);
        f.setArguments(bundle);
        return f;

    }
    /**
     * putBoolean takes a primitive, so a null show_progres is unboxed and throws
     * NullPointerException.
     */
    public static final PushHistoryFragment newInstance(String title, int layoutId,String description,Boolean show_progres) {
        PushHistoryFragment f = new PushHistoryFragment();
        Bundle bundle = new Bundle(3);
        bundle.putInt("id", layoutId);
        bundle.putString("title", title);
        bundle.putString("description", description);
        bundle.putBoolean("show_progres", show_progres);
        f.setArguments(bundle);
        return f;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        title = getArguments().getString("title");
        show_progres = getArguments().getBoolean("show_progres");
        description= getArguments().getString("description");
        final View view = inflater.inflate(R.layout.list_fragment, container, false);
        // setRetainInstance(true) keeps this fragment object, and with it the presenterPushHistory
        // field, when the activity is recreated; only the view is rebuilt.
        setRetainInstance(true);
        init(view);
        return view;
    }

    private void init(View view) {
        // Hides the logo, info button, notification icon and push badge, and shows the back button
        // and the fixed history title.
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setText(R.string.push_history);
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);
        MainActivity.desdriptionInfo=description;
        MainActivity.info.setVisibility(View.GONE);
        MainActivity.notification.setVisibility(View.GONE);
        MainActivity.badge_push.setVisibility(View.GONE);

        scrollEmpty = (ScrollView)view.findViewById(R.id.scrollview_empty);
        progressPush = (ProgressBar)view.findViewById(R.id.progressPush);
        swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshContacts);
        recyclerView=(RecyclerView)view.findViewById(R.id.recycler);
        contacts_fragment=(LinearLayout)view.findViewById(R.id.contacts_fragment);
        // Color.parseColor throws IllegalArgumentException when the stored colour string is not a
        // recognised colour, so this preference must hold a value such as "#RRGGBB".
        contacts_fragment.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getBackgroundColorInSection()));
        no_data=(TextView)view.findViewById(R.id.tv_empty);
        viewPushHistory=new ViewPushHistory(scrollEmpty,swipeRefreshLayout,getContext(),recyclerView,getFragmentManager(),no_data,progressPush,show_progres);
        // Because the instance is retained, a second onCreateView finds the presenter already set,
        // reuses it and skips subscrible; every new view is still attached and create() runs
        // again.
        if (presenterPushHistory==null) {
            presenterPushHistory = new PresenterPushHistory(getContext());
            presenterPushHistory.subscrible(DownloadHelper.PUSH_HISTORY_URI);
        }
        presenterPushHistory.setView(viewPushHistory);
        presenterPushHistory.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on every view teardown and reverses the attach done in init; the next init attaches
        // a fresh ViewPushHistory.
        presenterPushHistory.setView(null);
        presenterPushHistory.unsubscrible();
    }
    @Override
    public String getName() {
        // A fixed label, independent of the title argument.
        return "История";
    }
}
