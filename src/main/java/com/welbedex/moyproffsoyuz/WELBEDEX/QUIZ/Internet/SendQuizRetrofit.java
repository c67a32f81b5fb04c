/*
 * Sends the user's answer to the quiz endpoint as an AsyncTask and reports the result with a
 * toast. onPreExecute, on the UI thread, builds Retrofit with a Gson converter and prepares the
 * sendQuiz call with the saved pass token, answer_id, is_correct and language. doInBackground runs
 * the call synchronously, keeps the status code and picks the message text. onPostExecute switches
 * on that code: on 200 it calls ModelQuiz.IsSend and shows the text, on 401 it opens the logout
 * dialog, and for anything else it shows the server-error string.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.QUIZ.Internet;

import com.welbedex.moyproffsoyuz.Helpers.Constants;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.WELBEDEX.QUIZ.Model.ModelQuiz;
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

public class SendQuizRetrofit extends AsyncTask< Void, Integer, Integer> {

    Retrofit retrofit;
    Call<String> call;
    /**
     * Filled in doInBackground and read in onPostExecute on the UI thread.
     */
    String text = "";
    Context context;
    int is_correct;
    int answer_id;


    public SendQuizRetrofit(Context context, int answer_id, int  is_correct) {
        this.context=context;
        this.answer_id=answer_id;
        this.is_correct=is_correct;
    }

    @Override
    protected void onPreExecute() {
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Link request = retrofit.create(Link.class);
        call = request.sendQuiz(MyApplication.getInstance().getPrefManager().getPassToken(),answer_id, is_correct ,MyApplication.getInstance().getPrefManager().getLanguage());
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        int code = 0;
        try {
            // Blocking execute() is allowed here because doInBackground runs off the UI thread.
            Response<String> response = call.execute();
            code = response.code();

           // A body equal to this fixed server message shows already_voted. Any other body shows
           // information_processed. Error responses carry no body.
           if(response.body() != null && response.body().toString().equals("Вы уже голосовали!"))
           {
               text=context.getResources().getString(R.string.already_voted);
           }
           else
           {
               text=context.getResources().getString(R.string.information_processed);
           }

        } catch (IOException e) {
            e.printStackTrace();
            // 555 matches no case in onPostExecute, so a network failure ends in the server-error
            // toast.
            code = 555;
        }
        return code;
    }

    @Override
    protected void onPostExecute(Integer code) {
        switch (code) {
            case 200:
                // Only a 200 reaches ModelQuiz.IsSend, with answer_id, the value 1 and DB.mDB.
                new ModelQuiz().IsSend(answer_id,1 , context,DB.mDB);
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                break;
            case 401:
                // A 401 shows no toast, only the logout dialog.
                RetrofitUp.showLogOutDialog(context);
                break;
            default:
                // Replaces the text chosen in doInBackground. For example, a 500 with no body
                // first picked information_processed, but error_server is what gets shown.
                text = context.getString(R.string.error_server);
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
