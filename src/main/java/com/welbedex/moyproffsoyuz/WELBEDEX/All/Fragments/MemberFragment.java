/*
 * Shows one member's profile, loaded from the local database (DB.mDB) for the id passed to
 * newInstance. init pulls the member's full record, fills name, chat status, photo, e-mail, phone,
 * biography and a company/position list, hiding any row whose value is empty, and themes
 * everything with colours from the preference manager. It also edits MainActivity's shared static
 * toolbar widgets, and onDestroyView puts info_layout and the fab back. The send-message click
 * handler opens the chat list only when both the signed-in member and the viewed member are
 * "available" and the signed-in member is not a guest.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.All.Fragments;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.Abstract.AbstractFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.All.Model.ModelMembersOll;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Fragments.P2pChatListFragment;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Internet.GetP2PRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Model.ModelP2P;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.NonScrollListView;
import com.welbedex.moyproffsoyuz.Helpers.PhoneHelper;
import com.welbedex.moyproffsoyuz.Helpers.SetIcon;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.Objects.AllInfoForOneMemberObject;
import com.welbedex.moyproffsoyuz.Objects.CompanyRelMemberObject;
import com.welbedex.moyproffsoyuz.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemberFragment extends AbstractFragment implements View.OnClickListener {


    ImageView memberImage;

    TextView tvProfileMemberSendMessageP2p;
    LinearLayout btnSendMessage;

    TextView memberName, tv_p2p_status, memberemail, memberPhone, memberBiography;

    LinearLayout companyRow, peopleLayout;
    int memberIdFromProfile;
    String statusMemberFromProfile;
    String memberNameFromProfile;
    String memberSurnameFromProfile;
    String memberPhotoFromProfile;

    NestedScrollView nestedScrollView;
    NonScrollListView listView;

    int member_id;
    ModelP2P modelP2P;
    AllInfoForOneMemberObject memberData;
    public static final String TAG_PROFILE_MEMBER = "TAG_PROFILE_MEMBER";
    public static final String KEY_P2P_ID_FROM_MEMBER_PROFILE = "KEY_P2P_ID_FROM_MEMBER_PROFILE";
    public static final String KEY_P2P_NAME_FROM_MEMBER_PROFILE = "KEY_P2P_NAME_FROM_MEMBER_PROFILE";

    public int returnId;

    /**
     * The id is stored in the arguments bundle under "member_id" and read back in onCreateView, so
     * the fragment must be created through this factory.
     */
    public static final MemberFragment newInstance(int member_id) {
        MemberFragment fragment = new MemberFragment();
        Bundle args = new Bundle(1);
        args.putInt("member_id", member_id);
        fragment.setArguments(args);
        return fragment;
    }

    private int p2pId;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        member_id = getArguments().getInt("member_id");
        View v = inflater.inflate(R.layout.member_fragment, container, false);
        init(v);
        // Retaining the instance keeps this object and its fields across configuration changes,
        // while the view is rebuilt and init runs again.
        setRetainInstance(true);
        return v;
    }


    private void init(View v) {
        // These are static views owned by MainActivity, so the changes affect the whole activity
        // until another screen resets them; onDestroyView restores info_layout.
        MainActivity.btn_back.setVisibility(View.VISIBLE);
        MainActivity.toolbarTitle.setText("");
        MainActivity.toolbarTitle.setVisibility(View.VISIBLE);
        MainActivity.logo_in_app_bar.setVisibility(View.GONE);
        MainActivity.info_layout.setVisibility(View.GONE);
        MainActivity.fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary())));

        // Loads every field the screen shows in one query; all the view setup below reads from
        // this object.
        memberData = new ModelMembersOll().getAllInfoForOneMembers(getContext(), member_id, false, DB.mDB);
        modelP2P = new ModelP2P();

        companyRow = v.findViewById(R.id.row_company);
        memberImage = v.findViewById(R.id.img_member);
        memberName = v.findViewById(R.id.tv_member_name);
        tv_p2p_status = v.findViewById(R.id.tv_p2p_status);
        btnSendMessage = v.findViewById(R.id.btnProfileMember_SendMessageP2p);
        tvProfileMemberSendMessageP2p = v.findViewById(R.id.tv_profile_member_send_message_p2p);
        memberPhone = v.findViewById(R.id.tv_phone);
        memberemail = v.findViewById(R.id.tv_email);
        listView = v.findViewById(R.id.members_company);
        memberBiography = v.findViewById(R.id.tv_biography);
        nestedScrollView = v.findViewById(R.id.nestedScroll_in_settings);
        peopleLayout = v.findViewById(R.id.ll_member);

        memberName.setText(memberData.getMembersObject().getFio());


        // Only the three known status strings map to localized labels; any other value is shown as
        // the literal "X".
        String status = memberData.getP2p_status();
        if (status.equals("available")) {
            tv_p2p_status.setText(R.string.chooseStatusDialog_statusAvailable_text);
        } else if (status.equals("unavailable")) {
            tv_p2p_status.setText(R.string.chooseStatusDialog_statusUnavailable_text);
        } else if (status.equals("hidden")) {
            tv_p2p_status.setText(R.string.chooseStatusDialog_statusHidden_text);
        } else {
            tv_p2p_status.setText("X");
        }


        memberName.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));
        memberemail.setLinkTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
        peopleLayout.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getBackgroundColorInSection()));


        btnSendMessage.setOnClickListener(this);
        // The button gets its listener and colours here but stays hidden; onClick runs only if
        // some other code makes it visible.
        btnSendMessage.setVisibility(View.GONE);
        btnSendMessage.setBackgroundColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimary()));
        tvProfileMemberSendMessageP2p.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorTextOnPrimary()));

        // On each touch the parent may again intercept events, and returning false leaves the
        // scroll view to handle the touch normally.
        nestedScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                nestedScrollView.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        // The tinted default avatar serves as both placeholder and error image, so it shows while
        // loading and whenever loading fails.
        VectorDrawableCompat iconDef = VectorDrawableCompat.create(getContext().getResources(), R.drawable.def_img_member, null);
        iconDef.setColorFilter(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorIcon()),PorterDuff.Mode.SRC_ATOP);

        if (!memberData.getMembersObject().getPhoto().equals("")) {
            Picasso.get().load(memberData.getMembersObject().getPhoto()).placeholder(iconDef).error(iconDef).into(memberImage);
        } else
            Picasso.get().load("http://").placeholder(iconDef).error(iconDef).into(memberImage);


        if (!memberData.getMembersObject().getEmail().equals("")) {
            memberemail.setText(memberData.getMembersObject().getEmail());
        } else {
            memberemail.setVisibility(View.GONE);
        }


        // The number is underlined as a visual hint that it can be tapped; the click handler reads
        // the text back from the view and opens the call dialog for it.
        if (!memberData.getMembersObject().getPhone_no().equals("")) {
            SpannableString content = new SpannableString(memberData.getMembersObject().getPhone_no());
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            memberPhone.setText(content);
            memberPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhoneHelper phoneHelper = new PhoneHelper(getActivity());
                    phoneHelper.showCallDialog(memberPhone.getText().toString());
                }
            });
        } else {
            memberPhone.setVisibility(View.GONE);
        }


        if (!memberData.getMembersObject().getDescription().equals("")) {
            memberBiography.setVisibility(View.VISIBLE);
            memberBiography.setText(memberData.getMembersObject().getDescription());
        } else
            memberBiography.setVisibility(View.GONE);

        // With no company relations, both the section header and the list are hidden rather than
        // showing an empty list.
        if (memberData.getCompanyRelMemberObjects().size() > 0) {
            listView.setAdapter(getAdapter(memberData.getCompanyRelMemberObjects()));
        } else {
            companyRow.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }

    }

    /**
     * Turns each company relation into one map row: key "company" holds the company name and
     * "position" the job title. SimpleAdapter binds from[i] to to[i], so "company" goes to
     * tv_item_name and "position" to companyPosition; for example, two relations give two rows
     * with those two texts each.
     */
    private SimpleAdapter getAdapter(ArrayList<CompanyRelMemberObject> allInfoForOneMemberObjects) {

        int[] to = {R.id.tv_item_name, R.id.companyPosition};
        String[] from = {"company", "position"};
        ArrayList<Map<String, Object>> data = new ArrayList<>();
        Map<String, Object> m;


        // LinkedHashMap keeps the two keys in insertion order, although SimpleAdapter looks them
        // up by name.
        for (int i = 0; i < allInfoForOneMemberObjects.size(); i++) {
            m = new LinkedHashMap<>();
            m.put(from[0], allInfoForOneMemberObjects.get(i).getCompany_name());
            m.put(from[1], allInfoForOneMemberObjects.get(i).getPosition());
            data.add(m);
        }


        SimpleAdapter sAdapter = new SimpleAdapter(getContext(), data, R.layout.people_company_position_item, from, to) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row gets its icon after the text binding, looked up from the current icon
                // set name plus a fixed suffix, with a drawable resource used as the fallback.
                View view = super.getView(position, convertView, parent);
                ImageView img = view.findViewById(R.id.img_member);
                img.setImageDrawable(SetIcon.SetIconConstructor(getContext(), MyApplication.getInstance().getPrefManager().getIconSet() + "__list_members_by_companies__1", R.drawable.speakers_group_sibur, "ColorIcon"));
                return view;
            }
        };
        return sAdapter;
    }

    @Override
    public String getName() {
        return "peopleFragment";
    }


    /**
     * Reverses the toolbar changes from init: the info layout becomes visible again and the
     * floating action button is hidden.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MainActivity.fab.hide();
        MainActivity.info_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Both lookups use the signed-in member's id from preferences, so the same record is
        // fetched twice, once for the status and once for the name.
        String myStatus = modelP2P.getMemberInfoById(MyApplication.getInstance().getPrefManager().getMemberId(), getContext(), DB.mDB).getMemberStatus();
        String myName = modelP2P.getMemberInfoById(MyApplication.getInstance().getPrefManager().getMemberId(), getContext(), DB.mDB).getMemberName();

        // If the signed-in member's own status is anything but "available", the click does
        // nothing.
        if (myStatus.equals("available")) {
            // Guest accounts are recognised by the member name alone, in two spellings, and get a
            // toast instead of a chat.
            if (myName.equals("guest") || myName.equals("Guest")) {
                Toast.makeText(getContext(), R.string.p2p_toast_for_guest, Toast.LENGTH_SHORT).show();
            } else {
                // Both sides must be "available": the request runs first, then the chat list
                // replaces the content area and is pushed on the back stack so Back returns to
                // this profile.
                if (memberData.getP2p_status().equals("available")) {

                    GetP2PRetrofit getP2PRetrofit = new GetP2PRetrofit(getContext());
                    getP2PRetrofit.execute();
                    getFragmentManager().beginTransaction().addToBackStack("myStack").replace(R.id.contentMain, P2pChatListFragment.newInstance(), TAG_PROFILE_MEMBER).commit();
                } else {
                    Toast.makeText(getContext(), R.string.p2p_message_member_unavailable, Toast.LENGTH_SHORT).show();
                }

            }
        }

    }
}
