/*
 * Receives Firebase Cloud Messaging tokens and data messages. A new token is saved through the
 * preference manager. An incoming "message" is used only when a password is stored. If the app is
 * in the foreground and an activity is known, it shows a blocking dialog on the UI thread. Its
 * "go" button opens push history in MainActivity, and its cancel button starts a RetrofitUp
 * refresh. In every other case, and whenever the dialog fails, a RetrofitUp refresh runs and a
 * system notification that opens LoginActivity is posted.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PUSH;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Button;

import com.welbedex.moyproffsoyuz.WELBEDEX.PUSHHISTORY.Fragments.PushHistoryFragment;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.isAppIsInBackground;
import com.welbedex.moyproffsoyuz.LoginActivity;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.RetrofitUp;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseService extends FirebaseMessagingService {


    /**
     * Set on each sendNotification call; neither field is read anywhere else.
     */
    int resoursSmallIcon;
    int resourssetLargeIcon;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("Alpha","new token received");
        // The token is only stored locally here; nothing else happens on a new token.
        MyApplication.getInstance().getPrefManager().addToken(token);


    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d("Alpha","MESSAGE "+remoteMessage.getData().toString());
        // Only the "message" entry of the data payload is used; if that key is absent, null is
        // passed on.
        handlePushMessage(remoteMessage.getData().get("message"));

    }

    public void handlePushMessage(String message)
    {

        final String finalMessage=message;
        // When this check fails, the message is dropped, with no refresh and no notification.
        if (!MyApplication.getInstance().getPrefManager().getPassword().equals(""))//если авторизован
        {
            if (!isAppIsInBackground.isAppIsInBackground(getApplicationContext())) //Если активно приложения
            {
                if(MyApplication.currentActivity()!=null)//Если понятно какая активити
                {
                    // The background thread only rereads the current activity and posts the dialog
                    // work to that activity's UI thread.
                    new Thread() {
                        public void run() {
                            final Activity activity = MyApplication.currentActivity();
                            // Checked again because the activity can go away between the outer
                            // check and this thread running; the fallback matches the background
                            // path.
                            if (activity == null) {
                                new RetrofitUp(getApplicationContext(),false).execute();
                                sendNotification(finalMessage);
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Any exception while building or showing the dialog is
                                    // logged and a system notification is posted instead.
                                    try {

                                        // Uses currentActivity() read again, which may differ from
                                        // the activity whose UI thread runs this code.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(MyApplication.currentActivity());
                                        builder.setMessage(finalMessage);
                                        builder.setTitle(getString(R.string.new_notification));
                                        builder.setPositiveButton(getString(R.string.go),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {

                                                        try {
                                                            // Matches by class name, so only MainActivity swaps
                                                            // in the push history fragment; elsewhere the button
                                                            // just closes the dialog.
                                                            if (MyApplication.currentActivity().getClass().getName().equals(MainActivity.class.getName())) {

                                                                ((FragmentActivity) MyApplication.currentActivity()).getSupportFragmentManager().beginTransaction()
                                                                        .replace(R.id.contentMain, PushHistoryFragment.newInstance(getResources().getString(R.string.title_push_history), MainActivity.Id_pushHistory, getResources().getString(R.string.description_push_history), true))
                                                                        .addToBackStack("myStack").commitAllowingStateLoss();

                                                            }
                                                        }
                                                        catch (IllegalStateException e)
                                                        {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                });
                                        builder.setNegativeButton(
                                                getString(R.string.cancle),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.dismiss();
                                                        // This button triggers a refresh with the fragment
                                                        // manager, which requires the current activity to be
                                                        // a FragmentActivity; the "go" button does not
                                                        // trigger a refresh.
                                                        new RetrofitUp(getApplicationContext(),((FragmentActivity) MyApplication.currentActivity()).getSupportFragmentManager()).execute();
                                                    }
                                                });
                                        AlertDialog alertDialog = builder.create();
                                        // Together with the next line, this means only the two
                                        // buttons can close the dialog.
                                        alertDialog.setCancelable(false);
                                        alertDialog.setCanceledOnTouchOutside(false);

                                        alertDialog.show();

                                        // getButton is read after show() because the buttons do
                                        // not exist before the dialog is created.
                                        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                                        positiveButton.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));
                                        negativeButton.setTextColor(Color.parseColor(MyApplication.getInstance().getPrefManager().getColorSeconderyText()));

                                    }
                                    catch (Exception e)
                                    {
                                        Log.e("Alpha", "push dialog failed", e);
                                        sendNotification(finalMessage);
                                    }
                                }
                            });


                        }
                    }.start();
                }
                else //Если не понятно какая активити
                {
                    // With no known activity, the same refresh-and-notify fallback as the
                    // background case is used.
                    new RetrofitUp(getApplicationContext(),false).execute();
                    sendNotification(message);
                }

            }
            else
            {
                new RetrofitUp(getApplicationContext(),false).execute();
                sendNotification(message);

            }
        }


    }

    private void sendNotification(String messageL) {

        // Tapping the notification opens LoginActivity with the go_to_push extra; CLEAR_TOP
        // removes any activities above an existing LoginActivity.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("go_to_push",true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A time-based request code keeps PendingIntents distinct, so FLAG_UPDATE_CURRENT does not
        // overwrite the extras of an earlier notification's intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis()  /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        resoursSmallIcon=R.mipmap.demo_android;
        resourssetLargeIcon=R.mipmap.demo_android;


        String CHANNEL_ID = "push notification";
        NotificationCompat.Builder noBuilder = new NotificationCompat.Builder(this,CHANNEL_ID)
                .setSmallIcon(resoursSmallIcon)
                .setContentText(messageL)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),resourssetLargeIcon))
                .setContentTitle(getResources().getString(R.string.app_name))
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageL))
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // From API 26 onward, notifications need an existing channel; creating one with the same
        // id again on each call is allowed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel (CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Notification about push");
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.enableVibration(false);
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
        }


        // The time-based id gives each push its own entry instead of replacing the previous
        // notification.
        notificationManager.notify((int) System.currentTimeMillis() /* ID of notification */, noBuilder.build());

    }


}
