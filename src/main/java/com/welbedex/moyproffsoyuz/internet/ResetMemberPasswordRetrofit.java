/*
 * Requests a password reset for an email address and reports the outcome in a toast. onPreExecute
 * builds the Retrofit call on the UI thread, and doInBackground runs it synchronously and returns
 * the HTTP status. onPostExecute maps that status to a message and decides whether to close the
 * dialog.
 */
package com.welbedex.moyproffsoyuz.internet;

import com.welbedex.moyproffsoyuz.Helpers.Constants;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.R;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ResetMemberPasswordRetrofit extends AsyncTask<Void, Integer, Integer> {
    String mail;
    String message="";
    AlertDialog alertDialog;
    Context context;
    Retrofit retrofit;
    Call<String> call;

    public ResetMemberPasswordRetrofit(String mail, Context context, AlertDialog alertDialog){
        this.mail=mail;
        this.alertDialog = alertDialog;
        this.context = context;
    }

    @Override
    protected void onPreExecute(){
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory( GsonConverterFactory.create())
                .build();

        Link request = retrofit.create(Link.class);
        call = request.resetMemberPassword(mail, MyApplication.getInstance().getPrefManager().getLanguage());

    }

    @Override
    protected Integer doInBackground(Void... params) {
        Response<String> response = null;
        int code = 0;

        try {
            // If execute throws, response stays null. The next block then throws on
            // response.code(), catches it, and code stays 0.
            response =call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try{
            code = response.code();
            // The success text is set for any received response, but it is only shown for status
            // 200.
            message = context.getString(R.string.password_reset);
        }catch (Exception e){
            e.printStackTrace();
        }

        return code;
    }

    @Override
    protected void onPostExecute(Integer res){
    // Status 200 closes the dialog and shows the success message. Status 401 leaves the dialog
    // open so the email can be corrected. Anything else, including 0 for no response, shows a
    // network error and closes the dialog.
    switch (res){
        case 200:
            alertDialog.dismiss();
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            break;
        case 401:
            Toast.makeText(context, context.getString(R.string.no_user_with_this_data), Toast.LENGTH_SHORT).show();
            break;
        default:
            Toast.makeText(context, context.getString(R.string.error_internet), Toast.LENGTH_SHORT).show();
            alertDialog.dismiss();
    }
    }
}
