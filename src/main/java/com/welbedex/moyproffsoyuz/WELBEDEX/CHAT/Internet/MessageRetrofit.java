/*
 * Fetches chat messages on a background thread, passing the stored chat timestamp. It stores them
 * through DownloadHelperInChat and then restores the chat input views. onPreExecute builds the
 * Retrofit call on the UI thread from the pass token, the timestamp and the language.
 * doInBackground runs the call synchronously and saves the body, and onPostExecute acts on the
 * returned code. The timestamp is advanced only after the save of every key reports success, so a
 * failed save makes the next run send the same timestamp again.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Internet;

import com.welbedex.moyproffsoyuz.Helpers.Constants;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Object.MessageToSend;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.internet.Link;
import com.welbedex.moyproffsoyuz.internet.RetrofitUp;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MessageRetrofit extends AsyncTask<Void, Integer, Integer> {
    final String LOG = "messageRetrofit";
    Context context;
    ProgressBar progressBar;
    Call<MessageToSend> call;
    Retrofit retrofit;
    EditText editText;
    ImageView send;

    public MessageRetrofit(Context context) {
        this.context = context;
    }

    public MessageRetrofit(Context context, ProgressBar progressBar) {
        this.context = context;
        this.progressBar = progressBar;
    }

    public MessageRetrofit(Context context, ProgressBar progressBar, ImageView send, EditText editText) {
        this.context = context;
        this.progressBar = progressBar;
        this.editText = editText;
        this.send = send;
    }


    @Override
    protected void onPreExecute() {
        Log.d(LOG, "message retrofit start");
        if (progressBar!= null){
            progressBar.setVisibility(View.VISIBLE);
        }
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Link request = retrofit.create(Link.class);
        call = request.getChatMessages(MyApplication.getInstance().getPrefManager().getPassToken(),
                MyApplication.getInstance().getPrefManager().getTimeshtampInChat(),
                MyApplication.getInstance().getPrefManager().getLanguage());
    }


    @Override
    protected Integer doInBackground(Void... params) {
        int answer;
        try {
            Response<MessageToSend> response = call.execute();
            // The HTTP code is returned unchanged for anything other than 200, so onPostExecute
            // can still react to 401.
            answer = response.code();
            if (response.code() == 200) {
                MessageToSend list = response.body();
                int result = 0;
                DownloadHelperInChat downloadHelper = new DownloadHelperInChat(context);
                for (int i = 0; i < DownloadHelperInChat.keys.length; i++) {
                    result += downloadHelper.saveDataForKey(DownloadHelperInChat.keys[i], list);
                }
                // With the single key the expected sum is 1. Only then is the response timestamp
                // stored. Otherwise 555 marks the run as failed and the old timestamp is kept.
                if (result == DownloadHelperInChat.MAX_UPLOAD_VALUE_CHAT) {
                    MyApplication.getInstance().getPrefManager().addTimeshtampInChat(list.getTimestamp());
                } else {
                    answer = 555;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            // 555 is the value that both chat tasks use for a request that threw an IOException.
            answer = 555;
        }
        return answer;

    }


    @Override
    protected void onPostExecute(Integer s) {
        // Every code except 401, including 555 and server errors, unlocks the input and hides the
        // progress bar. On 401 only the log-out dialog is shown and the views are left as they
        // were.
        if (s != 401) {

            // Only the four-argument constructor supplies these views; the other two leave them
            // null and skip this block. The text field is cleared here, once the reload has
            // finished.
            if (send != null && editText != null) {
                send.setEnabled(true);
                editText.setFocusable(true);
                editText.setClickable(true);
                editText.setFocusableInTouchMode(true);
                editText.setLongClickable(true);
                editText.setText("");
            }

            if (progressBar!= null){
                progressBar.setVisibility(View.GONE);
            }

        } else {
            RetrofitUp.showLogOutDialog(context);
        }

    }
}
