/*
 * View for the P2P chat-room list, built on AbstractViewWithRecycler, which takes the shared
 * scroll view, recycler, swipe layout and empty view. createRecycler sets a linear layout manager
 * and either shows the adapter-backed list and hides scrollView, or calls hideRecycler. Tapping a
 * room replaces R.id.contentMain with a MessageChatP2PFragment for that room's card_id and pushes
 * the change onto the back stack. Navigation uses fragmentManager, while detouchFragment uses
 * supportFragmentManager.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.View;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractViewWithRecycler;
import com.welbedex.moyproffsoyuz.Abstract.EntityView;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Adaptors.ChatRoomP2PAdapter;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Fragments.MessageChatP2PFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.P2P;
import com.welbedex.moyproffsoyuz.R;

import java.util.List;

@Deprecated
public class ViewChatRoomsP2P extends AbstractViewWithRecycler implements EntityView {
    ChatRoomP2PAdapter adapter;
    Context context;
    FragmentManager fragmentManager;
    ScrollView scrollView;
    FragmentManager supportFragmentManager;

    public ViewChatRoomsP2P(FragmentManager supportFragmentManager, ScrollView scrollView ,SwipeRefreshLayout swipeRefreshLayout, Context context, RecyclerView recyclerView, TextView empty_view, FragmentManager fragmentManager) {
        super(scrollView,fragmentManager,context,swipeRefreshLayout,recyclerView,empty_view);
        this.context=context;
        this.fragmentManager=fragmentManager;
        this.scrollView=scrollView;
        this.supportFragmentManager=supportFragmentManager;
    }

    public void createRecycler(List<P2P> data) {
        // A new layout manager is set on every call, since refreshRecycler routes here as well.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        if(data.size()>0){
            showRecycler(data);
            // scrollView is hidden only when rooms exist; an empty list leaves it as it was.
            scrollView.setVisibility(View.GONE);

        }else {
            hideRecycler();
        }
    }

    public void refreshRecycler(List<P2P> data) {
        createRecycler(data);
    }

    private void showRecycler(List<P2P> data) {
        adapter = new ChatRoomP2PAdapter(data,context);
        adapter.setOnItemClickListener(new ChatRoomP2PAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View parentItem, int position, View currentView, int card_id) {
                // replace removes whatever is in contentMain, and addToBackStack("myStack") lets
                // Back return to the room list.
                fragmentManager.beginTransaction().replace(R.id.contentMain, MessageChatP2PFragment.newInstance(card_id)).addToBackStack("myStack").commit();
            }
        });
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(adapter);
        // no_data comes from the base class and is hidden once rooms are shown.
        no_data.setVisibility(View.GONE);
    }

    @Override
    public void detouchFragment(boolean clearHistory) {
        detouchFragment(supportFragmentManager,clearHistory);
    }
}
