/*
 * Subscribes to or unsubscribes from a program on the server and reacts to the HTTP status. It
 * follows the same three AsyncTask stages as the rating request, with text passing the message
 * from the background step to the UI step. A 200 saves the subscription state locally, notifies
 * observers of the program URI and starts a RetrofitUp task. A 503 only notifies observers and
 * shows a message prepared in the background. A 401 opens the log-out dialog, and every other
 * status shows a generic error.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Internet;

import com.welbedex.moyproffsoyuz.Helpers.Constants;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.WELBEDEX.PROGRAMM.Model.ModelProgramm;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;
import com.welbedex.moyproffsoyuz.internet.Link;
import com.welbedex.moyproffsoyuz.internet.RetrofitUp;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

//подписка на программу или отписка от неё
public class SubscribeRetrofit extends AsyncTask<Void, Integer, Integer> {

    Call<String> call;
    Retrofit retrofit;
    Context context;
    int program_id;
    /**
     * Forwarded unchanged to the server and, after a 200, to addSubscribeToProgram; this class
     * does not read it otherwise.
     */
    int deleted;

    String text = "";

    public SubscribeRetrofit(Context context, int program_id, int deleted) {
        this.context = context;
        this.program_id = program_id;
        this.deleted = deleted;
    }

    @Override
    protected void onPreExecute() {
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Link request = retrofit.create(Link.class);
        // The stored pass token and language are read here on the UI thread, before the background
        // step runs.
        call = request.sendSubscribe(MyApplication.getInstance().getPrefManager().getPassToken(),
                program_id, deleted,
                MyApplication.getInstance().getPrefManager().getLanguage());
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        Response response = null;
        try {
            response = call.execute();
            Integer code = response.code();
            if (code == 200) {
                // The reply text decides the message, not deleted; any other 200 body shows the
                // unsubscribed message.
                if (response.body().toString().equals("Вы успешно подписались на программу!")) {
                    text = context.getString(R.string.successfully_subscribed);
                } else {
                    text = context.getString(R.string.successfully_unsubscribed);
                }

            }
            // For 503 the message is chosen here, so the 503 branch of onPostExecute only has to
            // display it.
            if (code == 503){
                text = context.getString(R.string.program_subscribe);
            }
            return response.code();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returned only when the call throws; no case matches 555, so the default error toast is
        // shown.
        return 555;
    }

    @Override
    protected void onPostExecute(Integer code) {
        switch (code) {
            case 200:
                // The local state is written before notifyChange, so observers of the program URI
                // re-read data that already reflects the change.
                new ModelProgramm().addSubscribeToProgram(program_id, deleted, context, DB.mDB);
                context.getContentResolver().notifyChange(DownloadHelper.PROGRAMM_OBSERVER_URI, null);
                // Starts a RetrofitUp task with false as its second constructor argument.
                new RetrofitUp(context, false).execute();
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                break;
            case 401:
                RetrofitUp.showLogOutDialog(context);
                break;
            case 503:
                // Observers are notified without any change to local state.
                context.getContentResolver().notifyChange(DownloadHelper.PROGRAMM_OBSERVER_URI, null);
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                break;
            default:
                // Covers every status other than 200, 401 and 503, including the 555 failure code.
                text = context.getString(R.string.error_server);
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
