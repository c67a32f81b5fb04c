/*
 * Sends one word to the server's word-cloud endpoint on a background thread and shows the outcome
 * as a toast. onPreExecute builds the Retrofit client and the Call on the calling thread.
 * doInBackground runs the call synchronously and reduces the reply to its HTTP status code.
 * onPostExecute maps 200 and 401 to their own messages and every other code to the no-internet
 * message.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.Cloud;

import com.welbedex.moyproffsoyuz.Helpers.Constants;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.Link;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SendWordRetrofit extends AsyncTask<Void, Integer, Integer> {
    int sectionId;
    String passToken;
    String word = "";
    String message = "";
    AlertDialog alertDialog;
    Retrofit retrofit;
    Call<String> call;
    Context context;

    public SendWordRetrofit(int sectionId, String passToken, String word, Context context) {
        this.sectionId = sectionId;
        this.passToken = passToken;
        this.word = word;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Link request = retrofit.create(Link.class);
        // The arguments go in the order sectionId, word, passToken, as recordWordToCloud takes
        // them.
        call = request.recordWordToCloud(sectionId, word, passToken);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // The code stays 0 when no response arrives.
        int JsonResponse = 0;
        Response<String> response = null;

        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If execute() threw, response is null. response.code() then throws NullPointerException,
        // which is caught here, so 0 is returned.
        try {
            JsonResponse = response.code();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return JsonResponse;
    }

    @Override
    protected void onPostExecute(Integer resultCode) {
        switch (resultCode) {
            case 200:
                Toast.makeText(context, R.string.cloud_word_status_ok, Toast.LENGTH_SHORT).show();
                break;
            case 401:
                Toast.makeText(context, R.string.cloud_word_status_unauth, Toast.LENGTH_SHORT).show();
                break;
            // This covers 0 from a failed request as well as any other status, such as 500.
            default:
                Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
