/*
 * Shows and sends the messages of one chat room. newInstance stores the chat id, room name and
 * toolbar title as arguments. Each view creation reads them, themes the screen from the preference
 * manager and builds a ViewChatMessage around the list, input field, send button and progress bar.
 * A PresenterChatMessage is created and subscribed to MESSAGE_OBSERVER_URI once per retained
 * instance, then given the chat id and view before create(). When the view is destroyed, the
 * presenter is detached and shut down and the soft keyboard is closed.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Internet.DownloadHelperInChat;
import com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Presenter.PresenterChatMessage;
import com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.View.ViewChatMessage;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Internet.GetP2PRetrofit;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;

public class MessageChatFragment extends AbstractFragment {
    TextView tv_chat_room_name
            , tv_empty;
    ListView list_view_messege;
    private String chat_name, title;
    ImageView btn_send_message;
    EditText et_message;
    ProgressBar progressbar;
    PresenterChatMessage presenterChat;
    ViewChatMessage viewChat;
    private int chat_id;
    RelativeLayout rl_chat_content, rl_root;
    LinearLayout ll_form;

    public static final MessageChatFragment newInstance(int chat_id, String chat_name, String title) {
        MessageChatFragment fragment = new MessageChatFragment();
        Bundle bundle = new Bundle(2);
        bundle.putString("chat_name", chat_name);
        bundle.putString("title", title);
        bundle.putInt("chat_id", chat_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment, container, false);
        // getArguments() is null unless the fragment was made through newInstance, and getInt
        // gives 0 for a missing chat_id.
        chat_name = getArguments().getString("chat_name");
        title = getArguments().getString("title");
        chat_id = getArguments().getInt("chat_id");
        init(view);
        // Retaining the instance keeps presenterChat across configuration changes, so the null
        // check in init skips a second subscription.
        setRetainInstance(true);
        return view;
    }

    private void init(View view) {
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setText(title);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        list_view_messege = (ListView) view.findViewById(R.id.list_view_messege);
        btn_send_message = (ImageView) view.findViewById(R.id.btn_send_message);
        et_message = (EditText) view.findViewById(R.id.et_message);
        progressbar = view.findViewById(R.id.progressbar);
        tv_chat_room_name = view.findViewById(R.id.tv_chat_room_name);
        rl_chat_content = view.findViewById(R.id.rl_chat_content);
        ll_form = view.findViewById(R.id.ll_form);
        rl_root = view.findViewById(R.id.root);

        tv_chat_room_name.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
        rl_root.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getBackgroundColorInSection()));
        ll_form.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getBackgroundColorInSection()));
        // The message area stays white whatever the section background colour is.
        rl_chat_content.setBackgroundColor(Color.WHITE);
        tv_chat_room_name.setText(chat_name);

        // A GetP2PRetrofit is built and executed on every view creation, independent of the
        // presenter.
        GetP2PRetrofit getP2PRetrofit = new GetP2PRetrofit(getContext());
        getP2PRetrofit.execute();
        viewChat = new ViewChatMessage(getActivity(), list_view_messege, getFragmentManager(), tv_empty, getActivity(), btn_send_message, et_message, progressbar, chat_id);
        // Only a fresh fragment instance creates and subscribes the presenter; a rebuilt view
        // reuses it.
        if (presenterChat == null) {
            presenterChat = new PresenterChatMessage(getContext());
            presenterChat.subscrible(DownloadHelperInChat.MESSAGE_OBSERVER_URI);
        }
        // The chat id and view are set before create() on each view creation.
        presenterChat.setChat_id(chat_id);
        presenterChat.setView(viewChat);
        presenterChat.create();

    }

    @Override
    public String getName() {
        return "CHatFragment";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is cleared before shutdown(), so the presenter no longer refers to widgets of
        // the destroyed layout.
        presenterChat.setView(null);
        presenterChat.shutdown();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The send button's window token identifies the window whose soft keyboard is closed; flag
        // 0 adds no extra hide conditions.
        imm.hideSoftInputFromWindow(btn_send_message.getWindowToken(), 0);
    }
}
