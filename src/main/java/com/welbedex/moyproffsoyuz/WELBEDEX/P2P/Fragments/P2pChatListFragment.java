/*
 * Shows the list of one-to-one chats, read from the local database, and opens a chat when a row is
 * tapped or when a member is picked in the members dialog. On creation the view is built and the
 * toolbar on MainActivity is set up. A fetch is started and the adapter is filled from the
 * database. While the fragment is visible, a Timer triggers a fetch and a database reload every 3
 * seconds, with the work posted to the main thread. Both ways of opening a chat copy the chosen
 * chat's fields into instance fields and pass them in a Bundle to P2pMessageChatFragment, using
 * the KEY_ constants.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Adaptors.P2pChatListAdapter;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Dialogs.MembersP2pDialogFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Internet.GetP2PRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Model.ModelP2P;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.P2pChatListItem;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class P2pChatListFragment extends AbstractFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String TAG_P2P_CHAT_LIST = "TAG_P2P_CHAT_LIST";
    public static final String TAG_P2P_CHAT_LIST_FRAGMENT = "TAG_P2P_CHAT_LIST_FRAGMENT";

    /**
     * Passed to setTargetFragment when the members dialog is shown; onActivityResult only handles
     * results that carry this code.
     */
    public static final int REQUEST_CODE = 1234;
    /**
     * The KEY_ values are Bundle keys that P2pMessageChatFragment reads back in its onCreateView,
     * so renaming one here changes both sides.
     */
    public static final String KEY_P2P_ID = "p2p_id";
    public static final String KEY_MEMBER_ID = "member_id";
    public static final String KEY_WITH_MEMBER_ID = "with_member_id";
    public static final String KEY_WITH_MEMBER_NAME = "with_member_name";
    public static final String KEY_WITH_MEMBER_SURNAME = "with_member_surname";
    public static final String KEY_WITH_MEMBER_PHOTO = "with_member_photo";
    public static final String KEY_MEMBER_STATUS = "KEY_MEMBER_STATUS";


    private static final String FRAGMENT_NAME = "CHatRoomFragment";

    List<P2pChatListItem> listItems;
    private String withMemberName;
    private String withMemberSurname;
    private int withMemberId;
    private String withMemberPhoto;
    private int chatId;
    private int p2pId;
    private String statusMember;
    ListView listView;
    LinearLayout emptyText;
    FloatingActionButton fab;
    ModelP2P model;
    ProgressBar progressBar;
    P2pChatListAdapter adapter;
    /**
     * Created when the fragment is constructed, so it posts to that thread's Looper; the timer's
     * work reaches the views through it instead of running on the Timer thread.
     */
    private Handler mTimerHandler = new Handler();
    private TimerTask pollTask;
    private Timer pollTimer;

    @Override
    public String getName() {
        return FRAGMENT_NAME;
    }

    public P2pChatListFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_p2p_chatlist, container, false);


        listView = (ListView) root.findViewById(R.id.lv_p2p_chat_list);
        emptyText = (LinearLayout) root.findViewById(R.id.p2pChatList_ifEmpty_text);
        // The fab must be looked up before fillData runs, because fillData tints it.
        fab = (FloatingActionButton) root.findViewById(R.id.fabOpenMembersList);
        progressBar = (ProgressBar) root.findViewById(R.id.pb_p2p_list);

        progressBar.setVisibility(View.GONE);
        listItems = new ArrayList<>();
        model = new ModelP2P();
        // fillData replaces listItems with the database result, so it has to run before the
        // adapter is built on that list.
        fillData();
        listView.setOnItemClickListener(this);
        fab.setOnClickListener(this);

        adapter = new P2pChatListAdapter(listItems, getContext());
        listView.setAdapter(adapter);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        startTimer();

    }

    /**
     * Color.parseColor throws IllegalArgumentException if the stored primary colour is not a valid
     * colour string. The list is read from the local database, not from the fetch's own result;
     * later timer ticks pick up what the fetch stores.
     */
    private void fillData() {

        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setText(R.string.p2p);
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);
        MainActivity.info.setVisibility(View.GONE);
        MainActivity.badge_push.setVisibility(View.GONE);

        fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary())));

        new GetP2PRetrofit(getContext()).execute();

        listItems = model.getP2pChatListItems(getContext(), DB.mDB);

    }

    /**
     * The Bundle gets a capacity hint of 3 but is set empty; the fragment reads no arguments.
     */
    public static final P2pChatListFragment newInstance() {
        P2pChatListFragment fragment = new P2pChatListFragment();
        Bundle args = new Bundle(3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {

        // Collects the member id of every listed chat, so the dialog receives the members who
        // already appear here.
        ArrayList<Integer> ids = new ArrayList<>();

        for (int i = 0; i < listItems.size(); i++) {
            ids.add(listItems.get(i).getMember_id());
        }


        MembersP2pDialogFragment newFragment = new MembersP2pDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList(TAG_P2P_CHAT_LIST_FRAGMENT, ids);
        newFragment.setArguments(bundle);
        // Registering this fragment as target with REQUEST_CODE is what routes the dialog's result
        // to onActivityResult below.
        newFragment.setTargetFragment(this, REQUEST_CODE);
        newFragment.show(MainActivity.fragmentManager, "TAG_MEMBERS_P2P");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Both chatId and withMemberId take the row's member id.
        chatId = listItems.get(position).getMember_id();
        p2pId = listItems.get(position).getP2pId();
        withMemberId = listItems.get(position).getMember_id();
        withMemberName = listItems.get(position).getFriendName();
        withMemberSurname = listItems.get(position).getFriendSurname();
        withMemberPhoto = listItems.get(position).getFriendAvatar();
        statusMember = listItems.get(position).getMemberStatus();

        // Two checks: the user's own status must be "available", then the row's member must be
        // "available" with isDeleted 0. Failing the first shows the "members not available" toast,
        // failing the second the "member unavailable" toast.
        if (model.getMyInfo(getContext(), DB.mDB).getMyStatusForEvent().equals("available")) {
        if (listItems.get(position).getMemberStatus().equals("available") && listItems.get(position).getIsDeleted() == 0){
            startChatFromP2p();
        } else {
            Toast.makeText(getContext(), R.string.p2p_message_member_unavailable, Toast.LENGTH_SHORT).show();
        }}else {


            Toast.makeText(getContext(), R.string.p2p_members_not_available_toast, Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {

            if (resultCode == Activity.RESULT_OK) {

                // The extras use literal keys such as "KEY_MEMBER_ID", which are not this class's
                // KEY_ constants; they must match what the dialog puts in its result. chatId is
                // not set here, so KEY_MEMBER_ID in the chat bundle carries the value from the
                // last row click, or 0.
                withMemberId = data.getExtras().getInt("KEY_MEMBER_ID");
                withMemberName = data.getExtras().getString("KEY_MEMBER_NAME");
                withMemberSurname = data.getExtras().getString("KEY_MEMBER_SURNAME");
                withMemberPhoto = data.getExtras().getString("KEY_MEMBER_PHOTO");
                p2pId = data.getExtras().getInt("KEY_P2P_ID");
                statusMember = data.getExtras().getString("KEY_MEMBER_STATUS");

                adapter.notifyDataSetChanged();
                startChatFromMembersList();

            }
        }
    }

    /**
     * Builds the same Bundle as startChatFromP2p and replaces contentMain on the back stack, so
     * Back returns to this list.
     */
    private void startChatFromMembersList() {
        P2pMessageChatFragment p2pMessageChatFragment = new P2pMessageChatFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_MEMBER_ID, chatId);
        bundle.putInt(KEY_P2P_ID, p2pId);
        bundle.putInt(KEY_WITH_MEMBER_ID, withMemberId);
        bundle.putString(KEY_WITH_MEMBER_NAME, withMemberName);
        bundle.putString(KEY_WITH_MEMBER_SURNAME, withMemberSurname);
        bundle.putString(KEY_WITH_MEMBER_PHOTO, withMemberPhoto);
        bundle.putString(KEY_MEMBER_STATUS, statusMember);
        p2pMessageChatFragment.setArguments(bundle);
        getFragmentManager().beginTransaction().addToBackStack("myStack")
                .replace(R.id.contentMain, p2pMessageChatFragment, P2pMessageChatFragment.TAG_P2P_CHAT_MESSAGE_FRAGMENT).commit();
    }

    private void startChatFromP2p() {
        P2pMessageChatFragment p2pMessageChatFragment = new P2pMessageChatFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_MEMBER_ID, chatId);
        bundle.putInt(KEY_P2P_ID, p2pId);
        bundle.putInt(KEY_WITH_MEMBER_ID, withMemberId);
        bundle.putString(KEY_WITH_MEMBER_NAME, withMemberName);
        bundle.putString(KEY_WITH_MEMBER_SURNAME, withMemberSurname);
        bundle.putString(KEY_WITH_MEMBER_PHOTO, withMemberPhoto);
        bundle.putString(KEY_MEMBER_STATUS, statusMember);
        p2pMessageChatFragment.setArguments(bundle);
        getFragmentManager().beginTransaction().addToBackStack("myStack")
                .replace(R.id.contentMain, p2pMessageChatFragment, P2pMessageChatFragment.TAG_P2P_CHAT_MESSAGE_FRAGMENT).commit();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onViewCreated has already started a timer; stopping first cancels it, so only one timer
        // polls at a time.
        stopTimer();
        startTimer();
    }

    /**
     * Null check covers onPause arriving before onViewCreated. A cancelled Timer cannot be
     * rescheduled, so startTimer always builds a new one. startTimer also runs from onResume,
     * so polling resumes when the fragment is shown again.
     */
    private void stopTimer() {

        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer.purge();
        }
    }

    // Periodically refreshes the chat list from the server and the local database
    private void startTimer() {

        pollTimer = new Timer();
        pollTask = new TimerTask() {
            @Override
            public void run() {
                mTimerHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        new GetP2PRetrofit(getContext()).execute();
                        reloadAllP2p();
                        // The empty-state layout is toggled on every tick, so it follows the list
                        // size as data arrives.
                        if (listItems.size() == 0){
                            emptyText.setVisibility(View.VISIBLE);
                        }else {
                            emptyText.setVisibility(View.GONE);
                        }
                    }
                });
            }
        };
        // The first run comes after 1 ms and then repeats every 3000 ms until stopTimer cancels
        // the Timer.
        pollTimer.schedule(pollTask, 1, 3000);
    }

    /**
     * Clears and refills the adapter's own list in place, so the adapter keeps its list reference,
     * and notifyDataSetChanged redraws the rows.
     */
    private void reloadAllP2p() {
        List<P2pChatListItem> listP2pChatListItem = model.getP2pChatListItems(getContext(), DB.mDB);
        adapter.getData().clear();
        adapter.getData().addAll(listP2pChatListItem);
        adapter.notifyDataSetChanged();
    }
}
