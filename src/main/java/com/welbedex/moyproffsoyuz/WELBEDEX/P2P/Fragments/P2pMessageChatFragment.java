/*
 * Shows one chat's messages and lets the user send text or open the add dialog, using the chat id
 * and partner details passed in its arguments. onCreateView reads the arguments, loads messages
 * and the chat list from the local database, and builds the adapter. It then starts a 4-second
 * timer that fetches chats, marks this chat read and reloads the messages on the main thread.
 * Sending is enabled only when the user's own status is "available". At click time the partner's
 * status string is also checked through statusMember. The unsent text is saved to
 * SharedPreferences in onPause and restored on creation, keyed by the chat id.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Adaptors.MessageListP2PAdapter;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Dialogs.P2pAddDialogFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Internet.GetP2PRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Internet.SendChatMessageP2PRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Internet.SetReadP2PRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Model.ModelP2P;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.MemberInfoById;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.MessageP2p;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.MyInfo;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.P2pChatListItem;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.MyPreferenceManager;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class P2pMessageChatFragment extends AbstractFragment implements View.OnClickListener {

    /**
     * The values statusMember returns for the partner's status strings; it returns 0 for any other
     * string.
     */
    public static final int STATUS_AVAILABLE = 1;
    public static final int STATUS_UNAVAILABLE = 2;
    public static final int STATUS_HIDDEN = 3;
    private RelativeLayout rl_root;
    private RelativeLayout rl_chat_content;
    private LinearLayout ll_form;
    public static final String TAG_P2P_CHAT_MESSAGE_FRAGMENT = "TAG_P2P_CHAT_MESSAGE_FRAGMENT";
    private static final String FRAGMENT_NAME = "CHatFragment";
    List<MessageP2p> listItems;
    MessageListP2PAdapter adapter;
    private String withMemberName;
    private String withMemberSurname;
    private int withMemberId;
    private int p2pId;
    private ImageView btn_send_message;
    private ProgressBar pbSendMessage;
    private EditText et_message;
    private Handler mTimerHandler;
    private Timer pollTimer;
    /**
     * Name of the SharedPreferences file that holds drafts, one entry per chat id.
     */
    public static final String APP_PREFERENCES = "settingsForMessagesP2p";
    SharedPreferences preferences;
    ModelP2P model;
    MemberInfoById memberInfo;
    List<P2pChatListItem> listMemberChat;
    private String statusMember;
    /**
     * Keys for the Bundle given to P2pAddDialogFragment from the add button.
     */
    public static final String KEY_P2P_ID_MESSAGE_CHAT = "KEY_P2P_ID_MESSAGE_CHAT";
    public static final String KEY_WITH_MEMBER_ID_MESSAGE_CHAT = "KEY_WITH_MEMBER_ID_MESSAGE_CHAT";
    public static final String KEY_WITH_MEMBER_NAME_MESSAGE_CHAT = "KEY_WITH_MEMBER_NAME_MESSAGE_CHAT";

    @Override
    public String getName() {
        return FRAGMENT_NAME;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.chat_p2p_fragment, container, false);

        preferences = getContext().getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        Bundle bundle = getArguments();
        int previousChatMemberId = bundle.getInt("KEY_P2P_ID_FROM_MEMBER_PROFILE");
        p2pId = bundle.getInt(P2pChatListFragment.KEY_P2P_ID);
        withMemberId = bundle.getInt(P2pChatListFragment.KEY_WITH_MEMBER_ID);
        withMemberName = bundle.getString(P2pChatListFragment.KEY_WITH_MEMBER_NAME);
        withMemberSurname = bundle.getString(P2pChatListFragment.KEY_WITH_MEMBER_SURNAME);
        statusMember = bundle.getString(P2pChatListFragment.KEY_MEMBER_STATUS);


        if (previousChatMemberId == 0) {
            previousChatMemberId = withMemberId;
        }

        model = new ModelP2P();
        MyInfo info = model.getMyInfo(getContext(), DB.mDB);
        memberInfo = model.getMemberInfoById(previousChatMemberId, getContext(), DB.mDB);


        ListView list_view_messege = (ListView) root.findViewById(R.id.list_view_messege);
        btn_send_message = (ImageView) root.findViewById(R.id.btn_p2pChat_send_message);
        ImageView btn_add = (ImageView) root.findViewById(R.id.btn_p2pChat_add);

        pbSendMessage = (ProgressBar) root.findViewById(R.id.progressBarChatSendButton);
        et_message = (EditText) root.findViewById(R.id.et_message);
        rl_chat_content = (RelativeLayout) root.findViewById(R.id.rl_chat_content);

        ll_form = (LinearLayout) root.findViewById(R.id.ll_form);
        rl_root = (RelativeLayout) root.findViewById(R.id.root);

        rl_root.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getBackgroundColorInSection()));
        ll_form.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getBackgroundColorInSection()));
        rl_chat_content.setBackgroundColor(Color.WHITE);

        listItems = new ArrayList<>();
        listMemberChat = new ArrayList<>();
        // Runs after the layouts are found, since it sets their backgrounds, and before the
        // adapter is built on the listItems it loads.
        fillData();

        adapter = new MessageListP2PAdapter(getContext(), listItems);
        list_view_messege.setAdapter(adapter);

        startTimer();


        // If the user's own status is not "available", send and add get no listener and are
        // disabled together with the text field.
        if (info.getMyStatusForEvent().equals("available")) {
            btn_send_message.setOnClickListener(this);
            btn_add.setOnClickListener(this);
        } else {
            btn_add.setEnabled(false);
            btn_send_message.setEnabled(false);
            et_message.setEnabled(false);
        }

        // Restores any draft saved for this p2pId; et_message must already be found.
        loadTextMessage();

        btn_send_message.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
        btn_add.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));

        return root;
    }


    private void fillData() {

        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        String toolbarTitle = withMemberName + " " + withMemberSurname;
        MainActivity.toolbarTitle.setText(toolbarTitle);
        MainActivity.img_add_p2p.setVisibility(View.GONE);
        MainActivity.info.setVisibility(View.GONE);

        rl_root.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getBackgroundColorInSection()));
        ll_form.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getBackgroundColorInSection()));
        rl_chat_content.setBackgroundColor(Color.WHITE);

        // Messages are queried by chat id and the user's member id from the preference manager.
        listItems = model.getMessageP2P(p2pId, MyApplication.getInstance().getPrefManager().getMemberId(), getContext(), DB.mDB);

        listMemberChat = model.getP2pChatListItems(getContext(), DB.mDB);


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_p2pChat_add:

                P2pAddDialogFragment p2pAddDialogFragment = new P2pAddDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putInt(KEY_WITH_MEMBER_ID_MESSAGE_CHAT, withMemberId);
                bundle.putString(KEY_WITH_MEMBER_NAME_MESSAGE_CHAT, withMemberName);
                bundle.putInt(KEY_P2P_ID_MESSAGE_CHAT, p2pId);
                p2pAddDialogFragment.setArguments(bundle);
                p2pAddDialogFragment.show(MainActivity.fragmentManager, "TAG_ADD_SELECT");
                break;

            case R.id.btn_p2pChat_send_message:

                // The user's own status is read from the database again at click time, not taken
                // from onCreateView.
                if (model.getMyInfo(getContext(), DB.mDB).getMyStatusForEvent().equals("available")) {

                    // The partner status comes from the arguments and is not refreshed. "hidden"
                    // maps to 3 and unknown strings to 0; these match neither branch, so the click
                    // does nothing.
                    if (statusMember(statusMember) == STATUS_AVAILABLE) {
                        // The text is trimmed only for this check, so whitespace alone gets the
                        // toast, while non-blank text is sent untrimmed.
                        if (!et_message.getText().toString().trim().isEmpty()) {


                            // The button is swapped for the progress bar while sending; the sender
                            // receives both views and the text field.
                            btn_send_message.setVisibility(View.GONE);
                            pbSendMessage.setVisibility(View.VISIBLE);

                            SendChatMessageP2PRetrofit send = new SendChatMessageP2PRetrofit(withMemberId, p2pId, et_message.getText().toString(), 0, getContext(), pbSendMessage, btn_send_message, et_message);

                            send.sendMessageP2P();

                            int myId = model.getMyInfo(getContext(), DB.mDB).getMyId();

                            // Offline: keep the message locally so it still shows in the chat
                            if (!MyPreferenceManager.isInternetConnected(getContext())) {
                                // The message is stored before the field is cleared on the next
                                // line; reversing them would store empty text.
                                model.addP2PMessage(MyPreferenceManager.getTimeStamp(System.currentTimeMillis()), p2pId, MyApplication.getInstance().getPrefManager().getTimeshtampInChatP2P(), 0, myId, et_message.getText().toString(), getContext(), DB.mDB);
                                et_message.setText("");
                                btn_send_message.setVisibility(View.VISIBLE);
                                pbSendMessage.setVisibility(View.GONE);
                            }

                        } else {
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.сustom_message_text), Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (statusMember(statusMember) == STATUS_UNAVAILABLE) {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.p2p_message_member_unavailable), Toast.LENGTH_SHORT).show();
                    }


                } else {

                    Toast.makeText(getContext(), R.string.p2p_members_not_available_toast, Toast.LENGTH_SHORT).show();

                }

                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Replaces the timer from onCreateView, or restarts the one cancelled in onPause.
        stopTimer();
        startTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTimer();
        // The draft is saved under String.valueOf(p2pId), so chat 42 uses key "42". An empty field
        // is saved as "", overwriting the previous draft.
        saveTextMessage();

    }

    // Keeps the unsent draft per chat
    private void saveTextMessage() {

        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(String.valueOf(p2pId), et_message.getText().toString());
        editor.apply();

    }

    private void loadTextMessage() {

        if (preferences.contains(String.valueOf(p2pId))) {

            et_message.setText(preferences.getString(String.valueOf(p2pId), ""));
        }
    }


    private void stopTimer() {

        // pollTimer is null until startTimer has run. A cancelled Timer cannot be reused, so
        // startTimer creates a new one.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer.purge();
        }
    }

    // Periodically syncs chats, marks this chat as read and reloads its messages
    private void startTimer() {
        // A new Handler is made on each start, bound to the calling thread's Looper; lifecycle
        // callbacks call it on the main thread, so posted UI work runs there.
        mTimerHandler = new Handler();
        pollTimer = new Timer();

        TimerTask pollTask = new TimerTask() {
            @Override
            public void run() {

                mTimerHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        new GetP2PRetrofit(getContext()).execute();
                        // Each tick sends a read request for this chat, so messages that arrive
                        // while the chat is open are reported as read.
                        new SetReadP2PRetrofit(p2pId, getContext()).execute();
                        reloadAllMessages();

                    }
                });
            }
        };
        // The first run comes after 1 ms, then every 4000 ms until stopTimer runs.
        pollTimer.schedule(pollTask, 1, 4000);
    }

    private void reloadAllMessages() {

        // Reloading is left to the adapter, which is given the chat id and the model to query.
        adapter.getData(p2pId, model);
    }

    /**
     * The matches are exact and case-sensitive: "unavailable" gives 2, but "Available" gives 0.
     */
    private int statusMember(String statusMember) {

        int status = 0;

        if (statusMember.equals("available")) {
            status = STATUS_AVAILABLE;
        }
        if (statusMember.equals("unavailable")) {
            status = STATUS_UNAVAILABLE;
        }
        if (statusMember.equals("hidden")) {
            status = STATUS_HIDDEN;
        }
        return status;
    }


}
