/*
 * Sends a finished multi-question vote to the server in the background and reports the outcome to
 * the user. The constructor builds a spinner dialog that cannot be cancelled and reads the stored
 * credentials. onPreExecute shows the dialog and prepares a Retrofit call that carries the result
 * string and the stored tokens. doInBackground runs that call synchronously and turns the body
 * into a message plus an HTTP code, and onPostExecute uses that code to choose the toast and the
 * next step. The message passes from the background thread to the UI thread through the text
 * field.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.MULTI_VOTING.Internet;

import com.welbedex.moyproffsoyuz.Helpers.Constants;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.Link;
import com.welbedex.moyproffsoyuz.internet.RetrofitUp;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MultiVotingRetrofit extends AsyncTask<Void, Integer, Integer> {

    final String TAG = "voteRetrofit";
    ProgressDialog progressDialog;
    Context context;
    String result;
    FragmentManager fragmentManager;
    protected Retrofit retrofit;
    protected Call<String > call;
    String login, password;
    int voting_id;
    /**
     * Set off the UI thread in doInBackground and shown in onPostExecute; the error branches
     * overwrite it with their own message.
     */
    String text = "";


    public MultiVotingRetrofit(Context context,String result, FragmentManager fragmentManager, int voting_id) {
        this.context = context;
        // Must stay after the context assignment, because getDialog builds the dialog and its
        // strings from context.
        progressDialog = getDialog();
        this.result = result;
        this.fragmentManager = fragmentManager;

        this.voting_id = voting_id;
        login = MyApplication.getInstance().getPrefManager().getLogin();
        password = MyApplication.getInstance().getPrefManager().getPassword();
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Link request = retrofit.create(Link.class);
        // The call is only created here on the UI thread; executing it is left to doInBackground,
        // so the blocking network request runs off the main thread.
        call = request.sendMultyVote(MyApplication.getInstance().getPrefManager().getPassToken(), result, MyApplication.getInstance().getPrefManager().getToken(), MyApplication.getInstance().getPrefManager().getLanguage());    }

    @Override
    protected Integer doInBackground(Void... voids) {
        int response_code;
        Response response;
        try {
            response = call.execute();
            // error responses carry no body
            if (response.body() != null && response.body().toString().equals("Спасибо, предоставленная информация будет обработана!")){
                text = context.getResources().getString(R.string.information_processed);
            }else{
                // Any other body, including a missing one, lands here, so a 200 response with an
                // unexpected body still shows the already-voted text.
                text = context.getResources().getString(R.string.already_voted);
            }
            response_code = response.code();
        } catch (IOException e) {
            e.printStackTrace();
            // Every IOException is reported as 555, which onPostExecute routes to the
            // internet-error message rather than the generic server error.
            response_code = 555;
        }
        return response_code;
    }

    @Override
    protected void onPostExecute(Integer s) {
        switch (s){
            case 200:
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                // The dialog is still showing; it is handed to RetrofitUp instead of being
                // dismissed here, and the voting screen is then popped off the back stack.
                new RetrofitUp(context, fragmentManager, progressDialog).execute();
                fragmentManager.popBackStack();
                break;
            case 401:
                text = context.getResources().getString(R.string.error_autorisation);
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
                RetrofitUp.showLogOutDialog(context);
                break;

            case 555:
                text = context.getResources().getString(R.string.error_internet);
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
                break;
            // Every other status, such as 404 or 500, gets the generic server-error toast.
            default:
                text = context.getResources().getString(R.string.error_server);
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
                break;
        }
    }
    private ProgressDialog getDialog() {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(context.getString(R.string.sending_data_to_server));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(context.getString(R.string.sending_data_to_server));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }
}
