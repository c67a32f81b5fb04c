/*
 * Shows one interview question for a section. The fragment reads its title, section id and
 * description from the arguments set by newInstance, updates the shared toolbar in MainActivity,
 * binds and styles its views, then hands them to a ViewInterview driven by a PresenterInterview.
 * The presenter is created and subscribed once per fragment instance; because the instance is
 * retained, later view recreations reuse it and only swap in a fresh ViewInterview. onDestroyView
 * detaches that view from the presenter so it stops referring to destroyed widgets.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.INTERVIEW.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.INTERVIEW.Presenter.PresenterInterview;
import com.welbedex.moyproffsoyuz.WELBEDEX.INTERVIEW.View.ViewInterview;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

public class InterviewFragment extends AbstractFragment {
    TextView TextViewQuestion,
            no_data;

    String quastion,
            title,
            description;

    PresenterInterview presenterOneQuestion;

    LinearLayout progressLayout,
            anceta_LinearLayout,
            rootLinearLayoutInQuestion;
    int id;

    EditText etText;
    Button submit;
    ViewInterview viewOneQuestion;
    InputMethodManager imm;

    SwipeRefreshLayout swipeRefreshLayout;
    ScrollView scrollView;

    /**
     * Packs the three values under the keys onCreateView reads back; creating the fragment any
     * other way leaves getArguments null and onCreateView fails.
     */
    public static final InterviewFragment newInstance(String title, int id, String description) {
        InterviewFragment f = new InterviewFragment();
        Bundle bdl = new Bundle(3);
        bdl.putInt("id", id);
        bdl.putString("title", title);
        bdl.putString("description", description);
        f.setArguments(bdl);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final @Nullable ViewGroup container,
                             final @Nullable Bundle savedInstanceState) {

        title = getArguments().getString("title");
        id = getArguments().getInt("id");
        description = getArguments().getString("description");

        View view = inflater.inflate(R.layout.interview_fragment, container, false);
        // Retaining the instance keeps presenterOneQuestion alive across configuration changes,
        // which lets init skip creating and subscribing a second presenter.
        setRetainInstance(true);

        // MainActivity exposes its toolbar widgets and info text as static fields; this screen
        // shows the title and back button, hides the logo, and stores title and description before
        // infoVisibility is called.
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setText(title);
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);
        MainActivity.titleInfo = title;
        MainActivity.desdriptionInfo = description;
        MainActivity.infoVisibility();

        scrollView = (ScrollView) view.findViewById(R.id.scrollview_empty);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_empty);

        anceta_LinearLayout = (LinearLayout) view.findViewById(R.id.anceta_LinearLayout);
        rootLinearLayoutInQuestion = (LinearLayout) view.findViewById(R.id.root);

        no_data = (TextView) view.findViewById(R.id.tv_empty);
        TextViewQuestion = (TextView) view.findViewById(R.id.TextViewQuestion);
        // Colors come from stored preferences as strings; Color.parseColor throws
        // IllegalArgumentException if a stored value is not a parsable color.
        TextViewQuestion.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));

        progressLayout = (LinearLayout) view.findViewById(R.id.login_progress);
        etText = (EditText) view.findViewById(R.id.et_quastions);
        submit = (Button) view.findViewById(R.id.btn_submit);

        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        rootLinearLayoutInQuestion.setBackgroundColor(Color.parseColor(MyApplication.getInstance()
                .getPrefManager().getBackgroundColorInSection()));


        // The same asset font is loaded separately for the input field and for the submit button.
        etText.setTypeface(
                Typeface.createFromAsset(
                        getContext()
                                .getAssets(),
                        "ip.ttf"));

        submit.setTypeface(
                Typeface.createFromAsset(
                        getContext()
                                .getAssets(),
                        "ip.ttf"));


        // init must run after every findViewById above, since it passes these widgets on to
        // ViewInterview.
        init(view);

        return view;
    }

    private void init(View view) {

        viewOneQuestion =
                new ViewInterview(
                        getActivity()
                                .getSupportFragmentManager(),
                        scrollView,
                        getActivity().getSupportFragmentManager(),
                        swipeRefreshLayout,
                        progressLayout,
                        no_data,
                        TextViewQuestion,
                        quastion,
                        getContext(),
                        etText,
                        submit,
                        anceta_LinearLayout,
                        rootLinearLayoutInQuestion,
                        imm,
                        id);


        // Only the first onCreateView of a retained instance finds a null presenter, so the
        // subscription happens once.
        if (presenterOneQuestion == null) {
            presenterOneQuestion =
                    new PresenterInterview(getContext());
            presenterOneQuestion.subscrible(DownloadHelper.ONE_QUESTION_OBSERVER_URI);
        }


        // Section id and view must be set before create, which reads the section's data and pushes
        // it straight into the view.
        presenterOneQuestion.setSection_id(id);
        presenterOneQuestion.setView(viewOneQuestion);

        presenterOneQuestion.create();
    }

    @Override
    public String getName() {
        return "Question";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view lets the presenter's refresh skip UI updates until the next init sets
        // a new one.
        presenterOneQuestion.setView(null);
    }

}
