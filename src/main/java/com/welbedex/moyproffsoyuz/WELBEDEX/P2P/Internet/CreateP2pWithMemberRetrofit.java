package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Internet;

import com.welbedex.moyproffsoyuz.Helpers.Constants;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.JSON.P2PRoot;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.internet.Link;
import com.welbedex.moyproffsoyuz.internet.RetrofitUp;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates a P2P chat with member_id for the stored event. The result is 200, 500, 401, or 0 when
 * the call throws or returns any other status.
 */
public class CreateP2pWithMemberRetrofit extends AsyncTask<Integer, Integer, Integer> {
    private Retrofit retrofit;
    private Context context;
    /**
     * Static, so it holds the id from the most recent create by any instance. It is overwritten on
     * every 200 or 500 reply.
     */
    public static int idsP2p = 0;
    private Call<P2PRoot> call;
    private int member_id;
    private int returnId;
    private String action;
    public static final String KEY_DATA = "KEY_DATA";
    public CreateP2pWithMemberRetrofit(int member_id, Context context) {
        this.context = context;
        this.member_id = member_id;
    }

    @Override
    protected void onPreExecute() {
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Link request = retrofit.create(Link.class);

        // The call is built here on the UI thread and run later in doInBackground.
        call = request.createP2pWithMember(MyApplication.getInstance().getPrefManager().getPassToken(),
                member_id, MyApplication.getInstance().getPrefManager().getEvent_id());

    }

    @Override
    protected Integer doInBackground(Integer... integers) {
        Log.d("doInBackground", "doInBackground");
        int code = 0;
        try {
            Response<P2PRoot> response = call.execute();
            if (response.code() == 200) {
                P2PRoot list = response.body();
                returnId = list.getData().getId();
                CreateP2pWithMemberRetrofit.idsP2p = returnId;
                if (list.getResponse().getCode().equals(200)) {
                    code = 200;
                }
            }
            // A 500 reply is read for its P2P id, stored like a 200 one, only when it has a body;
            // Retrofit gives none for an error status, and the code then stays 0.
            if (response.code() == 500) {
                P2PRoot list = response.body();
                if (list != null) {
                    returnId = list.getData().getId();
                    CreateP2pWithMemberRetrofit.idsP2p = returnId;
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
        // Every code except 401, including 0, broadcasts returnId and refreshes the P2P list.
        // returnId stays 0 if no body was read. 401 shows the logout dialog.
        if (code != 401) {
            Intent intent = new Intent(action);
            intent.putExtra(KEY_DATA, String.valueOf(returnId));
            context.sendBroadcast(intent); // для создания чата с контактом
            new GetP2PRetrofit(context).execute();
            Log.d("code", "code" + code);
        } else {
            RetrofitUp.showLogOutDialog(context);
        }
    }
}
