/*
 * Posts one P2P message in the background and then refreshes the local P2P data. onPreExecute
 * builds the saveP2pMessage call on the calling thread from the stored token and the constructor's
 * message, card, member and P2P ids. doInBackground executes it synchronously and maps the status
 * to a code. onPostExecute then either starts GetP2PRetrofit or shows the logout dialog.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Internet;

import com.welbedex.moyproffsoyuz.Helpers.Constants;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.JSON.P2pMessage;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.internet.Link;
import com.welbedex.moyproffsoyuz.internet.RetrofitUp;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SendMessageP2PRetrofit extends AsyncTask<Void, Integer, Integer> {
    private Retrofit retrofit;
    private Context context;
    private Call<P2pMessage> call;
    private int member_id;
    private int p2p_id;
    private String message;
    private int card_id;

    public SendMessageP2PRetrofit(int member_id, int p2p_id, String message, int card_id, Context context) {
        this.context = context;
        this.member_id = member_id;
        this.p2p_id = p2p_id;
        this.message = message;
        this.card_id = card_id;
    }

    @Override
    protected void onPreExecute() {
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Link request = retrofit.create(Link.class);

        // Built here rather than in doInBackground, so the token is read once, at the moment
        // execute is called.
        call = request.saveP2pMessage(MyApplication.getInstance().getPrefManager().getPassToken(),
                message, card_id, member_id, p2p_id);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        Log.d("doInBackground", "doInBackground");
        // The result is 200, 401, 555 for any other HTTP status, or 0 when execute throws IOException.
        int code = 0;
        try {
            Response<P2pMessage> response = call.execute();
            // The body is read but not checked, so any 200 reply counts as sent.
            if (response.code() == 200) {
                P2pMessage list = response.body();
                code = 200;
            }else {code = response.code() == 401 ? 401 : 555;}
        } catch (IOException e) {
            e.printStackTrace();
        }
        return code;
    }


    @Override
    protected void onPostExecute(Integer code) {
        // Every code but 401 triggers the refresh, including 0 after an IOException and 555, so
        // the list is reloaded even when the send failed.
        if (code != 401){
            new GetP2PRetrofit(context).execute();
            Log.d("code", "code" +code);
        } else {
            RetrofitUp.showLogOutDialog(context);
        }
    }
}
