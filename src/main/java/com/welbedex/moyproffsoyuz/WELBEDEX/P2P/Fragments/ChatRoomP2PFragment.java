/*
 * A screen that lists P2P chat rooms. init sets up the toolbar views that MainActivity keeps in
 * static fields and starts a GetP2PRetrofit request. It then builds a ViewChatRoomsP2P around the
 * recycler and the empty-state views and attaches it to a PresenterChatRoomsP2P subscribed to the
 * P2P observer URI. Because the instance is retained, the presenter survives view recreation: it
 * is created and subscribed once, receives a new view on each init, and is detached in
 * onDestroyView. The add icon opens the members dialog, and onPause and onResume toggle that
 * shared icon.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Dialogs.MembersP2pDialogFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Internet.DownloadHelperInChatP2P;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Internet.GetP2PRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Presenter.PresenterChatRoomsP2P;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.View.ViewChatRoomsP2P;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;

@Deprecated
public class ChatRoomP2PFragment extends AbstractFragment implements View.OnClickListener {

    /**
     * The bundle's 3 is only a capacity hint; no arguments are put into it.
     */
    public static final ChatRoomP2PFragment newInstance() {
        ChatRoomP2PFragment fragment = new ChatRoomP2PFragment();
        Bundle args = new Bundle(3);
        fragment.setArguments(args);
        return fragment;
    }
    TextView tv_empty;
    LinearLayout ll_chat_rooms_main;
    RecyclerView recycler;
    SwipeRefreshLayout swipe_refresh_chat;
    PresenterChatRoomsP2P presenterChat;
    ViewChatRoomsP2P viewChat;
    ScrollView scrollview_empty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_room_layout, container, false);
        init(view);
        // A retained instance keeps presenterChat across configuration changes, which the null
        // check in init relies on.
        setRetainInstance(true);
        return  view;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(View view) {
        // These static MainActivity views must already exist when this view is created, or these
        // calls fail.
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setText("Сообщения");
        MainActivity.fab.hide();
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);
        VectorDrawableCompat inAppBarIcon = VectorDrawableCompat.create(getResources(), R.drawable.buttonadd, null);
        // The add icon is tinted with the preference icon color; an invalid color string makes
        // parseColor throw.
        inAppBarIcon.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()), PorterDuff.Mode.SRC_ATOP);
        MainActivity.img_add_p2p.setImageDrawable(inAppBarIcon);
        // Clicks on the shared toolbar icon go to this fragment's onClick.
        MainActivity.img_add_p2p.setOnClickListener(this);
        MainActivity.img_add_p2p.setVisibility(View.VISIBLE);
        MainActivity.infoVisibility();
        // A new request is started on every view creation, including rebuilds of a retained
        // instance.
        new GetP2PRetrofit(getContext()).execute();
        tv_empty = view.findViewById(R.id.tv_empty);
        recycler = view.findViewById(R.id.recycler);
        ll_chat_rooms_main = view.findViewById(R.id.ll_chat_rooms_main);
        swipe_refresh_chat = view.findViewById(R.id.swipe_refresh_chat);
        scrollview_empty = view.findViewById(R.id.scrollview_empty);
        ll_chat_rooms_main.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getBackgroundColorInSection()));
        // Both the activity's support fragment manager and this fragment's manager are handed to
        // the view.
        viewChat = new ViewChatRoomsP2P(getActivity().getSupportFragmentManager(), scrollview_empty, swipe_refresh_chat,getContext(), recycler, tv_empty, getFragmentManager());
        // The guard keeps a retained instance from subscribing twice.
        if (presenterChat == null) {
            presenterChat = new PresenterChatRoomsP2P(getContext());
            presenterChat.subscrible(DownloadHelperInChatP2P.P2P_OBSERVER_URI);
        }
        // The new view is attached before create(), so the presenter works against the current
        // views.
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
        // The presenter outlives the view, so its reference to the destroyed views is cleared
        // here.
        presenterChat.setView(null);
    }
    @Override
    public void onPause() {
        // The icon belongs to the activity toolbar, so it is hidden here or it would stay visible
        // on other screens.
        MainActivity.img_add_p2p.setVisibility(View.GONE);
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.img_add_p2p.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        //открываем BS с участниками
        MembersP2pDialogFragment membersFragment = new MembersP2pDialogFragment();
        // The dialog is shown through MainActivity's static fragment manager, not this fragment's
        // own.
        membersFragment.show(MainActivity.fragmentManager, "TAG_MEMBERS_P2P");
    }
}
