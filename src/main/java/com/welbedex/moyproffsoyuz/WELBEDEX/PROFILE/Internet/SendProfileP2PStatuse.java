/*
 * Sends the member's participation status for one event to the server and reacts to the HTTP
 * reply. onPreExecute runs on the UI thread: it shows a toast, builds a Retrofit client with the
 * scalars converter against Constants.SERVER_URL, and prepares the call with the stored pass
 * token, event id and status. doInBackground runs that call synchronously off the UI thread and
 * returns its status code. onPostExecute then maps the code, back on the UI thread, to a
 * RetrofitUp refresh, the logout dialog or an error toast. The call field is shared between these
 * steps, so the task must be started with execute() so that onPreExecute fills it first.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PROFILE.Internet;

import com.welbedex.moyproffsoyuz.Helpers.Constants;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.Link;
import com.welbedex.moyproffsoyuz.internet.RetrofitUp;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class SendProfileP2PStatuse extends AsyncTask<Void, Void, Integer> {

    private final String TAG = "Status for p2p";
    private Call<String> call;
    private Retrofit retrofit;
    private Context context;
    private String status;
    private int eventId;

    public SendProfileP2PStatuse(Context context, int eventId, String status) {
        this.context = context;
        this.status = status;
        this.eventId = eventId;
    }

    @Override
    protected void onPreExecute() {
        Toast.makeText(context, context.getString(R.string.sending_data_to_server), Toast.LENGTH_LONG).show();
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Link request = retrofit.create(Link.class);
        call = request.setStatusP2pFromMP(MyApplication.getInstance().getPrefManager().getPassToken(),
                eventId, status);
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        Response<String> response = null;
        // Stays 0 when execute throws IOException, so a network failure reaches the error toast
        // branch in onPostExecute.
        Integer code = 0;
        try {
            response = call.execute();
            code = response.code();
        } catch (IOException e) {
            Log.d(TAG, TAG + " error " + e.getMessage());
        }
        return code;
    }

    @Override
    protected void onPostExecute(Integer code) {
        if (code == 200) {
            new RetrofitUp(context, true, true).execute();
        } else if (code == 401) {
            RetrofitUp.showLogOutDialog(context);
        } else {
            Toast.makeText(context, context.getString(R.string.error_get_apk_url), Toast.LENGTH_LONG).show();
        }
    }
}
