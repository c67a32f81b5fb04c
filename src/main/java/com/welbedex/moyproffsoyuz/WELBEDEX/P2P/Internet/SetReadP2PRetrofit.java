/*
 * Marks one P2P chat as read on the server and then refreshes the local P2P data. onPreExecute
 * prepares the setReadP2p call with the stored token and the given p2p_id. doInBackground executes
 * it synchronously and turns the reply into a code. onPostExecute starts GetP2PRetrofit for any
 * code except 401, which shows the logout dialog instead.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Internet;

import com.welbedex.moyproffsoyuz.Helpers.Constants;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.JSON.CreateP2P.RootResponse;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.internet.Link;
import com.welbedex.moyproffsoyuz.internet.RetrofitUp;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SetReadP2PRetrofit extends AsyncTask<Void, Integer, Integer> {
    int p2p_id;
    Retrofit retrofit;
    Context context;
    Call<RootResponse> call;

    /**
     * p2p_id is only read in onPreExecute, so it has to be set before execute; the context is kept
     * for the refresh and the logout dialog.
     */
    public SetReadP2PRetrofit(int p2p_id, Context context) {
        this.context = context;
        this.p2p_id = p2p_id;
    }

    @Override
    protected void onPreExecute() {
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Link request = retrofit.create(Link.class);

        // Runs on the thread that calls execute, so the token read here is the one that is sent.
        call = request.setReadP2p(MyApplication.getInstance().getPrefManager().getPassToken(),
                p2p_id);

    }

    @Override
    protected Integer doInBackground(Void... params) {
        Log.d("doInBackground", "doInBackground");
        int code = 0;
        try {
            Response<RootResponse> response = call.execute();
            if (response.code() == 200) {
                RootResponse list = response.body();
                // A 200 status alone is not success: the body's own code must also be 200,
                // otherwise 555. A 401 status yields 401; any other status or an IOException leaves 0.
                if (list.getResponse().getCode().equals(200)) {
                    code = 200;
                }else {code = 555;}
            } else if (response.code() == 401) {
                code = 401;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return code;
    }


    @Override
    protected void onPostExecute(Integer code) {
        // The refresh runs for 0 and 555 as well, so the list is reloaded even when marking the
        // chat as read failed.
        if (code != 401){
            new GetP2PRetrofit(context).execute();
            Log.d("code", "code" +code);
        } else {
            RetrofitUp.showLogOutDialog(context);
        }
    }
}
