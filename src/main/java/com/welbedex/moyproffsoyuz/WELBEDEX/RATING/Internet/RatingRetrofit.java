/*
 * Sends one question's rating to the server in the background and reports the outcome to the user.
 * onPreExecute builds the Retrofit client and the call on the calling thread, using the pass
 * token, token and language from the app's preference manager. doInBackground runs that call
 * synchronously and chooses a success message from the response body. onPostExecute runs on the UI
 * thread and acts on the status code: on 200 it marks the question as sent locally and shows the
 * message, on 401 it shows the logout dialog, and on any other code it shows a server error. The
 * text field carries the message from doInBackground to onPostExecute.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Internet;

import com.welbedex.moyproffsoyuz.Helpers.Constants;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.WELBEDEX.RATING.Model.ModelRating;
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

public class RatingRetrofit extends AsyncTask<Void, Integer, Integer> {

    Context context;
    int question_id;
    int rating;
    Call<String> call;
    Retrofit retrofit;
    /**
     * Stays empty unless the server answered 200; only the 200 branch of onPostExecute shows it as
     * set here.
     */
    String text = "";
    final String TAG = "RatingRetrofit";

    public RatingRetrofit(Context context, int question_id, int rating) {
        this.context = context;
        this.question_id = question_id;
        this.rating = rating;
    }



    @Override
    protected void onPreExecute() {
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Link request = retrofit.create(Link.class);
        call = request.sendReiting(MyApplication.getInstance().getPrefManager().getPassToken(),
                question_id,
                rating,
                MyApplication.getInstance().getPrefManager().getToken(),
                MyApplication.getInstance().getPrefManager().getLanguage());


    }

    @Override
    protected Integer doInBackground(Void... params) {

        try {

            Response<String> response = call.execute();
            Integer kodResult = response.code();

            if (kodResult == 200) {
                // The body must equal this fixed server phrase exactly; any other body on a 200 is
                // reported as a changed rating.
                if(response.body().toString().equals("Спасибо, рейтинг установлен!")){
                    text = context.getResources().getString(R.string.rating_was_set);
                }else{
                    text = context.getResources().getString(R.string.rating_was_changed);
                }
            }

            return response.code();

        } catch (IOException e) {
            e.printStackTrace();
            // Returned in place of an HTTP code when the request fails with an IOException, so
            // onPostExecute takes its default branch and shows the server error toast.
            return 555;
        }

    }

    @Override
    protected void onPostExecute(Integer kodResult) {
        switch (kodResult) {

            case 200:
                // Sets is_sended back to 1 for this question, so getAllRatingQuestionForSend no
                // longer lists it.
                new ModelRating().WasSentRaitingvQuestion(question_id,context,DB.mDB);
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                break;


            case 401:
                RetrofitUp.showLogOutDialog(context);
                break;




            default:
                text =  context.getResources().getString(R.string.error_server);
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
