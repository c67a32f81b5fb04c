/*
 * Shows the locally stored cards in a grid dialog. The chat id and the other member's id arrive in
 * arguments from P2pAddDialogFragment. Tapping a card closes this dialog and opens
 * P2pGiftMessageDialogFragment with the card id and both ids; Cancel only closes it.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Dialogs;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Adaptors.P2pGiftImageAdapter;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Model.ModelP2P;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.P2pCardsItem;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;

import java.util.ArrayList;
import java.util.List;

public class P2pGiftDialogFragment extends DialogFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {


    public static final String TAG_GIFT_P2P = "TAG_GIFT_P2P";
    public static final String KEY_CARD_ID = "KEY_CARD_ID";
    public static final String KEY_P2P_ID_IN_CARDS = "KEY_P2P_ID_IN_CARDS";
    public static final String KEY_WITH_MEMBER_ID_IN_CARDS = "KEY_WITH_MEMBER_ID_IN_CARDS";

    private int p2pId;
    private int withMemberId;

    P2pGiftImageAdapter adapter;
    TextView btnCancel;
    GridView galleryLayout;
    List<P2pCardsItem> list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.dialog_p2p_gift, container, false);

        Bundle bundle = getArguments();
        // These literal keys equal the values of P2pAddDialogFragment's KEY_P2P_ID_DIALOG and
        // KEY_WITH_MEMBER_ID_DIALOG; missing ones read as 0.
        p2pId = bundle.getInt("KEY_P2P_ID_DIALOG");
        withMemberId = bundle.getInt("KEY_WITH_MEMBER_ID_DIALOG");

        btnCancel = rootView.findViewById(R.id.btn_p2p_gift_cancel);
        galleryLayout = rootView.findViewById(R.id.gridView_p2p_giftGallery);

        // fillData swaps in the list returned by ModelP2P.getCards.
        list = new ArrayList<>();

        fillData();

        // Must come after fillData, so the adapter receives the loaded list rather than the empty
        // one, and onItemClick indexes that same list.
        adapter = new P2pGiftImageAdapter(getContext(), list);
        galleryLayout.setAdapter(adapter);

        btnCancel.setOnClickListener(this);
        galleryLayout.setOnItemClickListener(this);

        btnCancel.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));

        return rootView;


    }

    private void fillData() {
        ModelP2P modelP2P = new ModelP2P();
        // Reads the cards from DB.mDB on the UI thread, during onCreateView.
        list = modelP2P.getCards(getContext(), DB.mDB);
    }


    @Override
    public void onClick(View v) {
        dismiss();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Dismissing first still leaves list readable in the field. Position indexes it directly,
        // because the grid is not filtered.
        dismiss();
        // The next dialog receives the card id, not the grid position.
        int cardId = list.get(position).getCardsId();


        P2pGiftMessageDialogFragment p2pGiftMessageDialogFragment = new P2pGiftMessageDialogFragment();
        Bundle bundle = new Bundle();

        bundle.putInt(KEY_CARD_ID, cardId);
        bundle.putInt(KEY_P2P_ID_IN_CARDS, p2pId);
        bundle.putInt(KEY_WITH_MEMBER_ID_IN_CARDS, withMemberId);

        p2pGiftMessageDialogFragment.setArguments(bundle);

        p2pGiftMessageDialogFragment.show(MainActivity.fragmentManager, "TAG_P2P_GIFT_MESSAGE");
    }
}
