/*
 * Deletes one push on the server in an AsyncTask. onPreExecute runs on the UI thread: it marks the
 * local row as pending deletion and builds the Retrofit call. doInBackground executes the call
 * synchronously and returns the HTTP status, and onPostExecute applies it. Status 200 removes the
 * local row and 401 shows the log-out dialog; any other result leaves the row flagged for
 * deletion.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PUSHHISTORY.Internet;

import com.welbedex.moyproffsoyuz.Helpers.Constants;

import android.content.Context;
import android.os.AsyncTask;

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

public class SendDeletePushRetrofit extends AsyncTask<Void, Void, Integer> {

    int push_id;
    Retrofit retrofit;
    Context context;
    Call<String> call;
    ModelPushHistory modelPushHistory;

    public SendDeletePushRetrofit(Context context,int push_id) {
        this.context = context;
        this.push_id=push_id;
        modelPushHistory = new ModelPushHistory();
    }


    @Override
    protected void onPreExecute() {
        // Setting is_delete to 1 before the request hides the push from getPushHistory at once,
        // and lists its id in getAllPushForDel until the row is removed.
        modelPushHistory.WasSentDel(push_id,1,context,DB.mDB);
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        final Link request = retrofit.create(Link.class);
        call=request.sendDeletePush( push_id,MyApplication.getInstance().getPrefManager().getPassToken(), MyApplication.getInstance().getPrefManager().getLanguage());
    }
    @Override
    protected Integer doInBackground(Void... params) {
        // Stays 0 when execute throws IOException, and 0 matches neither status branch in
        // onPostExecute, so nothing local changes.
        Integer code=0;
        try {
            Response<String> response=call.execute();
            code=response.code();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return code;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        if (integer.equals(200)){
            modelPushHistory.DeletePush(push_id,context,DB.mDB);
        }
        if (integer.equals(401)){
            RetrofitUp.showLogOutDialog(context);
        }
    }
}
