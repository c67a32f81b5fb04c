/*
 * Sends a scanned QR text to the server in the background while a progress dialog is shown.
 * onPreExecute shows the dialog from VoteRetrofit.getDialog and builds the call with the saved
 * pass token, the QR text and the language; doInBackground runs it synchronously and returns the
 * HTTP status; onPostExecute dismisses the dialog. The response body is never read.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.QR.Internet;

import com.welbedex.moyproffsoyuz.Helpers.Constants;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.Internet.VoteRetrofit;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.Link;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitQR extends AsyncTask<Void,Void, Integer>{
    Retrofit retrofit;
    Call<String> call;
    ProgressDialog progressDialog;
    Context context;
    String qr_text;

    public RetrofitQR(Context context, String qr_text){
        this.context = context;
        this.qr_text = qr_text;
        progressDialog = VoteRetrofit.getDialog(context);
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
        // The call is built on the UI thread in onPreExecute so it exists before doInBackground
        // runs; each task makes its own Retrofit instance.
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Link request = retrofit.create(Link.class);
        call = request.qrCode(MyApplication.getInstance().getPrefManager().getPassToken(), qr_text,
                MyApplication.getInstance().getPrefManager().getLanguage());
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        // 0 is returned only when execute throws IOException, since it is not a valid HTTP status;
        // onPostExecute reads it as a failed connection.
        Integer code = 0;
        try {
            Response<String> response = call.execute();
            // Error statuses such as 404 or 500 are returned here the same way as 200, so they get
            // the same silent handling.
            code = response.code();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return code;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        progressDialog.dismiss();
        // Every code ends here with the dialog dismissed; 0 (no response) also shows a short notice.
        switch (integer){
            case 0:
                Toast.makeText(context, R.string.error_internet, Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
