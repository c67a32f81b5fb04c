/*
 * A dialog that collects a meeting place, date and time and posts them as one formatted message
 * into a P2P chat. All three fields share this fragment as their TextWatcher, and every edit runs
 * fillData. fillData tints each empty field red, tints filled fields with the primary text color,
 * caches their text and sets the isDate, isPlace and isTime flags. On Add, onClick runs fillData
 * again and continues only when all three flags are set. It fills the string template with the
 * member name, date, time and place and sends the result with card id 0. As in the gift dialog,
 * the message is also stored locally when offline.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Dialogs;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Internet.SendMessageP2PRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Model.ModelP2P;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.MyPreferenceManager;
import com.welbedex.moyproffsoyuz.R;

public class P2pMeetingDialogFragment extends DialogFragment implements View.OnClickListener, TextWatcher {

    public static final String TAG_MEETING_P2P = "TAG_MEETING_P2P";
    private EditText etMeetingPlace, etMeetingDate, etMeetingTime;
    /**
     * These values are set only when a field is non-empty. A field that is cleared after being
     * filled keeps its old text here, but its flag turns false, so the stale value is never sent.
     */
    private String meetingPlace, meetingDate, meetingTime, memberName;
    private int p2pId, withMemberId;
    /**
     * isDate starts true while the other two start false. Every fillData call overwrites all
     * three, so these starting values never decide a send.
     */
    private boolean isDate = true, isPlace, isTime;
    ModelP2P model;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.dialog_p2p_meeting, container, false);
        Bundle bundle = getArguments();
        p2pId = bundle.getInt("KEY_P2P_ID_DIALOG");
        withMemberId = bundle.getInt("KEY_WITH_MEMBER_ID_DIALOG");
        memberName = bundle.getString("KEY_MEMBER_NAME_DIALOG");
        etMeetingPlace = (EditText) rootView.findViewById(R.id.et_p2p_meetingPlace);
        etMeetingDate =  (EditText) rootView.findViewById(R.id.et_p2p_meetingDate);
        etMeetingTime =  (EditText) rootView.findViewById(R.id.et_p2p_meetingTime);
        TextView btnOk = (TextView) rootView.findViewById(R.id.btn_p2p_meetingAdd);
        TextView btnCancel = (TextView) rootView.findViewById(R.id.btn_p2p_meetingCancel);
        btnOk.setOnClickListener(this);
        btnOk.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
        btnCancel.setOnClickListener(this);
        btnCancel.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
        // One watcher serves all three fields, so the first keystroke in any field checks all of
        // them and can turn the untouched ones red. Before any edit, no field is marked.
        etMeetingDate.addTextChangedListener(this);
        etMeetingPlace.addTextChangedListener(this);
        etMeetingTime.addTextChangedListener(this);
        model = new ModelP2P();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_p2p_meetingCancel:
                dismiss();
                break;
            case R.id.btn_p2p_meetingAdd:
                // Refreshing the flags here makes the check use the current text even if no edit
                // happened yet.
                fillData();
                if (isDate && isPlace && isTime){
                    // The argument order is member name, date, time, place. For example, "Friday",
                    // "18:00" and "hall" fill the template's date, time and place slots after the
                    // name, so the resource's placeholders must follow this order.
                    String textMeeting = String.format(getResources().getString(R.string.p2p_meeting_template), memberName, meetingDate, meetingTime, meetingPlace);
                    // Card id 0 is passed because a meeting carries no card.
                    new SendMessageP2PRetrofit(withMemberId, p2pId, textMeeting, 0, getContext()).execute();
                    //Если нет соединения с интернетом вносим в БД тут
                    if (!MyPreferenceManager.isInternetConnected(getContext())) {
                        int myId = model.getMyInfo(getContext(), DB.mDB).getMyId();
                        model.addP2PMessage(MyPreferenceManager.getTimeStamp(System.currentTimeMillis()), p2pId, MyApplication.getInstance().getPrefManager().getTimeshtampInChatP2P(), 0, myId, textMeeting, getContext(), DB.mDB);
                    }
                    // Dismissal happens only on a successful send. Otherwise the dialog stays open
                    // with the empty fields shown in red.
                    dismiss();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Unused: all validation happens in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Unused, for the same reason.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The Editable is ignored because fillData rereads all three fields, whichever one
        // changed.
        fillData();
    }

    /**
     * Each field goes through the same two cases: empty, giving a false flag and a red tint, or
     * filled, giving a true flag, the primary tint and a cached value.
     */
    private void fillData(){
        if (TextUtils.isEmpty(etMeetingDate.getText().toString())){
            isDate = false;
            // mutate() gives the field its own drawable, so the tint does not spread to other
            // views that share the same background.
            etMeetingDate.getBackground().mutate().setColorFilter(getResources().getColor(R.color.colorRed), PorterDuff.Mode.SRC_ATOP);
        }else{
            isDate = true;
            etMeetingDate.getBackground().mutate().setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()), PorterDuff.Mode.SRC_ATOP);
            meetingDate = etMeetingDate.getText().toString();
        }

        if (TextUtils.isEmpty(etMeetingPlace.getText().toString())){
            isPlace = false;
            etMeetingPlace.getBackground().mutate().setColorFilter(getResources().getColor(R.color.colorRed), PorterDuff.Mode.SRC_ATOP);
        }else{
            isPlace = true;
            etMeetingPlace.getBackground().mutate().setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()), PorterDuff.Mode.SRC_ATOP);
            meetingPlace = etMeetingPlace.getText().toString();
        }

        if (TextUtils.isEmpty(etMeetingTime.getText().toString())){
            isTime = false;
            etMeetingTime.getBackground().mutate().setColorFilter(getResources().getColor(R.color.colorRed), PorterDuff.Mode.SRC_ATOP);
        }else{
            isTime = true;
            etMeetingTime.getBackground().mutate().setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()), PorterDuff.Mode.SRC_ATOP);
            meetingTime = etMeetingTime.getText().toString();
        }
    }
}
