/*
 * Fetches the P2P chats and messages for the stored event since the stored timestamp, saves them
 * locally and advances the timestamp. onPreExecute builds the call on the calling thread from the
 * token, timestamp and event id held by the preference manager. doInBackground runs it and passes
 * the reply to DownloadHelperInChatP2P key by key, and onPostExecute reacts to the resulting code.
 * Other tasks in this package start it after their own requests, so that the local data is
 * refreshed.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Internet;

import com.welbedex.moyproffsoyuz.Helpers.Constants;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;

import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.JSON.P2PRoot;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.ProgressBarView;
import com.welbedex.moyproffsoyuz.internet.Link;
import com.welbedex.moyproffsoyuz.internet.RetrofitUp;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GetP2PRetrofit extends AsyncTask<Void, Integer, Integer> {
    ProgressBar progressBar;
    Context context;
    Retrofit retrofit;
    Call<P2PRoot> call;

    public GetP2PRetrofit(Context context) {
        this.context = context;
    }

    public GetP2PRetrofit(Context context, ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
    }

    @Override
    protected void onPreExecute() {

        Log.d("getAllP2pMessages", ""+MyApplication.getInstance().getPrefManager().getTimeshtampInChatP2P());
        Log.d("getAllP2pMessages", ""+MyApplication.getInstance().getPrefManager().getEvent_id());

        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Link request = retrofit.create(Link.class);

        call = request.getAllP2pMessages(MyApplication.getInstance().getPrefManager().getPassToken(),
                MyApplication.getInstance().getPrefManager().getTimeshtampInChatP2P(),
                MyApplication.getInstance().getPrefManager().getEvent_id());

    }
    @Override
    protected Integer doInBackground(Void... params) {
        // 555 marks failure: it is kept on IOException and set again when not every key was saved.
        // Otherwise the HTTP status is returned as is, for example 401 or 404.
        int code = 555;
        try{
            Response<P2PRoot> response = call.execute();
            code = response.code();
            if(response.code() == 200){
                P2PRoot list = response.body();
                int iter = 0;
                DownloadHelperInChatP2P helper = new DownloadHelperInChatP2P(context);
                for (int i = 0; i < DownloadHelperInChatP2P.keys.length; i++) {
                    iter = iter + helper.saveDataForKey(DownloadHelperInChatP2P.keys[i], list);
                }
                // With two keys that each return 1, iter is 2, and only then does the reply's
                // timestamp replace the stored one, so the next fetch sends the newer value.
                if (iter == DownloadHelperInChatP2P.MAX_UPLOAD_VALUE_CHAT) {
                    MyApplication.getInstance().getPrefManager().addTimeshtampInChattP2P(list.getData().getTimestamp());
                }else {code = 555;}
            }
        } catch (IOException e) {
            e.printStackTrace();
            code = 555;
        }
        return code;
    }

    @Override
    protected void onPostExecute(Integer code) {
        // Only 401 shows the logout dialog and hides a progress bar view; every other code is just
        // logged.
        if (code != 401){
            Log.d("code", "code" +code);
        } else {
            RetrofitUp.showLogOutDialog(context);
            final ProgressBarView bar = new ProgressBarView();
            bar.PhimpmeProgressBarHandler(context);
            bar.hide();
        }
    }
}
