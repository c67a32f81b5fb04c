/*
 * Asks before dialling. showCallDialog shows the number in a dialog, and its call button opens the
 * dialler with the number filled in. The user still has to press call there, because ACTION_DIAL
 * places no call by itself.
 */
package com.welbedex.moyproffsoyuz.Helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.welbedex.moyproffsoyuz.R;

/**
 * Offers to call a phone number: the dialler opens with the number filled in.
 */
public class PhoneHelper {
    private Context context;

    public PhoneHelper(Context context) {
        this.context = context;
    }

    public void showCallDialog(final String phone) {
        new AlertDialog.Builder(context)
                .setMessage(phone)
                .setPositiveButton(R.string.phone_call, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Every character but digits and '+' is stripped, e.g. "+7 (000) 12-34"
                        // becomes "+70001234". The result is then encoded so the '+' survives
                        // inside the URI.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phone.replaceAll("[^+0-9]", ""))));
                        // Needed when the context passed in is not an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(R.string.cancle, null)
                .show();
    }
}
