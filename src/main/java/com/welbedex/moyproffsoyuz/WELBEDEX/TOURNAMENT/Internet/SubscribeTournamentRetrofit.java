/*
 * Sends one tournament subscribe or unsubscribe request to the server on a background thread and
 * reports the result. onPreExecute builds the Retrofit client and the call on the UI thread, so
 * the call exists before doInBackground runs it synchronously. doInBackground picks the toast text
 * and returns the HTTP status, or 555 when the request throws IOException. onPostExecute branches
 * on that code, and only a 200 updates the local tournament row and starts RetrofitUp.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Internet;

import com.welbedex.moyproffsoyuz.Helpers.Constants;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.WELBEDEX.TOURNAMENT.Model.ModelTournament;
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

public class SubscribeTournamentRetrofit extends AsyncTask<Void, Integer, Integer>
{
    Retrofit retrofit;
    Call<String> call;
    Context context;
    /**
     * Written in doInBackground and read in onPostExecute; it stays empty for statuses other than
     * 200 and 503 until the default branch replaces it.
     */
    String text="";
    int program_id, deleted;
    public SubscribeTournamentRetrofit(Context context, int program_id, int deleted)
    {
        this.context =context;
        this.program_id =program_id;
        this.deleted =deleted;
    }

    @Override
    protected void onPreExecute()
    {
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Link request = retrofit.create(Link.class);
        // The pass token and language are read from preferences at this moment, so the request
        // uses whatever they hold when the task starts.
        call = request.sendsubscribeToTournament(MyApplication.getInstance().getPrefManager().getPassToken(),program_id,deleted,MyApplication.getInstance().getPrefManager().getLanguage());
    }
    @Override
    protected Integer doInBackground(Void... voids)
    {
        try
        {
            Response<String> response = call.execute();
            // On 200 the body is compared with one fixed server string; any other 200 body is
            // treated as an unsubscribe message.
            if(response.code() == 200)
            {if(response.body().toString().equals("Вы успешно подписались!"))
            {
                text  =context.getResources().getString(R.string.successfully_subscribed_tournament);
            }else{
                text  =context.getResources().getString(R.string.successfully_unsubscribed_tournament);
            }

            }
            if(response.code() == 503)
            {
                text  = context.getString(R.string.program_subscribe);
            }
            return  response.code();
        } catch (IOException e)
        {
            // handle failure
            e.printStackTrace();
            // 555 is not one of the switch cases, so a network failure ends in the default branch
            // with the server error toast.
            return 555;
        }
    }
    @Override
    protected void onPostExecute(Integer response)
    {
        switch (response)
        {
            case 200:
                // The local subscribe column is set to the deleted value only after the server
                // accepted the change, and then observers are told to reload.
                new ModelTournament().addSubscribeToTournament(program_id,deleted,context, DB.mDB);
                context.getContentResolver().notifyChange(DownloadHelper.TOURNAMENT_OBSERVER_URI, null);
                new RetrofitUp(context,false).execute();
                Toast.makeText(context, text , Toast.LENGTH_SHORT).show();
                break;
            case 503:
                context.getContentResolver().notifyChange(DownloadHelper.TOURNAMENT_OBSERVER_URI, null);
                Toast.makeText(context, text , Toast.LENGTH_SHORT).show();
                break;
            // An expired session gets the logout dialog only, with no toast and no observer
            // notification.
            case 401:
                RetrofitUp.showLogOutDialog(context);
                break;
            default:
                text = context.getString(R.string.error_server);
                context.getContentResolver().notifyChange(DownloadHelper.TOURNAMENT_OBSERVER_URI, null);
                Toast.makeText(context, text , Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
