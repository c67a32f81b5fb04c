/*
 * Uses one AsyncTask run per send. onPreExecute builds the Retrofit call on the UI thread from the
 * stored token, push switch and language. doInBackground runs it synchronously and returns the
 * HTTP code, and onPostExecute acts on that code on the UI thread.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.SETTINGS.Internet;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.internet.Link;
import com.welbedex.moyproffsoyuz.internet.RetrofitUp;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sends the stored push switch (1 on, 0 off) to the server. On 200 PUSH_SWITCH_SEND becomes true,
 * so NetworkStateReceiver stops resending it; on 401 it shows the logout dialog.
 */
public class SwitchPushRetrofit extends AsyncTask<Void, Void, Integer> {
    String TAG = "SwitchPushRetrofit";
    Context context;
    Call<String> call;

    public SwitchPushRetrofit(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        // Cleared before sending, so the flag is true only after a 200 for this latest value. A
        // failed or rejected send leaves it false.
        Constants.PUSH_SWITCH_SEND = false;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Link request = retrofit.create(Link.class);
        // The switch is read when the task starts, so the request carries the value stored at that
        // moment, sent as 1 for on and 0 for off.
        call = request.setUpSendPush(MyApplication.getInstance().getPrefManager().getPassToken(),
                MyApplication.getInstance().getPrefManager().getPushSwitch() ? 1 : 0,
                MyApplication.getInstance().getPrefManager().getLanguage());
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // 0 means no HTTP answer arrived. An IOException leaves it at 0, which matches no case
        // below.
        Integer code = 0;
        try {
            Response<String> response = call.execute();
            code = response.code();
        } catch (IOException e) {
            Log.d(TAG, "error " + e.getMessage());
        }
        return code;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        // Any other code, such as 500, or 0 after a network error, leaves the flag false and shows
        // nothing.
        switch (integer) {
            case 200:
                Constants.PUSH_SWITCH_SEND = true;
                break;
            case 401:
                RetrofitUp.showLogOutDialog(context);
                break;
        }
    }
}
