/*
 * Shows a section's chat rooms in the RecyclerView and the empty label inherited from
 * AbstractViewWithRecycler, and opens a room's messages when it is tapped. refreshRecycler first
 * clears the section's new-content flag through ModelMain, then rebuilds the list exactly as
 * createRecycler does. Navigation uses fragmentManager, while detaching uses
 * supportFragmentManager; the caller passes in both.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.View;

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
import com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Adapter.ChatRoomAdapter;
import com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Fragments.MessageChatFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelMain;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Objects.ChatRoomObject;
import com.welbedex.moyproffsoyuz.R;

import java.util.List;

/**
 * Представление списка чат-комнат раздела
 */
public class ViewChatRooms extends AbstractViewWithRecycler implements EntityView {
    FragmentManager supportFragmentManager;
    ScrollView scrollView;
    FragmentManager fragmentManager;
    Context context;
    ChatRoomAdapter adapter;

    int section_id;
    /**
     * icon goes to the adapter for every row, and title is passed on to each opened message
     * fragment.
     */
    String icon;
    String title;
    public ViewChatRooms(FragmentManager supportFragmentManager, ScrollView scrollView, SwipeRefreshLayout swiperefresh, Context context, RecyclerView recycler_view_chat_room, TextView tv_empty_view_chat_room, FragmentManager fragmentManager, int section_id, String icon_section, String title_section) {
                       super(scrollView,fragmentManager, context,  swiperefresh,  recycler_view_chat_room,  tv_empty_view_chat_room);
        this.context=context;
        this.fragmentManager=fragmentManager;
        this.scrollView=scrollView;
        this.section_id=section_id;
        this.supportFragmentManager=supportFragmentManager;
        this.icon=icon_section;
        this.title=title_section;
    }

    public void createRecycler(List<ChatRoomObject> data) {

        //создаем recycler
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A non-empty list hides scrollView. An empty one falls back to the inherited hideRecycler
        // and leaves scrollView as it is.
        if (data.size() > 0) {
            showRecycler(data);
            scrollView.setVisibility(View.GONE);
        } else {
            hideRecycler();

        }

    }

    public void refreshRecycler(List<ChatRoomObject> newdata)   {
        //очищаем сведения об обновлении раздела
        new ModelMain().addIS_NEW_IN_SECTION(section_id,0,context,DB.mDB);
        createRecycler(newdata);
    }


    /**
     * Задаем переход
     */

    private void showRecycler(List<ChatRoomObject> data)    {
        // A new adapter is built on every create or refresh, so the click listener is attached
        // again each time.
        adapter=new ChatRoomAdapter(data, icon,context);
        adapter.setOnItemClickListener(new ChatRoomAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View parentItem, int position, View currentView, int chat_id, String chat_name) {

                // Replaces the content container with the chat's message fragment and adds the
                // transaction to the back stack under "myStack", so Back returns to this room
                // list.
                fragmentManager.beginTransaction()
                        .replace(R.id.contentMain, MessageChatFragment.newInstance(chat_id,chat_name,title))
                        .addToBackStack("myStack").commit();
            }

        });
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(adapter);
        no_data.setVisibility(View.GONE);
    }

    @Override
    public void detouchFragment(boolean clear_backstack_history) {
        // Delegates to the inherited two-argument overload, passing supportFragmentManager rather
        // than fragmentManager.
        detouchFragment(supportFragmentManager,clear_backstack_history);

    }

}
