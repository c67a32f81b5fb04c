/*
 * Shows a dialog listing event members the user can start a one-to-one chat with. onCreateView
 * wires a search field to the adapter's filter, and fillData loads members from the local
 * database, dropping the current user, hidden members and guests. Tapping an available member
 * while the user is also available stores that member's details in fields, starts
 * CreateP2pWithMemberRetrofit and closes the dialog. That task asks the server to create the chat.
 * On success it sends the member details plus the new chat id to the target fragment and starts
 * GetP2PRetrofit; on a 401 it shows the logout dialog instead.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Dialogs;

import com.welbedex.moyproffsoyuz.Helpers.Constants;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Adaptors.P2pMembersAdapter;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Internet.GetP2PRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Model.ModelP2P;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.JSON.P2PRoot;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.ModelP2pMembers;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.MyInfo;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.Link;
import com.welbedex.moyproffsoyuz.internet.RetrofitUp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MembersP2pDialogFragment extends DialogFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String TAG_MEMBERS_P2P = "TAG_MEMBERS_P2P";
    public static final String KEY_MEMBER_ID = "KEY_MEMBER_ID";
    public static final String KEY_MEMBER_NAME = "KEY_MEMBER_NAME";
    public static final String KEY_MEMBER_SURNAME = "KEY_MEMBER_SURNAME";
    public static final String KEY_MEMBER_PHOTO = "KEY_MEMBER_PHOTO";
    public static final String KEY_MEMBER_STATUS = "KEY_MEMBER_STATUS";
    public static final String KEY_P2P_ID = "KEY_P2P_ID";
    public static final String KEY_TO_MEMBER_ID = "KEY_TO_MEMBER_ID";
    /**
     * Used only for comparison against member names, not against statuses.
     */
    public static final String STATUS_GUEST = "guest";
    public static final String STATUS_AVAILABLE = "available";
    public static final String STATUS_UNAVAILABLE = "unavailable";
    public static final String STATUS_HIDDEN = "hidden";

    P2pMembersAdapter adapter;
    TextView btnCancel;
    /**
     * memberId through statusMember are filled in onItemClick and read later in onPostExecute to
     * build the result, so they always hold the last tapped member.
     */
    int memberId;
    String memberName;
    String memberSurname;
    String memberPhoto;
    String statusMember;
    private int p2pId;
    List<ModelP2pMembers> list;
    ModelP2pMembers members;
    EditText search;
    /**
     * The chat id from the server response. It is written in doInBackground and put into the
     * result Bundle under KEY_P2P_ID.
     */
    public int returnId;
    ArrayList<Integer> memberList;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        getDialog().setTitle(R.string.p2p_dialog_members_text_header);

        View rootView = inflater.inflate(R.layout.dialog_p2p_members, container, false);

        Bundle bundle = getArguments();
        memberList = new ArrayList<>();
        // Replaces the list made on the line above with the one from the arguments; a missing key
        // leaves memberList null.
        memberList = bundle.getIntegerArrayList("TAG_P2P_CHAT_LIST_FRAGMENT");

        ListView listView = rootView.findViewById(R.id.lv_p2p_members_list);
        btnCancel = rootView.findViewById(R.id.btn_p2p_members_cancel);
        search = rootView.findViewById(R.id.p2p_member_search);


        members = new ModelP2pMembers();
        adapter = new P2pMembersAdapter();
        listView.setAdapter(adapter);
        listView.setTextFilterEnabled(true);

        search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Filtering runs asynchronously. The adapter refreshes again when publishResults
                // installs the new list.
                adapter.getFilter().filter(s.toString());
                adapter.notifyDataSetChanged();

            }
        });

        listView.setOnItemClickListener(this);

        // fillData replaces this empty list with the one read from the database.
        list = new ArrayList<>();

        fillData();

        btnCancel.setOnClickListener(this);
        btnCancel.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorPrimaryText()));

        return rootView;
    }

    private void fillData() {
        ModelP2P modelP2P = new ModelP2P();
        // Reads members from DB.mDB on the UI thread, since fillData runs inside onCreateView.
        list = modelP2P.getMembersByEvents(getContext(), DB.mDB);

        //Удаление из списка себя, скрытых участников и гостей

        for (int i=0; i < list.size(); i++) {
            // memberId is a String parsed to an int here, so a non-numeric id throws
            // NumberFormatException. Guests are matched by trimmed name in four exact,
            // case-sensitive spellings.
            if (Integer.parseInt (list.get(i).getMemberId()) == MyApplication.getInstance().getPrefManager().getMemberId()
                    || list.get(i).getStatusMember().equals(STATUS_HIDDEN)
                    || list.get(i).getNameMember().trim().equals(STATUS_GUEST)
                    || list.get(i).getNameMember().trim().equals("Guest")
                    || (list.get(i).getNameMember().trim().equals("Гость"))
                    || (list.get(i).getNameMember().trim().equals("гость")))

             {
                // The i-- after remove keeps the loop from skipping the element that shifts into
                // slot i. For example, removing index 2 moves the old index 3 into slot 2, which
                // is then checked next.
                list.remove(i);
                i--;
            }

        }

        // The pruned list becomes both the shown list and the filter source in the adapter.
        adapter.setP2pMembersAdapter(getContext(), list);

    }


    @Override
    public void onClick(View v) {
        dismiss();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ModelP2P modelP2P = new ModelP2P();
        MyInfo myInfo = modelP2P.getMyInfo(getContext(), DB.mDB);

        // Opening a chat needs both sides to be available. Otherwise an unavailable member gets
        // its own toast, and every other case, including the user not being available, gets the
        // general toast.
        if (!myInfo.getMyStatusForEvent().equals(STATUS_AVAILABLE)
                || !adapter.getData().get(position).getStatusMember().equals(STATUS_AVAILABLE)) {
            if (adapter.getData().get(position).getStatusMember().equals(STATUS_UNAVAILABLE)) {
                Toast.makeText(getContext(), R.string.p2p_message_member_unavailable, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), R.string.p2p_members_not_available_toast, Toast.LENGTH_SHORT).show();
            }

        } else {
            // adapter.getData() returns the current filtered list, so position matches the row as
            // shown after a search.
            memberId = Integer.valueOf(adapter.getData().get(position).getMemberId());
            memberName = adapter.getData().get(position).getNameMember();
            memberSurname = adapter.getData().get(position).getSurnameMember();
            memberPhoto = adapter.getData().get(position).getPhotoMember();
            statusMember = adapter.getData().get(position).getStatusMember();

            // The task reads the fields set above once it finishes. dismiss() follows at once,
            // without waiting for the reply.
            new CreateP2pWithMemberRetrofit(memberId, getContext()).execute();



            dismiss();
        }
    }

   /**
    * Network call that creates a chat with member_id for the current event. It is started with no
    * params, and doInBackground does not use any.
    */
   class CreateP2pWithMemberRetrofit extends AsyncTask<Integer, Integer, Integer> {
        public static final String KEY_DATA = "KEY_DATA";

        private Call<P2PRoot> call;

        private Retrofit retrofit;

        private int member_id;

        private Context context;


        public CreateP2pWithMemberRetrofit(int member_id, Context context) {
            this.context = context;
            this.member_id = member_id;


        }


        @Override
        protected void onPreExecute() {
            // Built in onPreExecute on the UI thread; only the blocking call.execute() runs in
            // doInBackground.
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.SERVER_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            Link request = retrofit.create(Link.class);
            // Sends the stored pass token, the chosen member id and the current event id.
            call = request.createP2pWithMember(MyApplication.getInstance().getPrefManager().getPassToken(),
                    member_id, MyApplication.getInstance().getPrefManager().getEvent_id());
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // 200 means both the HTTP status and the body code were 200; 500 means an HTTP 500 with
            // a body; 401 means an HTTP 401. It stays 0 on an IOException or any other status.
            int code = 0;
            Log.d("doInBackground", "doInBackground");

            Response<P2PRoot> response = null;
            try {
                response = call.execute();
                if (response.code() == 200) {

                    P2PRoot list = response.body();

                    // The chat id is taken before the body code is checked. So a 200 whose body
                    // code differs still sets returnId but leaves code at 0.
                    returnId = list.getData().getId();
                    if (list.getResponse().getCode().equals(200)) {
                        code = 200;
                    }
                }



                if (response.code() == 500) {
                    P2PRoot list = response.body();

                    // A 500 counts as a result only when its body carries data with an id.
                    if (list != null && list.getData() != null) {
                        returnId = list.getData().getId();
                        code = 500;
                    }
                }

                if (response.code() == 401) {
                    code = 401;
                }

            } catch (IOException e) {
                e.printStackTrace();
                Log.d("RESPONSE", "НЕ РАБОТАЕТ");
            }

            return code;



        }


        @Override
        protected void onPostExecute(Integer code) {

            // 401 leads to the logout dialog; only 200 and 500 deliver the result.
            if (code == 200 || code == 500) {

                Bundle result = new Bundle();
                result.putInt(KEY_MEMBER_ID, memberId);
                result.putString(KEY_MEMBER_NAME, memberName);
                result.putString(KEY_MEMBER_SURNAME, memberSurname);
                result.putString(KEY_MEMBER_PHOTO, memberPhoto);
                result.putString(KEY_MEMBER_STATUS, statusMember);
                result.putInt(KEY_P2P_ID, returnId);

                Intent data = new Intent().putExtras(result);

                // Delivers the result straight to the target fragment's onActivityResult with
                // RESULT_OK, using the request code the caller set with the target.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);


                // After delivering, starts GetP2PRetrofit with the context saved in the
                // constructor.
                new GetP2PRetrofit(context).execute();

                Log.d("code", "code" + code);
            } else if (code == 401) {
                RetrofitUp.showLogOutDialog(context);
            }

        }
    }

}
