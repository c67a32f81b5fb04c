/*
 * A screen for the messages of one P2P chat, chosen by the chat_id argument. init sets the toolbar
 * and looks up the message list, the input field, the send and add buttons and the progress bar.
 * It colors the backgrounds, starts a GetP2PRetrofit request, and builds a ViewChatMessageP2P from
 * these views and the chat id. A PresenterChatMessageP2P, subscribed to the message observer URI,
 * is created once per retained instance. On each init it receives the chat id and the new view
 * before create(). onDestroyView detaches the view, shuts the presenter down and hides the soft
 * keyboard.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Fragments;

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
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Internet.DownloadHelperInChatP2P;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Internet.GetP2PRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Presenter.PresenterChatMessageP2P;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.View.ViewChatMessageP2P;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;

@Deprecated
public class MessageChatP2PFragment extends AbstractFragment {

    /**
     * The id is stored under "chat_id", the key onCreateView reads back.
     */
    public static final MessageChatP2PFragment newInstance(int chat_id) {
        MessageChatP2PFragment fragment = new MessageChatP2PFragment();
        Bundle args = new Bundle(2);
        args.putInt("chat_id", chat_id);
        fragment.setArguments(args);
        return fragment;
    }
    ListView list_view_messege;
    TextView tv_empty;
    ImageView btn_send_message, btn_add;
    ProgressBar pbSendMessage;
    EditText et_message;
    PresenterChatMessageP2P presenterChat;
    ViewChatMessageP2P viewChat;
    private int chat_id;
    LinearLayout ll_form;
    RelativeLayout rl_root, rl_chat_content;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_p2p_fragment, container, false);
        // chat_id must be read before init, which passes it to both the view and the presenter.
        chat_id = getArguments().getInt("chat_id");
        init(view);
        setRetainInstance(true);
        return view;
    }
    private void init(View view) {
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setText("Messages");
        tv_empty = view.findViewById(R.id.tv_empty);
        list_view_messege = view.findViewById(R.id.list_view_messege);
        btn_send_message = view.findViewById(R.id.btn_send_message);
        btn_add = view.findViewById(R.id.btn_p2pChat_add);
        pbSendMessage = view.findViewById(R.id.progressBarChatSendButton);
        et_message = view.findViewById(R.id.et_message);
        rl_chat_content = view.findViewById(R.id.rl_chat_content);
        ll_form = view.findViewById(R.id.ll_form);
        rl_root = view.findViewById(R.id.root);
        // The root and the input form take the section background from preferences.
        rl_root.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getBackgroundColorInSection()));
        ll_form.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getBackgroundColorInSection()));
        // The message area stays white whatever color the preferences hold.
        rl_chat_content.setBackgroundColor(Color.WHITE);
        // A new request is started on each view creation.
        new GetP2PRetrofit(getContext()).execute();
        // The activity is passed twice, and the send button, input field, add button and progress
        // bar are all handed to the view.
        viewChat = new ViewChatMessageP2P(getActivity(), list_view_messege, getFragmentManager(), tv_empty, getActivity(), btn_send_message, et_message, chat_id, btn_add, pbSendMessage);
        // With the instance retained, this branch runs only on the first view creation, so
        // subscription happens once.
        if (presenterChat == null) {
            presenterChat = new PresenterChatMessageP2P(getContext());
            presenterChat.subscrible(DownloadHelperInChatP2P.MESSAGE_P2P_OBSERVER_URI);
        }
        // The chat id is set on every init, before create(), so the presenter works with the
        // current chat.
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
        // The view is detached before shutdown() so the presenter no longer refers to the
        // destroyed widgets.
        presenterChat.setView(null);
        presenterChat.shutdown();
        // The keyboard is hidden using the send button's window token so it does not stay open
        // after the screen is left.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(btn_send_message.getWindowToken(), 0);
    }
}
