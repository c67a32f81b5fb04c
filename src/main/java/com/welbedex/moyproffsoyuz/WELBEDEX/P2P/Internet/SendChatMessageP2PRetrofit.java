/*
 * Sends one P2P chat message with the stored token, card id, member id and P2P id, and updates the
 * chat screen's widgets from the reply. sendMessageP2P builds the Retrofit client and enqueues the
 * call, so it returns at once while the request runs asynchronously. On Android, Retrofit delivers
 * the callbacks on the main thread, where the views may be changed. Both outcomes end the same
 * way, hiding progressBar and showing btnSendMessage.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Internet;

import com.welbedex.moyproffsoyuz.Helpers.Constants;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.entetis.JSON.P2pMessage;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.Link;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SendChatMessageP2PRetrofit {
    private Retrofit retrofit;
    private Context context;
    private Call<P2pMessage> call;
    private int member_id;
    private int p2p_id;
    private String message;
    private int card_id;
    private ProgressBar progressBar;
    private ImageView btnSendMessage;
    private EditText etMessage;

    /**
     * The three widgets are kept here and are only touched later, inside the callbacks, once the
     * reply or the failure arrives.
     */
    public SendChatMessageP2PRetrofit(int member_id, int p2p_id, String message, int card_id, Context context,
                                      ProgressBar progressBar, ImageView btnSendMessage, EditText etMessage) {
        this.context = context;
        this.member_id = member_id;
        this.p2p_id = p2p_id;
        this.message = message;
        this.card_id = card_id;
        this.progressBar = progressBar;
        this.btnSendMessage = btnSendMessage;
        this.etMessage = etMessage;
    }

    public void sendMessageP2P() {
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Link request = retrofit.create(Link.class);

        call = request.saveP2pMessage(MyApplication.getInstance().getPrefManager().getPassToken(),
                message, card_id, member_id, p2p_id);
        call.enqueue(new Callback<P2pMessage>() {
            @Override
            public void onResponse(Call<P2pMessage> call, Response<P2pMessage> response) {
                // Success needs a body and a true success flag. An error status gives no body, so
                // it behaves like a false flag: the text stays in etMessage and the
                // unavailable-member toast is shown.
                if (response.body() != null && response.body().getSuccess()) {
                    P2pMessage list = response.body();
                    etMessage.setText("");
                } else {
                    Toast.makeText(context, R.string.p2p_message_member_unavailable, Toast.LENGTH_SHORT).show();
                }
                // Runs after either branch, so the send button comes back whether or not the
                // message was accepted.
                progressBar.setVisibility(View.GONE);
                btnSendMessage.setVisibility(View.VISIBLE);
            }
            @Override
            public void onFailure(Call<P2pMessage> call, Throwable t) {
                // Logs the error and restores the send button so the user can try again.
                t.printStackTrace();
                progressBar.setVisibility(View.GONE);
                btnSendMessage.setVisibility(View.VISIBLE);
            }
        });
    }
}
