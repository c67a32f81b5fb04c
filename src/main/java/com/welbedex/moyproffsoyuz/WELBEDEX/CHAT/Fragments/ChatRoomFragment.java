/*
 * Shows the chat rooms of one section. newInstance packs title, section id, description and icon
 * into the arguments; each view creation reads them back, sets up the shared MainActivity toolbar
 * and info text, and hands the widgets to a ViewChatRooms. A PresenterChatRooms is created and
 * subscribed once per retained fragment instance, then given the section id and the new view
 * before create() is called. onDestroyView detaches the presenter from the view again.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Presenter.PresenterChatRooms;
import com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.View.ViewChatRooms;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;

public class ChatRoomFragment extends AbstractFragment {
    TextView tv_empty;
    String title;
    RecyclerView recycler;
    LinearLayout ll_chat_rooms_main;
    SwipeRefreshLayout swipe_refresh_chat;
    ViewChatRooms viewChat;
    PresenterChatRooms presenterChat;
    ScrollView scrollview_empty;
    int section_id;
    String description, icon;

    public static final ChatRoomFragment newInstance(String title, int id, String description, String icon) {
        ChatRoomFragment fragment = new ChatRoomFragment();
        Bundle bundle = new Bundle(3);
        bundle.putInt("id", id);
        bundle.putString("title", title);
        bundle.putString("icon", icon);
        bundle.putString("description", description);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read on every view creation, so the fragment must be built through
        // newInstance or getArguments() is null.
        View view = inflater.inflate(R.layout.chat_room_layout, container, false);
        title = getArguments().getString("title");
        section_id = getArguments().getInt("id");
        description = getArguments().getString("description");
        icon = getArguments().getString("icon");
        init(view);
        // With the instance retained, fields such as presenterChat survive a configuration change
        // while the view is rebuilt.
        setRetainInstance(true);
        return view;
    }

    private void init(View view) {
        // MainActivity's toolbar members are static and shared by all screens, so each screen sets
        // their state itself when its view is made.
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setText(title);
        MainActivity.fab.hide();
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);

        MainActivity.titleInfo = title;
        MainActivity.desdriptionInfo = description;
        MainActivity.infoVisibility();

        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        ll_chat_rooms_main = view.findViewById(R.id.ll_chat_rooms_main);
        swipe_refresh_chat = view.findViewById(R.id.swipe_refresh_chat);
        scrollview_empty = view.findViewById(R.id.scrollview_empty);

        ll_chat_rooms_main.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getBackgroundColorInSection()));
        // A new ViewChatRooms is built for every view, since it holds references to this view's
        // widgets.
        viewChat = new ViewChatRooms(getActivity().getSupportFragmentManager(), scrollview_empty, swipe_refresh_chat, getContext(), recycler, tv_empty, getFragmentManager(), section_id, icon, title);
        // The null check allows only one subscription to CHAT_ROOMS_OBSERVER_URI per fragment
        // instance, even when the view is recreated.
        if (presenterChat == null) {
            presenterChat = new PresenterChatRooms(getContext());
            presenterChat.subscrible(DownloadHelper.CHAT_ROOMS_OBSERVER_URI);
        }
        presenterChat.setSection_id(section_id);
        presenterChat.setView(viewChat);
        presenterChat.create();
    }

    @Override
    public String getName() {
        return "CHatRoomFragment";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view keeps the retained presenter from holding widgets of the destroyed
        // layout.
        presenterChat.setView(null);
    }
}
