/*
 * Sends one chat message for a room and, on success, chains a MessageRetrofit reload that receives
 * the same progress bar, send button and text field. onPreExecute locks the input and builds the
 * call from the field's trimmed text, so the text is read before the request runs. doInBackground
 * executes the call synchronously and maps an IOException to 555. onPostExecute chooses a toast or
 * the log-out dialog from the code. On success the input stays locked until the reload ends; for
 * every other code except 401 it is unlocked here.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.CHAT.Internet;

import com.welbedex.moyproffsoyuz.Helpers.Constants;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

public class SendMessageRetrofit extends AsyncTask<Void, Integer, Integer> {
    final String LOG = "SendMessageRetrofit";
    Context context;
    ProgressBar progressBar;
    Call<String> call;
    Retrofit retrofit;
    int chatroom_id;
    EditText editText;
    ImageView send;
    String login;
    String pass;



    /**
     * The progress bar, text field and send button are used without null checks in onPreExecute
     * and onPostExecute, so all three must be non-null.
     */
    public SendMessageRetrofit(Context context,  ProgressBar progressBar,int chatroom_id, EditText editText, ImageView send) {
        this.context = context;
        this.progressBar = progressBar;
        this.chatroom_id = chatroom_id;
        this.send = send;
        this.editText = editText;
    }

    @Override
    protected void onPreExecute() {
        Log.d(LOG, "message retrofit start");
        progressBar.setVisibility(View.VISIBLE);
        // Disabling the button and the field blocks a second send, or an edit of the text, while
        // the request is in flight.
        send.setEnabled(false);
        editText.setFocusable(false);
        editText.setClickable(false);
        editText.setFocusableInTouchMode(false);
        editText.setLongClickable(false);
        pass = MyApplication.getInstance().getPrefManager().getPassword();
        login = MyApplication.getInstance().getPrefManager().getLogin();
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Log.d("editText", "editText " + String.valueOf(editText.getInputType()));
        Link request = retrofit.create(Link.class);
        // Leading and trailing whitespace is trimmed from the sent text, while the field keeps the
        // untrimmed text until the reload clears it.
        call = request.saveChatMessage(MyApplication.getInstance().getPrefManager().getPassToken(), chatroom_id,
                editText.getText().toString().trim(),
                MyApplication.getInstance().getPrefManager().getLanguage());
    }


    @Override
    protected Integer doInBackground(Void... params) {
        int answer;
        try {
            Response<String> response = call.execute();
            answer = response.code();
        } catch (IOException e) {
            e.printStackTrace();
            // 555 stands in for a failed connection, which lets onPostExecute show the internet
            // error toast instead of the server error toast.
            answer = 555;
        }
        return answer;

    }

    @Override
    protected void onPostExecute(Integer s) {
        // 200 chains the reload, 555 means the request threw, 401 opens the log-out dialog, and
        // any other code is reported as a server error.
        switch (s) {
            case 200:
                Toast.makeText(context, context.getString(R.string.messege_save), Toast.LENGTH_SHORT).show();

                // The same views are handed on so that the reload can hide the progress bar, clear
                // the field and unlock input when it completes.
                MessageRetrofit messageRetrofit = new MessageRetrofit(context, progressBar, send, editText);
                messageRetrofit.execute();
                break;

            case 555:
                Toast.makeText(context, context.getString(R.string.error_internet), Toast.LENGTH_SHORT).show();
                break;

            case 401:
                RetrofitUp.showLogOutDialog(context);
                break;
            default:
                Toast.makeText(context, context.getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                break;
        }
        // on success the reload task re-enables the input itself
        if (s != 200 && s != 401) {
            send.setEnabled(true);
            editText.setFocusable(true);
            editText.setClickable(true);
            editText.setFocusableInTouchMode(true);
            editText.setLongClickable(true);
            progressBar.setVisibility(View.GONE);
        }

    }
}
