/*
 * A dialog for adding a text message to a card in a P2P conversation. onCreateView reads the card,
 * conversation and other-member ids from the arguments and wires both buttons to onClick. Cancel
 * only dismisses. Add passes the text to SendMessageP2PRetrofit, and when the device reports no
 * connection it also writes the message to the local database through ModelP2P. The arguments
 * bundle is read without a null check, so it must be set before the dialog is shown.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Dialogs;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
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

public class P2pGiftMessageDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG_P2P_GIFT_MESSAGE = "TAG_P2P_GIFT_MESSAGE";
    private int cardId, p2pId, withMemberId;

    EditText etGiftMessage;
    TextView btnOk, btnCancel;
    ModelP2P model;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.dialog_p2p_gift_message, container, false);
        Bundle bundle = getArguments();
        // Bundle.getInt returns 0 for a missing key, so an absent id arrives as 0 rather than
        // failing.
        cardId=bundle.getInt("KEY_CARD_ID");
        p2pId = bundle.getInt("KEY_P2P_ID_IN_CARDS");
        withMemberId = bundle.getInt("KEY_WITH_MEMBER_ID_IN_CARDS");
        btnOk = (TextView) rootView.findViewById(R.id.btn_p2p_giftMessageAdd);
        btnCancel = (TextView) rootView.findViewById(R.id.btn_p2p_giftMessageCancel);
        etGiftMessage = (EditText) rootView.findViewById(R.id.et_p2p_giftMessage);
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // Color.parseColor throws IllegalArgumentException if the stored preference string is not
        // a valid color.
        btnOk.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
        btnCancel.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
        // The model is needed only in the offline branch of onClick.
        model = new ModelP2P();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_p2p_giftMessageCancel:
                dismiss();
                break;
            case R.id.btn_p2p_giftMessageAdd:
                String textCard = etGiftMessage.getText().toString();
                // An empty field already gives "", so the message is sent even with no text,
                // carrying only the card id.
                if (TextUtils.isEmpty(etGiftMessage.getText())) textCard = "";
                // The send is started before the connectivity check, so it runs whether or not a
                // connection exists.
                new SendMessageP2PRetrofit(withMemberId, p2pId, textCard, cardId, getContext()).execute();
                //Если нет соединения с интернетом вносим в БД тут
                if (!MyPreferenceManager.isInternetConnected(getContext())) {
                    // The sender's own id comes from the local database.
                    int myId = model.getMyInfo(getContext(),DB.mDB).getMyId();
                    // The stored chat timestamp from preferences is passed alongside a timestamp
                    // built from the current time.
                    model.addP2PMessage(MyPreferenceManager.getTimeStamp(System.currentTimeMillis()), p2pId, MyApplication.getInstance().getPrefManager().getTimeshtampInChatP2P(), cardId, myId, textCard, getContext(), DB.mDB);
                }
                dismiss();
                break;
            default:
                break;
        }
    }
}
