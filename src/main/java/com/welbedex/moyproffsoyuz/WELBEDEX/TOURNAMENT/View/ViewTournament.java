/*
 * Shows tournament entries grouped by type of play: showRecycler collects the distinct,
 * case-insensitively sorted play types into the horizontal recyclerGame list and fills the main
 * recycler with only the entries of one chosen type. createRecycler and updateRecycler both just
 * store the list and call showRecycler, so data must be set before showRecycler runs. The static
 * current_position and current_game are shared with ViewTournamentRoot, which updates them on tab
 * selection so that the selected tab restores its last chosen type while other tabs start at the
 * first type. HidingScrollListener slides the toolbar and the elevation card off-screen on
 * downward scrolling and back on upward scrolling.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.View;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractViewWithRecycler;
import com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Adaptors.GameAdapter;
import com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Adaptors.TournamentAdapter;
import com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Fragments.TournamentItemFragment;
import com.welbedex.moyproffsoyuz.Objects.TournamentObject;
import com.welbedex.moyproffsoyuz.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ViewTournament extends AbstractViewWithRecycler {
    /**
     * Static, so every instance reads the same values: current_position is the index of the
     * selected tab and current_game is an index into the sorted games list of that tab.
     */
    public static int current_position=0,current_game=0;
    Toolbar mToolbar;
    CardView CardViewForElevation;
    ImageView imageViewMen;
    TextView programFilterTitle;
    GameAdapter adapter_game;
    TournamentAdapter adapter;
    Context context;
    ArrayList<String> games=new ArrayList<>();
    long programm_date;
    /**
     * Passed to GameAdapter: 0 when this view's tab is the selected one, 1 otherwise.
     */
    int select_tub=0;
    /**
     * Index of the tab this view belongs to, compared with current_position to decide whether the
     * stored current_game applies here.
     */
    int position=0;
    FragmentManager fragmentManager;
    /**
     * Null until createRecycler stores a list; showRecycler reads it directly.
     */
    List<TournamentObject> data=null;
    ArrayList<TournamentObject> content;
    RecyclerView recyclerGame;
    public ViewTournament(SwipeRefreshLayout swipe_program, RecyclerView  recyclerView, TextView no_data, Context context, FragmentManager fragmentManager, Toolbar mToolbar, CardView CardViewForElevation, ImageView imageViewMen, TextView programFilterTitle, RecyclerView  recyclerGame, long programm_date, int position) {
        super(fragmentManager,context,swipe_program,recyclerView,no_data);

        this.context=context;
        this.programm_date=programm_date;
        this.fragmentManager=fragmentManager;
        this.CardViewForElevation=CardViewForElevation;
        this.mToolbar=mToolbar;
        this.imageViewMen=imageViewMen;
        this.recyclerGame=recyclerGame;
        this.programFilterTitle=programFilterTitle;
        this.position=position;
    }
    /**
     * Keeps the given list and rebuilds both recyclers from it, so an update and a first display
     * take the same path.
     */
    public void createRecycler(List<TournamentObject> datas) {

        this.data=datas;
        showRecycler();

    }

    public void updateRecycler(List<TournamentObject> datas) {
        createRecycler(datas);
    }



    public void showRecycler(){
        // A fresh list each call, so types that vanished from refreshed data are dropped; each
        // type is added once, e.g. types "Chess","bowling","Chess" give ["bowling","Chess"] after
        // the case-insensitive sort.
        games =new ArrayList<>();
        for(int i=0;i<data.size();i++){
            String type_of_play=data.get(i).getTypeOfPlay();
            if(!games.contains(type_of_play)){
                games.add(type_of_play);
            }
        }
        Collections.sort(games, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareToIgnoreCase(rhs);
            }
        });
        if(position!= current_position)select_tub=1;
        else select_tub=0;

        recyclerGame.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL, false));

        adapter_game  = new GameAdapter(games, context,select_tub);
        recyclerGame.setVisibility(View.VISIBLE);
        recyclerGame.setNestedScrollingEnabled(false);
        recyclerGame.setAdapter(adapter_game);
        adapter_game.notifyDataSetChanged();
        content = new ArrayList<TournamentObject>();

        // Only the selected tab restores the stored type; if refreshed data has fewer types than
        // the stored index, e.g. current_game 3 with 2 types, it falls back to index 0.
        if(position== current_position){
            if(games.size()<= current_game){
                current_game=0;
            }

            for(int i=0;i<data.size();i++){
                if(data.get(i).getTypeOfPlay().equals(games.get(current_game))){
                    content.add(data.get(i));
                }
            }
        }else{
            // A tab that is not selected always shows entries of the first sorted type.
            for(int i=0;i<data.size();i++){
                if(data.get(i).getTypeOfPlay().equals(games.get(0))){
                    content.add(data.get(i));
                }
            }
        }
        Log.d("current_photo","current_photo " + current_game);
        adapter=new TournamentAdapter(content, context);

        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A new listener is set on each rebuild, replacing the previous one along with its
        // accumulated scroll state.
        recyclerView.setOnScrollListener(new HidingScrollListener());
        adapter.notifyDataSetChanged();

        // Tapping an entry replaces the contentMain container with that entry's detail fragment;
        // the back stack entry lets Back return to this list.
        adapter.setOnItemClickListener(new TournamentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewType, TournamentObject obj) {
                switch (view.getId()){
                    case R.id.program_item:
                        FragmentTransaction transaction=fragmentManager.beginTransaction();
                        transaction.replace(R.id.contentMain,TournamentItemFragment.newInstance(obj)).addToBackStack("myStack").commit();
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        no_data.setVisibility(View.GONE);

        // Choosing a type stores its index in the static current_game so a later rebuild of this
        // tab shows the same type, then filters data again and swaps in a new adapter.
        adapter_game.setOnItemClickListener(new GameAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                current_game = position;
                content=new ArrayList<TournamentObject>();
                for(int i=0;i<data.size();i++){
                    if(data.get(i).getTypeOfPlay().equals(games.get(position))){
                        content.add(data.get(i));
                    }
                }

                TournamentAdapter adapter=new TournamentAdapter(content, context);
                recyclerView.setAdapter(adapter);
            }
        });
    }

    /**
     * Hides the bars once downward scrolling since the last toggle exceeds 20 px, shows them once
     * upward scrolling exceeds 20 px, and always shows them when the first item is visible.
     */
    public class HidingScrollListener extends RecyclerView.OnScrollListener {
        private static final int HIDE_THRESHOLD = 20;
        private int scrolledDistance = 0;
        private boolean controlsVisible = true;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            super.onScrolled(recyclerView, dx, dy);
            int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

            // At the top of the list the bars are shown regardless of the accumulated distance.
            if(firstVisibleItem==0){
                if(!controlsVisible) {
                    onShow();
                    controlsVisible = true;
                }
            }else {
                // Example: while visible, scrolls of dy 15 then 10 give 25, which is over 20, so
                // the bars hide and the count restarts at 0.
                if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
                    onHide();
                    controlsVisible = false;
                    scrolledDistance = 0;
                } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
                    onShow();
                    controlsVisible = true;
                    scrolledDistance = 0;
                }
            }
            // Only movement in the direction that would toggle the state is counted; opposite
            // movement is ignored rather than subtracted.
            if((controlsVisible && dy>0) || (!controlsVisible && dy<0)) {
                scrolledDistance += dy;
            }
        }

        public void onHide() {
            // Moves each view up by its own height so it sits just above its laid-out position;
            // the accelerating curve starts slowly.
            mToolbar.animate().translationY(-mToolbar.getHeight()).setInterpolator(new AccelerateInterpolator(2));
            CardViewForElevation.animate().translationY(-CardViewForElevation.getHeight()).setInterpolator(new AccelerateInterpolator(2));
        }

        public void onShow() {
            mToolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
            CardViewForElevation.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
        }

    }

}
