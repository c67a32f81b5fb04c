/*
 * Shows the ask-a-member screen for one section. It reads the section id, title and description
 * from its arguments and writes them into MainActivity's shared toolbar state. It then wires its
 * widgets into a ViewQuestionToMember and hands that to a PresenterQuestionToMember. The presenter
 * is made once per fragment instance and subscribed to two DownloadHelper URIs, while each new
 * view hierarchy gets a fresh view object attached to that same presenter. setView(null) on view
 * teardown and unsubscrible on final destroy bracket the presenter's use of widgets and its
 * subscriptions.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MEMBERS_FOR_QUESTION.Fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.WELBEDEX.MEMBERS_FOR_QUESTION.Presenter.PresenterQuestionToMember;
import com.welbedex.moyproffsoyuz.WELBEDEX.MEMBERS_FOR_QUESTION.View.ViewQuestionToMember;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

import de.hdodenhof.circleimageview.CircleImageView;

public class QuestionToMembers extends Fragment {

    int section_id;
    String title;
    String description;
    Button btn_submit;
    Spinner spinner;
    EditText et_quastions;
    TextView tv_empty, tv_member_role,tv_member,tv_name_bottom;
    ScrollView scrollview_empty;
    PresenterQuestionToMember presenter;
    CircleImageView img_member;
    SwipeRefreshLayout swipe_refresh_empty;
    ViewQuestionToMember viewQuestionToSpicker;
    LinearLayout ll_root,ll_bottom;
    TextView tv_member_name;

    /**
     * Packs the title, section id and description under the keys that onCreateView reads back; a
     * fragment made without this factory has no arguments, and getArguments() returns null there.
     */
    public static final QuestionToMembers newInstance(String title, int id, String description){
        QuestionToMembers fragment = new QuestionToMembers();
        Bundle args = new Bundle(3);
        args.putInt("id",id);
        args.putString("title",title);
        args.putString("description",description);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.question_to_members_fragment,container,false);

        title = getArguments().getString("title");
        section_id = getArguments().getInt("id");
        description = getArguments().getString("description");
        // Retaining the instance keeps the presenter field across a configuration change, so the
        // null check in init skips building and subscribing a second presenter and only the views
        // are rebuilt.
        setRetainInstance(true);
        // MainActivity exposes its toolbar widgets and info text as static fields, so the bar
        // shows this section's title and a back button instead of the logo; infoVisibility is
        // called only after titleInfo and desdriptionInfo are filled.
        MainActivity.toolbarTitle.setText(title);
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);
        MainActivity.titleInfo = title;
        MainActivity.desdriptionInfo = description;
        MainActivity.infoVisibility();
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);

        init(view);
        return view;
    }

    private void init(View view) {
        ll_root = (LinearLayout)view.findViewById(R.id.root);
        tv_member_role = (TextView)view.findViewById(R.id.tv_member_role);
        ll_bottom = view.findViewById(R.id.ll_bottom);
        scrollview_empty = view.findViewById(R.id.scrollview_empty);
        swipe_refresh_empty = view.findViewById(R.id.swipe_refresh_empty);
        tv_empty = view.findViewById(R.id.tv_empty);
        spinner = view.findViewById(R.id.spinner);
        et_quastions = view.findViewById(R.id.et_quastions);
        btn_submit = view.findViewById(R.id.btn_submit);
        img_member = view.findViewById(R.id.img_member);
        tv_member_name = view.findViewById(R.id.tv_member_name);
        tv_name_bottom = view.findViewById(R.id.tv_name_bottom);
        tv_member = view.findViewById(R.id.tv_member);

        btn_submit.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"ip.ttf"));

        ll_root.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getBackgroundColorInSection()));

        // The activity's support fragment manager is passed twice: once as the manager the view
        // uses to leave the screen, and once for the refresh task.
        viewQuestionToSpicker = new ViewQuestionToMember(tv_member_role, getActivity().getSupportFragmentManager(),
                scrollview_empty, getActivity().getSupportFragmentManager(),
                swipe_refresh_empty, section_id, ll_root, getContext(), spinner,
                btn_submit, et_quastions, tv_empty,img_member,tv_member_name,ll_bottom,
                tv_name_bottom,tv_member);

        if (presenter ==null){
            presenter = new PresenterQuestionToMember(getContext());
            presenter.subscrible(DownloadHelper.MEMBER_LIST_QUESTION_URI);
            presenter.subscrible(DownloadHelper.MEMBERS_OBSERVER_URI);
        }
        // The section id and view must be set before create, because create reads the section id
        // and calls the view without a null check.
        presenter.setSection_id(section_id);
        presenter.setView(viewQuestionToSpicker);
        presenter.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the view lets the retained presenter outlive this layout; its refresh checks
        // for a null view before updating.
        presenter.setView(null);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter lives as long as this instance, so its observers go with it.
        presenter.unsubscrible();
    }
}
