/*
 * Runs one data-sync request off the UI thread, then updates whichever widgets it was given.
 * onPreExecute adds the task to MainActivity.asyncTaskArrayList, reads the stored credentials and
 * last timestamp, and builds the Retrofit call. doInBackground executes the call and saves each
 * DownloadHelper key from the response. onPostExecute, or onCancelled instead, removes the task
 * from the list and notifies ASYNC_TASK_URI observers once the list is empty. The result code then
 * chooses a toast, a logout dialog on 401, an update offer, a MainActivity restart when the event
 * changed, or a back-stack pop after a photo update. The constructors differ mainly in which
 * optional widgets and flags they set, and onPostExecute skips any widget left null.
 */
package com.welbedex.moyproffsoyuz.internet;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.WELBEDEX.MAIN.Model.ModelMain;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.DelAllInfoForEvent;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.VersionHelper;
import com.welbedex.moyproffsoyuz.LoginActivity;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.ObjectsJSON.Doc;
import com.welbedex.moyproffsoyuz.ObjectsJSON.MainJSON;
import com.welbedex.moyproffsoyuz.R;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUp extends AsyncTask<Void, Integer, Integer> {
    /**
     * Notified only when the last registered task leaves MainActivity.asyncTaskArrayList, so
     * observers learn that every running sync has ended, not that one has.
     */
    public static final Uri ASYNC_TASK_URI  = Uri.parse("content://app.welbedex.comnews/databases/mydb/retrofit_up");
    Retrofit retrofit;
    String token;
    String timestamp;
    int event_id;
    Call<MainJSON> call;
    FragmentManager fragmentManager;
    Context context;
    List<Doc> toLoadPdf;
    ProgressDialog progressDialog;
    ProgressBar progressPush;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Non-null by default, so the equals call in onPostExecute cannot throw when a constructor
     * without this argument is used.
     */
    String fromPhoto = "";
    /**
     * Defaults to true; only the two application-context constructors can turn the result toast
     * off.
     */
    boolean show_toast = true;
    boolean renderProfile = false;
    /**
     * Zero means no section to mark; onPostExecute calls addIS_NEW_IN_SECTION only for a non-zero
     * id.
     */
    private int section_id = 0;

    public RetrofitUp(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    public RetrofitUp(Context context, FragmentManager fragmentManager, ProgressBar progressPush, RecyclerView recyclerView) {
        this.context = context;
        this.progressPush = progressPush;
        this.recyclerView = recyclerView;
        this.fragmentManager = fragmentManager;
    }

    /**
     * The dialog is made non-cancelable so it stays up until onPostExecute dismisses it. These
     * constructors dereference it, so passing a null dialog throws a NullPointerException.
     */
    public RetrofitUp(Context context, FragmentManager fragmentManager, ProgressDialog progressDialog) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.progressDialog = progressDialog;
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
    }

    public RetrofitUp(SwipeRefreshLayout swipeRefreshLayout, Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public RetrofitUp(Context context, FragmentManager fragmentManager, ProgressDialog progressDialog, String fromPhoto) {
        this.context = context;
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.progressDialog = progressDialog;
        this.fromPhoto = fromPhoto;
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
    }

    public RetrofitUp(int section_id, Context context, FragmentManager fragmentManager, ProgressDialog progressDialog, String fromPhoto) {
        this.context = context;
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.progressDialog = progressDialog;
        this.fromPhoto = fromPhoto;
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.section_id = section_id;
    }

    /**
     * No fragmentManager is set here, so onPostExecute never restarts MainActivity for a changed
     * event when this constructor is used.
     */
    public RetrofitUp(Context applicationContext, boolean show_toast) {
        this.context=applicationContext;
        this.show_toast=show_toast;
    }


    public RetrofitUp(Context applicationContext, boolean show_toast, boolean renderProfile) {
        this.context=applicationContext;
        this.show_toast=show_toast;
        this.renderProfile=renderProfile;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before any background work. This lets showLogOutDialog's cancel
        // loop reach the task, and the empty-list check in onPostExecute and onCancelled count it.
        MainActivity.asyncTaskArrayList.add(this);
        timestamp = MyApplication.getInstance().getPrefManager().getTimeshtamp();
        event_id = MyApplication.getInstance().getPrefManager().getEvent_id();
        token = MyApplication.getInstance().getPrefManager().getToken();
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Link request = retrofit.create(Link.class);
        // The call is only prepared here, with the pass token, ANDROID_ID, token, last timestamp,
        // app version and language. doInBackground just executes it.
        call = request.getData(MyApplication.getInstance().getPrefManager().getPassToken(),Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID), token, timestamp,VersionHelper.getVersion(context),MyApplication.getInstance().getPrefManager().getLanguage());
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        // 555 is a local code, not an HTTP status. It stands for a network failure or an
        // incomplete save, and onPostExecute maps it to error_internet.
        int responseCode = 555;
        try {
            Response<MainJSON> response = call.execute();
            responseCode = response.code();

            if (response.code() == 200) {
                MainJSON mainJSON = response.body();
                int count = 0;
                DownloadHelper downloadHelper = new DownloadHelper(context);
                // The counts returned for all keys are summed. The cancellation check between keys
                // can stop the loop early, and then the sum falls short of the full total.
                for (int i = 0; i < DownloadHelper.keys.length; i++) {
                    count = count + downloadHelper.saveDataForKey(downloadHelper.keys[i], mainJSON);
                    if (isCancelled()) break;
                }
                if (!isCancelled()) {
                    toLoadPdf = mainJSON.getDocs();
                }
                // The new server timestamp is stored only when every key saved its full share.
                // Otherwise the old timestamp is kept, so the next sync asks for the same data
                // again, and the result becomes 555 even though HTTP returned 200.
                if (count == DownloadHelper.MAX_UPLOAD_VALUE) {
                    MyApplication.getInstance().getPrefManager().addTimeshtamp(mainJSON.getTimestamp());

                } else {
                    responseCode = 555;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException from execute or from saving ends the task with 555 and leaves the
            // stored timestamp unchanged.
            return 555;

        }
        return responseCode;
    }


    @Override
    protected void onCancelled() {
        super.onCancelled();
        MainActivity.asyncTaskArrayList.remove(this);
        if (MainActivity.asyncTaskArrayList.size() == 0)
            context.getContentResolver().notifyChange(ASYNC_TASK_URI, null);
    }

    @Override
    protected void onPostExecute(Integer result) {
        // The widgets are reset before the result is examined, so the progress indicators stop
        // whatever code came back.
        if (progressPush != null)
            progressPush.setVisibility(View.GONE);
        if (recyclerView != null)
            recyclerView.setVisibility(View.VISIBLE);
        MainActivity.asyncTaskArrayList.remove(this);
        if (MainActivity.asyncTaskArrayList.size() == 0)
            context.getContentResolver().notifyChange(ASYNC_TASK_URI, null);
        if (progressDialog != null)
            progressDialog.dismiss();
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
        String answer = "";
        // 401 sets no message text. It clears the pass token and opens the logout dialog, which
        // sends the user to LoginActivity.
        switch (result) {
            case 200:
                answer = context.getResources().getString(R.string.load_success);
                break;
            case 555:
                answer = context.getResources().getString(R.string.error_internet);
                break;
            case 401:
                MyApplication.getInstance().getPrefManager().addPassToken("");
                showLogOutDialog(context);
                break;
            default:
                answer = context.getResources().getString(R.string.error_server);
        }
        if (show_toast) {
            Toast.makeText(context,answer , Toast.LENGTH_LONG).show();
        }
        // The update offer appears only after a successful sync, and only while both preference
        // flags are true. Declining clears the allow flag.
        if (result == 200) {
            if (renderProfile){
                MainActivity.RenderNavMemu(context);
            }
            boolean isNeedUpdate = MyApplication.getInstance().getPrefManager().getNeedUpdate();
            boolean isAllowUpdate = MyApplication.getInstance().getPrefManager().getAllowUpdate();
            if (isNeedUpdate && isAllowUpdate) {
                getDialogLoadNewApp();
            }
        }


        //Check event for change
        try {
            boolean eventWasChanged = MyApplication.getInstance().getPrefManager().getEventWasChanged();
            // The changed flag is cleared before the restart so the next sync does not restart
            // again. The cleared task means MainActivity starts fresh for the event.
            if ((MyApplication.getInstance().getPrefManager().getEvent_id() == 0 || eventWasChanged) && fragmentManager != null) {
                MyApplication.getInstance().getPrefManager().setEventWasChanged(false);
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        try {
            // This path runs only for the photo-update constructors. It shows the back button,
            // clears the section's new marker when section_id is non-zero, and pops the back
            // stack. An IllegalStateException here is caught and logged.
            if (fromPhoto.equals(Constants.UPDATE_FROM_PHOTO)) {

                MainActivity.btn_back.setVisibility(View.VISIBLE);
                if (section_id!=0)
                    new ModelMain().addIS_NEW_IN_SECTION(section_id, 0,context,DB.mDB);
                fragmentManager.popBackStack();



            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        DB db = new DB(context);
        db.close();
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. OK starts the APK download through
     * LoadApkRetrofit, and the other button clears the allow flag so the offer does not come back.
     */
    private void getDialogLoadNewApp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.upload_new_version))
                .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new LoadApkRetrofit(context).sendRequest("android");
                    }
                })
                .setNegativeButton(context.getString(R.string.undo), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        MyApplication.getInstance().getPrefManager().setAllowUpdate(false);
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Static, so it can also be called without a RetrofitUp instance. OK cancels every registered
     * task, deletes the event data through DelAllInfoForEvent, clears all notifications and opens
     * LoginActivity in a new task.
     */
    public static void showLogOutDialog(final Context context) {
        MyApplication.getInstance().getPrefManager().addPassToken("");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.authorization_error))
                .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        for (int i = 0; i < MainActivity.asyncTaskArrayList.size(); i++){
                            MainActivity.asyncTaskArrayList.get(i).cancel(true);
                        }
                        DB db = new DB(context);
                        new DelAllInfoForEvent(context, db);
                        db.close();
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancelAll();
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
