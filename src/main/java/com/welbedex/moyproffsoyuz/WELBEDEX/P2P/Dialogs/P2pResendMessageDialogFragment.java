/*
 * Builds a two-button dialog for one stored P2P message and, on confirm, resends it from the local
 * database. The message id comes from the fragment arguments. resend checks the connection, then
 * joins the message to its chat row to get the partner's member id, the chat id, the text and the
 * card id. It starts SendMessageP2PRetrofit with these values and deletes the local row only when
 * that task reports 200.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.MyPreferenceManager;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Adaptors.MessageListP2PAdapter;
import com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Internet.SendMessageP2PRetrofit;

import static com.welbedex.moyproffsoyuz.WELBEDEX.P2P.Model.ModelP2P.*;

/**
 * Offers to send again a P2P message that was stored locally while offline (its _id is the device
 * time in seconds, KEY_RESEND_P2P_ID). Resending posts it to its chat's partner; once the server has
 * taken it, the local copy is dropped and the server's copy arrives through the next sync.
 */
public class P2pResendMessageDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fragment must be created with an arguments bundle. getInt returns 0 when
        // KEY_RESEND_P2P_ID is missing from it.
        final int messageId = getArguments().getInt(MessageListP2PAdapter.KEY_RESEND_P2P_ID);
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.p2p_resend_message)
                .setPositiveButton(R.string.p2p_resend, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity is read at click time and serves as the context for the
                        // connection check, the database, the toast and the network task.
                        resend(getActivity(), messageId);
                    }
                })
                .setNegativeButton(R.string.p2p_cancel, null)
                .create();
    }

    private static void resend(final Context context, final int messageId) {
        // When offline, the check runs before anything is opened. The dialog still closes and the
        // stored message stays, so it can be offered again.
        if (!MyPreferenceManager.isInternetConnected(context)) {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        SQLiteDatabase db = context.openOrCreateDatabase("mydb", Context.MODE_PRIVATE, null);
        // Columns come back in the order member id, chat id, text, card id, and map by index 0 to
        // 3 onto the constructor below. The message id is bound as a parameter, not pasted into
        // the SQL.
        Cursor cursor = db.rawQuery("SELECT " + DB_TABLE_P2PS + "." + COLUMN_MEMBER_ID_P2PS + ", "
                + COLUMN_P2P_ID_P2P_MESSAGE + ", " + COLUMN_MESSAGE_P2P_MESSAGE + ", " + COLUMN_CARD_ID_P2P_MESSAGE
                + " FROM " + DB_TABLE_P2P_MESSAGE + " INNER JOIN " + DB_TABLE_P2PS + " ON " + DB_TABLE_P2PS + "." + COLUMN_ID_P2PS
                + " = " + COLUMN_P2P_ID_P2P_MESSAGE + " WHERE " + DB_TABLE_P2P_MESSAGE + "." + COLUMN_ID_P2P_MESSAGE + " = ?",
                new String[]{String.valueOf(messageId)});
        // No matching row, such as a message already deleted or a chat row missing from the join,
        // means nothing is sent and no feedback is shown.
        if (cursor.moveToFirst()) {
            new SendMessageP2PRetrofit(cursor.getInt(0), cursor.getInt(1), cursor.getString(2),
                    cursor.getInt(3), context) {
                @Override
                protected void onPostExecute(Integer code) {
                    super.onPostExecute(code);
                    // Any code other than 200 keeps the local row, so the resend can be tried
                    // again.
                    if (code == 200) {
                        new DB(context).delRec(messageId, DB_TABLE_P2P_MESSAGE, context);
                    }
                }
            }.execute();
        }
        // All four values were read out of the cursor as constructor arguments before execute, so
        // closing the cursor and database here does not affect the running task.
        cursor.close();
        db.close();
    }
}
