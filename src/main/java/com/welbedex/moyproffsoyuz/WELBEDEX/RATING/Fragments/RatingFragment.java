/*
 * Shows the questions of one rating. It reads the rating id and title, colors the background from
 * preferences, and hands the scroll view, recycler and empty text to a ViewRatingItem that
 * PresenterRatingItem drives. The presenter is created and subscribed to the question URI only
 * while its field is null. On a later view it is only re-attached before create() runs again. On
 * both create and destroy, the fragment hides MainActivity's fab and shows its info layout.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Presenter.PresenterRatingItem;
import com.welbedex.moyproffsoyuz.WELBEDEX.RATING.View.ViewRatingItem;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

public class RatingFragment extends Fragment {
    TextView tv_title1;
    TextView no_data;
    RecyclerView recycler;
    LinearLayout rl_rating;
    String title;
    int rating_id;
    PresenterRatingItem presenterRatingItem;
    ViewRatingItem viewRatingItem;
    ScrollView scrollView;

    /**
     * Stores the rating id and title under the keys onCreateView reads back.
     */
    public static final RatingFragment newInstance(String title, int rating_id) {
        RatingFragment fragment = new RatingFragment();
        Bundle args = new Bundle(2);
        args.putInt("rating_id", rating_id);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before inflation, so the shared fab and info layout change even if inflation fails.
        MainActivity.fab.hide();
        MainActivity.info_layout.setVisibility(View.VISIBLE);
        rating_id = getArguments().getInt("rating_id");
        title = getArguments().getString("title");
        View view = inflater.inflate(R.layout.rating_fragment, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        scrollView = (ScrollView) view.findViewById(R.id.scrollview_empty);
        tv_title1 = (TextView) view.findViewById(R.id.tv_title);
        no_data = (TextView) view.findViewById(R.id.tv_empty);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        rl_rating = (LinearLayout) view.findViewById(R.id.rl_rating);
        // The preference string must be a color Color.parseColor accepts, or it throws.
        rl_rating.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getBackgroundColorInSection()));
        tv_title1.setText(title);
        viewRatingItem = new ViewRatingItem(scrollView, getContext(), recycler, no_data);
        // The field survives while only the view is recreated, so the subscription is not repeated
        // then.
        if (presenterRatingItem == null) {
            presenterRatingItem = new PresenterRatingItem(getContext(), rating_id);
            presenterRatingItem.subscrible(DownloadHelper.RATING_QUESTION_URI);
        }
        presenterRatingItem.setView(viewRatingItem);
        presenterRatingItem.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the presenter's view so it no longer points at the destroyed one.
        presenterRatingItem.setView(null);
        // Keeps the info layout visible and the fab hidden after this screen's view is gone.
        MainActivity.info_layout.setVisibility(View.VISIBLE);
        MainActivity.fab.hide();
    }
}
