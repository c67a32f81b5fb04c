/*
 * Sends one question for a section to a chosen member as an AsyncTask. onPreExecute shows a
 * progress dialog and builds the Retrofit call on the UI thread, and doInBackground runs it
 * synchronously and returns only the HTTP status. onPostExecute maps that status to feedback: 200
 * clears both the stored draft for the section and the EditText, 401 goes to the logout dialog,
 * and every other code shows an error toast.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MEMBERS_FOR_QUESTION.Internet;

import com.welbedex.moyproffsoyuz.Helpers.Constants;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelMain;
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

public class QuestionToMembersRetrofit extends AsyncTask <Void, Void, Integer> {

    ProgressDialog progressDialog;
    String content;
    int section_id, speacker_id, my_id;
    EditText editText;
    Context context;
    ModelMain modelMain;

    final String TAG = "QuestionSpicker";

    Retrofit retrofit;
    Call<String> call;

    /**
     * The dialog is built here from the given context, before execute, so onPreExecute can show it
     * straight away.
     */
    public QuestionToMembersRetrofit(Context context, String content, int section_id, int speacker_id, EditText editText) {
        this.content = content;
        this.context = context;
        this.section_id = section_id;
        this.speacker_id = speacker_id;
        this.editText = editText;
        progressDialog = getDialog();
        my_id = MyApplication.getInstance().getPrefManager().getMemberId();
    }

    @Override
    protected void onPreExecute() {
        modelMain = new ModelMain();
        progressDialog.show();

        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Link request = retrofit.create(Link.class);
        // The request carries the question text, section id, stored pass token, recipient member
        // id and stored language, all read from the preference manager at this moment.
        call = request.sendQuestionFromMemberList(content, section_id, MyApplication.getInstance().getPrefManager().getPassToken(), speacker_id,
                MyApplication.getInstance().getPrefManager().getLanguage());

        Log.d(TAG, "Request "+call.request());
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        // If execute throws an IOException the code stays 555, which no case below handles, so
        // onPostExecute falls through to the error toast.
        int code = 555;  // Ошибка запроса
        try {
            Response <String> response = call.execute();

            code = response.code();
            Log.d(TAG,"COde -> "+code);

        } catch (IOException e) {
            Log.d(TAG,e.getMessage());
        }
        return code;
    }


    @Override
    protected void onPostExecute(Integer code) {
        progressDialog.dismiss();
        String text_var;
        switch (code){
            case 200:
                text_var = context.getResources().getString(R.string.successful_quest_to_spicker);
                // The empty string overwrites the saved draft for this section; clearing the
                // EditText next also fires the view's text watcher, which saves the same empty
                // text.
                modelMain.addSectionText(section_id, "", context, DB.mDB);
                editText.setText("");
                Toast.makeText(context,text_var,Toast.LENGTH_LONG).show();
                break;
            case 401:
                // A 401 skips the toast and keeps the draft; RetrofitUp shows its logout dialog
                // instead.
                RetrofitUp.showLogOutDialog(context);
                break;
            default:
                text_var = context.getResources().getString(R.string.error_quest_to_spicker);
                Toast.makeText(context,text_var,Toast.LENGTH_LONG).show();
                break;
        }
    }


    private ProgressDialog getDialog() {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(context.getString(R.string.sending_data_to_server));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(context.getString(R.string.sending_data_to_server));
        return progressDialog;
    }
}
