/*
 * Hosts a quiz section screen and hands the quiz work to a PresenterQuiz and a ViewQuiz.
 * newInstance packs the title, section_id and description into the arguments. onCreateView reads
 * them back, binds the layout's views, updates MainActivity's static toolbar and info fields, and
 * wraps the views in a ViewQuiz. The presenter is created and subscribed once per fragment
 * instance. On every view creation it then gets the section id, the new view and a create() call,
 * in that order. onDestroyView detaches the view again.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.QUIZ.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.QUIZ.Presenter.PresenterQuiz;
import com.welbedex.moyproffsoyuz.WELBEDEX.QUIZ.View.ViewQuiz;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

public class QuizFragment extends AbstractFragment {

    RecyclerView recycler;
    NestedScrollView nested_sroll;
    TextView tv_thank ,tv_thank_second;
    Button beack, btn_next;
    TextView title;
    TextView empty_view;
    int section_id;
    String title_TB;
    ViewQuiz viewQuiz;
    PresenterQuiz presenterQuiz;
    RelativeLayout globalRoot; ImageView img_info_picture;
    RelativeLayout rl_and;
    LinearLayout root;
    RelativeLayout rl_button_block;ImageView img_smile;
    public static final QuizFragment newInstance(String title,int section_id, String description)
    {   QuizFragment f = new QuizFragment();
        // The capacity 3 matches the three keys put below.
        Bundle bundle = new Bundle(3);
        bundle.putString("title", title);
        bundle.putInt("section_id", section_id);
        bundle.putString("description",description);
        f.setArguments(bundle);
        f.setTitle(title);
        return f;
    }

    Context context;String description;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = inflater.getContext();
       // Assumes the fragment was built through newInstance. Without arguments, getArguments() is
       // null and these reads throw.
       title_TB=getArguments().getString("title");
       section_id=getArguments().getInt("section_id");
       description=getArguments().getString("description");
        View view = inflater.inflate(R.layout.quiz_fragment, container, false);
        empty_view=view.findViewById(R.id.tv_empty);
        title = view.findViewById(R.id.tv_title);
        tv_thank_second=view.findViewById(R.id.tv_thank_second);
        tv_thank=view.findViewById(R.id.tv_thank);
        btn_next=view.findViewById(R.id.btn_send);
        beack = view.findViewById(R.id.beack);
        root= view.findViewById(R.id. rl_voting);
        rl_button_block= view.findViewById(R.id.rl_button_block);
        nested_sroll= view.findViewById(R.id.nested_sroll);
        globalRoot = view.findViewById(R.id.rl_global_root);
        img_info_picture = view.findViewById(R.id.img_info_picture);
        recycler = view.findViewById(R.id.recycler);
        rl_and=view.findViewById(R.id.rl_and);
        img_smile=view.findViewById(R.id.img_smile);

        // Writes straight into MainActivity's static views, so that activity must already have set
        // them up.
        MainActivity.toolbarTitle.setText(title_TB);
        MainActivity.infoVisibility();
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);

        // The current title and description are kept in MainActivity statics for the info view to
        // read later.
        MainActivity.titleInfo=title_TB;
        MainActivity.desdriptionInfo=description;
        // A new ViewQuiz is built on every view creation, because the old one refers to views from
        // the previous layout.
        viewQuiz = new ViewQuiz(getActivity(),getActivity().getSupportFragmentManager(),title,btn_next,root,rl_button_block,nested_sroll,globalRoot,img_info_picture,recycler,img_smile, tv_thank,tv_thank_second ,rl_and,empty_view,getFragmentManager(),beack,true,title_TB);
        // The field survives while only the view is recreated, such as on return from the back
        // stack. Subscription to QUIZ_URI therefore happens just once per fragment instance.
        if (presenterQuiz == null){
            presenterQuiz = new PresenterQuiz(context);
            presenterQuiz.subscrible(DownloadHelper.QUIZ_URI);
        }
        // The section id and view must be set before create() so the presenter works with the
        // current section and live views.
        presenterQuiz.setSection_id(section_id);
        presenterQuiz.setView(viewQuiz);
        presenterQuiz.create();
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the view so the presenter stops referring to the destroyed views until the next
        // onCreateView attaches new ones.
        presenterQuiz.setView(null);
    }

    @Override
    public String getName() {
        return "voting item recycler";
    }
}
