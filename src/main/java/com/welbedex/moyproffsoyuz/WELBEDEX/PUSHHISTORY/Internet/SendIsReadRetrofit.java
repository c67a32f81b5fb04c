/*
 * Reports one push as read to the server in an AsyncTask. The Retrofit call is built on the UI
 * thread in onPreExecute, executed synchronously in doInBackground, and its HTTP status drives
 * onPostExecute. Only status 200 marks the local row as sent; otherwise a row with was_sent 0
 * stays in getAllPushForSend. Status 401 shows the log-out dialog.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PUSHHISTORY.Internet;

import com.welbedex.moyproffsoyuz.Helpers.Constants;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.welbedex.moyproffsoyuz.WELBEDEX.PUSHHISTORY.Model.ModelPushHistory;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.internet.Link;
import com.welbedex.moyproffsoyuz.internet.RetrofitUp;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SendIsReadRetrofit extends AsyncTask<Void, Void, Integer> {
    String TAG="IsReadRetrofit";
    int push_id;
    Retrofit retrofit;
    Context context;
    Call<String> call;

    public SendIsReadRetrofit(Context context,int push_id) {
        this.context = context;
        this.push_id=push_id;
    }

    @Override
    protected void onPreExecute() {

        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        final Link request = retrofit.create(Link.class);
        // The arguments go in as token, id, language, which differs from sendDeletePush, where the
        // id comes first.
        call=request.setReadPush(MyApplication.getInstance().getPrefManager().getPassToken(),push_id, MyApplication.getInstance().getPrefManager().getLanguage());


    }
    @Override
    protected Integer doInBackground(Void... params) {
        // Stays 0 when execute throws IOException; 0 falls through the switch with no local
        // change.
        Integer code=0;
        try {
            Response<String> response=call.execute();
            code=response.code();
        } catch (IOException e) {
            Log.d(TAG,"Photo error "+e.getMessage());
        }
        return code;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        switch (integer){
            case 200:
                ModelPushHistory modelPushHistory = new ModelPushHistory();
                // WasSent changes only was_sent, so is_read and the other columns keep their
                // stored values.
                modelPushHistory.WasSent(push_id,1,context,DB.mDB);
                break;
            case 401:
                RetrofitUp.showLogOutDialog(context);
                break;
        }
    }
}
