/*
 * Sends the user's rating for one program to the server off the main thread and reports the result
 * in a toast. onPreExecute builds the request on the UI thread from the stored token and language.
 * doInBackground runs it and picks a message from the reply body. onPostExecute then branches on
 * the returned HTTP status. The text field carries the chosen message from the background step to
 * the UI step. On success the sent rating is also recorded locally.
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
import com.welbedex.moyproffsoyuz.internet.Link;
import com.welbedex.moyproffsoyuz.internet.RetrofitUp;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

//отправка рейтинга программы на сервер
public class ProgramRatingRetrofit extends AsyncTask<Void, Integer, Integer> {

    /**
     * Built in onPreExecute and run in doInBackground, so the task must be started with execute
     * for the call to exist before it is used.
     */
    Call<String> call;
    Retrofit retrofit;
    Context context;
    int program_id;
    int rating;

    /**
     * Set in doInBackground only for status 200; the error branch of onPostExecute overwrites it.
     */
    String text = "";

    public ProgramRatingRetrofit(Context context, int program_id, int rating) {
        this.context = context;
        this.program_id = program_id;
        this.rating = rating;
    }

    @Override
    protected void onPreExecute() {
        // A new Retrofit instance is built for each task, with Gson as the converter.
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Link request = retrofit.create(Link.class);
        call = request.sendProgramRating(MyApplication.getInstance().getPrefManager().getPassToken(),
                program_id, rating,
                MyApplication.getInstance().getPrefManager().getLanguage());
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        Response response = null;
        try {
            // Runs synchronously on the worker thread; an IOException skips to the 555 return.
            response = call.execute();
            Integer code = response.code();
            if (code == 200) {
                // The body is compared with one fixed server reply, and any other 200 body gets
                // the rating-changed message.
                if (response.body().toString().equals("Спасибо, рейтинг установлен!")) {
                    text = context.getResources().getString(R.string.rating_was_set);
                } else {
                    text = context.getResources().getString(R.string.rating_was_changed);
                }
            }
            // Non-200 codes are returned unchanged with text still empty, and onPostExecute
            // chooses what to show.
            return response.code();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when the call throws; no case matches 555, so the default branch shows the
        // server error.
        return 555;
    }

    @Override
    protected void onPostExecute(Integer code) {
        switch (code) {
            case 200:
                // Writes to DB.mDB through ModelProgramm, passing 0 as the second argument.
                new ModelProgramm().addRatingSendToProgram(program_id, 0, context, DB.mDB);
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                break;
            case 401:
                RetrofitUp.showLogOutDialog(context);
                break;
            default:
                // For example, a 500 or the 555 failure code replaces the empty text with the
                // generic error.
                text = context.getString(R.string.error_server);
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
