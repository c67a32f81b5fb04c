package com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.Internet;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.WELBEDEX.MULTI_VOTING.Internet.MultiVotingRetrofit;
import com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.View.ViewVotingRecycler;
import com.welbedex.moyproffsoyuz.internet.Link;

/**
 * Sends a single-choice vote result (recordVotesResults). Showing the dialog, reading the answer
 * and the outcome (toast, reload and leaving the voting on success) are those of the multi-vote
 * task; only the request differs.
 */
public class VoteRetrofit extends MultiVotingRetrofit {

    String content;

    public VoteRetrofit(Context context, String result, FragmentManager fragmentManager, ViewVotingRecycler view, int voting_id) {
        super(context, result, fragmentManager, voting_id);
        this.content = result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Link.sendVote takes the same fields as sendMultyVote.
        call = retrofit.create(Link.class).sendVote(MyApplication.getInstance().getPrefManager().getPassToken(), content,
                MyApplication.getInstance().getPrefManager().getToken(), MyApplication.getInstance().getPrefManager().getLanguage());
    }

    /**
     * The "sending data" dialog, not cancellable; the caller shows and dismisses it.
     */
    public static ProgressDialog getDialog(Context context) {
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
