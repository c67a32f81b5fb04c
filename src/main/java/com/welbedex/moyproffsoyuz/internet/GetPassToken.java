/*
 * Logs the user in by sending the login and a salted SHA-256 hash of the password in exchange for
 * a pass token, then hands over to BaseRetrofit for the data download. setLogin and setPass must
 * be called before execute(), because onPreExecute already hashes the password while building the
 * call. doInBackground runs the call and stores the token on 200; onPostExecute saves the login
 * and hash and starts BaseRetrofit with the same views, or shows an error.
 */
package com.welbedex.moyproffsoyuz.internet;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.R;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GetPassToken extends AsyncTask<Void, Integer, Integer> {
    Retrofit retrofit;
    Call<String> call;
    String login, pass;
    Context context;
    View mProgressView, mLoginFormView;
    Boolean go_to_push;
    TextView progressText;
    ProgressBar progressBar;
    ImageView info;

    public GetPassToken(View mProgressView, View mLoginFormView, Context context, Boolean go_to_push, TextView progressText, ProgressBar progressBar, ImageView info) {
        this.context = context;
        this.mProgressView = mProgressView;
        this.mLoginFormView = mLoginFormView;
        this.go_to_push = go_to_push;
        this.progressText = progressText;
        this.progressBar = progressBar;
        this.info = info;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancel(true);
    }

    @Override
    protected void onPreExecute() {

        progressBar.setMax(DownloadHelper.MAX_UPLOAD_VALUE);
        progressBar.setProgress(0);

        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Link request = retrofit.create(Link.class);
        // A pass that was never set is hashed as the text "null" plus the suffix, since string
        // concatenation turns null into "null".
        call = request.getPassToken(login, getHash(), MyApplication.getInstance().getPrefManager().getLanguage());
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Stays 0 when the call throws IOException, which onPostExecute handles in its default
        // branch as an internet error.
        int code = 0;
        Log.d("runUpdate", "runUpdate");
        try {
            Response<String> response = call.execute();
            code = response.code();
            if (response.code() == 200) {
                String PassToken = response.body();
                // The token is stored here on the background thread, before onPostExecute runs, so
                // BaseRetrofit can read it when it builds its own request.
                MyApplication.getInstance().getPrefManager().addPassToken(PassToken);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return code;
    }

    @Override
    protected void onPostExecute(final Integer code) {
        // These are set for every result code, including failures.
        Constants.TEMP_PASSWORD = pass;
        Constants.TEMP_LOGIN = login;

        Log.d("runUpdate", "code " + code);
        switch (code) {
            case 200:
                //если код состояния 200, получили ответ. Подключаемся и проиходит обновление БД
                MyApplication.getInstance().getPrefManager().addPassword(getHash());
                MyApplication.getInstance().getPrefManager().addLogin(login);

                // Started from onPostExecute, so it is executed on the UI thread as AsyncTask
                // requires; it reuses the same views, and its own onPreExecute shows the progress
                // view and resets the bar.
                BaseRetrofit br = new BaseRetrofit(mProgressView, mLoginFormView, context, go_to_push, progressText, progressBar, info);
                br.setLogin(login);
                br.setPass(pass);
                br.execute();
                break;

            case 401:
                info.setVisibility(View.VISIBLE);
                String answer;
                if (login.equals("guest")) {
                    answer = context.getResources().getString(R.string.guest_not_available);
                } else {
                    answer = context.getResources().getString(R.string.error_autorisation);
                }
                Toast.makeText(context, answer, Toast.LENGTH_LONG).show();
                break;

            default:
                info.setVisibility(View.VISIBLE);
                answer = context.getResources().getString(R.string.error_internet);
                Toast.makeText(context, answer, Toast.LENGTH_LONG).show();
        }

    }

    private String getHash() {
        MessageDigest digest = null;

        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // The length argument is the byte count. US-ASCII writes one byte per char, with
        // unmappable chars (a surrogate pair counting as one) becoming a single '?'.
        byte[] passBytes = (pass + "PASSWORD_SALT_PLACEHOLDER").getBytes(Charset.forName("US-ASCII"));
        digest.update(passBytes, 0, passBytes.length);
        byte[] magnitude = digest.digest();
        BigInteger bi = new BigInteger(1, magnitude);
        // SHA-256 gives 32 bytes, so the format becomes "%064x"; the zero padding restores leading
        // zeros that BigInteger drops, so a digest starting with byte 0x0a prints "0a..." instead
        // of a 63-character string.
        String hash = String.format("%0" + (magnitude.length << 1) + "x", bi);

        return hash;
    }

}
