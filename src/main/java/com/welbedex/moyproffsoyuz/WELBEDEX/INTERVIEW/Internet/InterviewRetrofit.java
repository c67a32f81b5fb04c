/*
 * Sends the user's interview answer to the server on a background thread and updates local storage
 * with the outcome. onPreExecute runs on the UI thread, shows the progress layout and prepares the
 * Retrofit call. doInBackground executes it synchronously and, only on HTTP 200, marks the
 * question answered and empties the section's stored text. onPostExecute hides the progress and
 * either shows a toast with the result or, on 401, shows the logout dialog.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.INTERVIEW.Internet;

import com.welbedex.moyproffsoyuz.Helpers.Constants;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.WELBEDEX.INTERVIEW.Model.ModelInterview;
import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelMain;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Objects.InterviewQuestionObject;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.Link;
import com.welbedex.moyproffsoyuz.internet.RetrofitUp;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class InterviewRetrofit extends AsyncTask<Void, Void, Integer> {

    Retrofit retrofit;
    Call<String> call;
    final String TAG = "AnketaNew";
    String data;
    Context context;
    String result;

    LinearLayout progressBar, anceta_LinearLayout;
    TextView no_data;
    int id;

    InterviewQuestionObject data_answer;
    EditText editText;

    ModelInterview modelOneQuestion;
    ModelMain modelMain;

    public InterviewRetrofit(Context context,
                             LinearLayout progressBar,
                             String data,
                             LinearLayout anceta_LinearLayout,
                             TextView no_data,
                             int id,
                             InterviewQuestionObject data_answer,
                             EditText editText) {

        this.progressBar = progressBar;
        this.data = data;
        this.context = context;
        this.no_data = no_data;
        this.id = id;
        this.data_answer = data_answer;
        this.editText = editText;
        this.anceta_LinearLayout = anceta_LinearLayout;

        modelOneQuestion = new ModelInterview();
        modelMain = new ModelMain();
    }

    @Override
    protected void onPreExecute() {
        progressBar.setVisibility(View.VISIBLE);

        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Link request = retrofit.create(Link.class);

        // The request carries the answer text, the section id, and the pass token and language
        // stored in preferences.
        call = request.sendInterview(data,
                id,
                MyApplication.getInstance().getPrefManager().getPassToken(),
                MyApplication.getInstance().getPrefManager().getLanguage());
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Stays 0 when execute throws, so the no-internet case reaches the toast branch in
        // onPostExecute rather than the 401 branch.
        int code = 0;
        try {
            Response<String> response = call.execute();


            code = response.code();
            Log.d(TAG, "COde -> " + code);

            if (code == 200) {

                result = context.getResources().getString(R.string.information_processed);

                // Both writes happen only after the server accepted the answer: the question row's
                // answer flag is set to 1 and the section's saved draft is replaced by an empty
                // string.
                modelOneQuestion.addAnswer(data_answer.getId(), context, DB.mDB);

                modelMain.addSectionText(id, "", context, DB.mDB);

            } else {
                // Any other status, including 401, stores the server error message; for 401 it is
                // never shown because onPostExecute takes the logout path.
                result = context.getResources().getString(R.string.server_error);
                Log.d(TAG, "Result -> " + code);

            }

        } catch (IOException e) {
            result = context.getResources().getString(R.string.no_internet);
        }
        return code;
    }

    @Override
    protected void onPostExecute(Integer code) {
        progressBar.setVisibility(View.GONE);
        if (!code.equals(401)) {

            // Reloads the field from the stored section text, so after a 200 it shows the draft
            // just emptied, while after other failures it shows whatever was stored before.
            editText.setText(modelMain.getSectionText(id, context, DB.mDB));

            Toast.makeText(context, result, Toast.LENGTH_LONG).show();

        } else {

            RetrofitUp.showLogOutDialog(context);
        }

    }

}
