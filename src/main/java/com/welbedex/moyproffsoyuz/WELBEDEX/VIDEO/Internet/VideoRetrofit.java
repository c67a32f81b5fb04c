/*
 * Sends one video rating to the server on a background thread and reports the outcome with a
 * toast. The call is built on the UI thread in onPreExecute and run synchronously in
 * doInBackground. Its HTTP status, or 555 on a network error, goes to onPostExecute, which on 200
 * marks the video's row as sent through ModelVideo.WasSent.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.VIDEO.Internet;

import com.welbedex.moyproffsoyuz.Helpers.Constants;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.WELBEDEX.VIDEO.Model.ModelVideo;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.Link;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VideoRetrofit extends AsyncTask<Void, Integer, Integer> {
 final String TAG = "VideoRetrofit";
    Context context;
    int video_id;
    int section_id;
    int rating;String text="";


    Retrofit retrofit;
    Call<String> call;

    public VideoRetrofit(Context context, int video_id, int section_id, int rating) {
        this.context = context;
        this.video_id = video_id;
        this.section_id = section_id;
        this.rating = rating;
    }

    @Override
    protected void onPreExecute() {
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d("ANDROID_ID", ""+android_id);

        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Link request = retrofit.create(Link.class);
        // The request carries the device ANDROID_ID, the video, section and rating from the
        // constructor, and the stored app language. It is built here, so doInBackground relies on
        // this step having run first, and AsyncTask runs onPreExecute before it.
        call = request.sendVideoReiting(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), video_id, section_id,rating, MyApplication.getInstance().getPrefManager().getLanguage());
        Log.d(TAG, "video_id -> " + video_id + " section_id -> " + section_id);
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        try {
            Response<String> response = call.execute();
            Log.d(TAG, "Code -> "+response.code());

            // Only a 200 sets the success message, and onPostExecute shows it for that same case.
            if(response.code()==200) {
                text = context.getResources().getString(R.string.information_processed);
                Log.d(TAG, "message -> " + response.body());
            }
            return response.code();

        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "error -> "+e.getMessage());
            // 555 marks a failed request that has no HTTP status. onPostExecute sends it to the
            // default branch, which shows the server error message.
            return 555;
        }
    }

    @Override
    protected void onPostExecute(Integer  integer) {
        switch (integer) {
            case 503:
                text = context.getString(R.string.incorrect_data);
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                break;
            case 200:
                // Setting the row to sent keeps getAllVideoForSend from returning this rating
                // again. Any other status leaves the row unsent.
                new ModelVideo().WasSent(video_id, context, DB.mDB);
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                break;
            default:
                text = context.getString(R.string.error_server);
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                break;
        }
    }
}
