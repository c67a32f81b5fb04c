/*
 * Shows a menu dialog for an open chat that leads either to the gift dialog or to the meeting
 * dialog. onCreateView reads the chat id and the other member's id and name from arguments stored
 * under the *_MESSAGE_CHAT keys. onClick copies these values under the *_DIALOG keys into the
 * chosen next dialog, shows it through MainActivity.fragmentManager and then dismisses itself.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Dialogs;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;

public class P2pAddDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG_ADD_SELECT = "TAG_ADD_SELECT";

    /**
     * Argument keys for the next dialogs; P2pGiftDialogFragment reads the same strings as
     * literals.
     */
    public static final String KEY_P2P_ID_DIALOG = "KEY_P2P_ID_DIALOG";
    public static final String KEY_WITH_MEMBER_ID_DIALOG = "KEY_WITH_MEMBER_ID_DIALOG";
    public static final String KEY_MEMBER_NAME_DIALOG = "KEY_MEMBER_NAME_DIALOG";


    private int p2pId;
    private int withMemberId;
    private String memberName;

    LinearLayout btnAddGift, btnAddMeeting;
    TextView btnCancel;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.dialog_p2p_add, container, false);


        Bundle bundle = getArguments();
        // These keys must match what the opening screen puts in the Bundle. A missing int reads as
        // 0 and a missing string as null.
        p2pId = bundle.getInt("KEY_P2P_ID_MESSAGE_CHAT");
        withMemberId = bundle.getInt("KEY_WITH_MEMBER_ID_MESSAGE_CHAT");
        memberName = bundle.getString("KEY_WITH_MEMBER_NAME_MESSAGE_CHAT");



        btnCancel = rootView.findViewById(R.id.btn_p2pAdd_cancel);
        btnAddGift = rootView.findViewById(R.id.btn_layout_dialogp2p_gift);
        btnAddMeeting = rootView.findViewById(R.id.btn_layout_dialogp2p_meeting);


        btnCancel.setOnClickListener(this);
        btnAddGift.setOnClickListener(this);
        btnAddMeeting.setOnClickListener(this);

        btnCancel.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));

        return rootView;
    }


    @Override
    public void onClick(View v) {
        // Next dialogs are shown with MainActivity's static FragmentManager, not through this
        // dialog, which is dismissed right after.
        FragmentManager fragmentManager = MainActivity.fragmentManager;
        Bundle args;

        switch (v.getId()) {
            case R.id.btn_layout_dialogp2p_gift: //добавить карточку благодарности
                args = new Bundle();
                P2pGiftDialogFragment p2pGiftDialogFragment = new P2pGiftDialogFragment();
                args.putInt(KEY_P2P_ID_DIALOG, p2pId);
                args.putInt(KEY_WITH_MEMBER_ID_DIALOG, withMemberId);
                args.putString(KEY_MEMBER_NAME_DIALOG, memberName);
                p2pGiftDialogFragment.setArguments(args);
                // The new dialog is shown before this one is dismissed; both choices pass the same
                // three values.
                p2pGiftDialogFragment.show(fragmentManager, "TAG_GIFT_P2P");
                dismiss();
                break;
            case R.id.btn_layout_dialogp2p_meeting: //предложить встречу
                args = new Bundle();
                P2pMeetingDialogFragment p2pMeetingDialogFragment = new P2pMeetingDialogFragment();
                args.putInt(KEY_P2P_ID_DIALOG, p2pId);
                args.putInt(KEY_WITH_MEMBER_ID_DIALOG, withMemberId);
                args.putString(KEY_MEMBER_NAME_DIALOG, memberName);
                p2pMeetingDialogFragment.setArguments(args);
                p2pMeetingDialogFragment.show(fragmentManager, "TAG_MEETING_P2P");
                dismiss();
                break;
            // Cancel only closes the dialog; view ids not matched by these cases are ignored.
            case R.id.btn_p2pAdd_cancel: // отмена
                dismiss();
                break;
        }
    }
}
