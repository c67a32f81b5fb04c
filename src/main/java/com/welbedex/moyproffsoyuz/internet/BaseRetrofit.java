/*
 * Fetches the full data set for the logged-in user, saves it locally key by key and then routes
 * the user by the HTTP result. onPreExecute builds the Retrofit call on the UI thread,
 * doInBackground runs it and publishes the running saved count, and onPostExecute turns the code
 * into a toast and either opens MainActivity, possibly after an update prompt, or cleans up. Code
 * 555 stands for both a connection failure and an incomplete save. Only the full constructor
 * prepares an instance for execute(), since the callbacks use the context and views the other one
 * leaves null.
 */
package com.welbedex.moyproffsoyuz.internet;

import com.welbedex.moyproffsoyuz.Helpers.Constants;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.DelAllInfoForEvent;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.Helpers.ShowProgress;
import com.welbedex.moyproffsoyuz.Helpers.VersionHelper;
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

public class BaseRetrofit extends AsyncTask<Void, Integer, Integer> {

   private Context context;
   View mProgressView, mLoginFormView;
   private Retrofit retrofit;
   private Call<MainJSON> call;
   private String login, pass;
   private List<Doc> toLoadPdf;
   private Boolean go_to_push;
   /**
    * Created in the constructor from the two views; shown in onPreExecute and hidden on every
    * failure code, while on success it stays up as MainActivity opens.
    */
   ShowProgress progress;
   TextView progressText;
   ProgressBar progressBar;
   ImageView info;

   public BaseRetrofit(View mProgressView, View mLoginFormView, Context context, Boolean go_to_push, TextView progressText, ProgressBar progressBar, ImageView info) {
      this.mProgressView = mProgressView;
      this.progressText = progressText;
      this.progressBar = progressBar;
      this.mLoginFormView = mLoginFormView;
      this.go_to_push = go_to_push;
      this.context = context;
      this.info = info;
      progress = new ShowProgress(mProgressView, mLoginFormView);
      Log.d("", "");
   }

   public BaseRetrofit() {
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
      progress.show();
      // The maximum is the total that the per-key counts must add up to, so the bar and the
      // completeness check in doInBackground share one unit.
      progressBar.setMax(DownloadHelper.MAX_UPLOAD_VALUE);
      progressBar.setProgress(0);

      retrofit = new Retrofit.Builder()
              .baseUrl(Constants.SERVER_URL)
              .addConverterFactory(GsonConverterFactory.create())
              .build();

      Link request = retrofit.create(Link.class);

      // Sends the stored pass token, the device ANDROID_ID, the token, the timestamp saved by the
      // last complete download, the app version and the language; the call is only prepared here
      // and runs in doInBackground.
      call = request.getData(MyApplication.getInstance().getPrefManager().getPassToken(), Settings.Secure.getString(context.getContentResolver(),
              Settings.Secure.ANDROID_ID), MyApplication.getInstance().getPrefManager().getToken(), MyApplication.getInstance().getPrefManager().getTimeshtamp(),
              VersionHelper.getVersion(context), MyApplication.getInstance().getPrefManager().getLanguage());
      Log.d("getToken", "getToken");
   }

   @Override
   protected void onProgressUpdate(Integer... values) {
      super.onProgressUpdate(values);
      progressBar.setProgress(values[0]);
      // Multiplies before dividing so integer division does not truncate to zero: with
      // MAX_UPLOAD_VALUE 40 and a count of 10, (10 * 100) / 40 gives 25 and the text reads "25 %",
      // whereas 10 / 40 * 100 would give 0.
      int current = (values[0] * 100) / DownloadHelper.MAX_UPLOAD_VALUE;
      progressText.setText(String.valueOf(current) + " %");
   }

   @Override
   protected Integer doInBackground(Void... params) {

      try {
         // Blocks until the response arrives, which is allowed because this runs on the background
         // thread; an IOException ends in 555 below.
         Response<MainJSON> response = call.execute();
         int code = response.code();

         if (response.code() == 200) {
            MainJSON list = response.body();
            int counter = 0;
            DownloadHelper helper = new DownloadHelper(context);
            DB db = new DB(context);
            db.open();

            MyApplication.getInstance().getPrefManager().addMemberId(list.getMember_id());

            // Each key's save returns a count that is added to the total and published at once, so
            // the bar advances one key at a time on the UI thread.
            for (int i = 0; i < DownloadHelper.keys.length; i++) {
               counter += helper.saveDataForKey(DownloadHelper.keys[i], list);
               publishProgress(counter);
            }
            db.close();
            toLoadPdf = list.getDocs();

            // The new timestamp is stored only when the counts add up exactly to MAX_UPLOAD_VALUE;
            // otherwise the result becomes 555 and the next request sends the older timestamp
            // again.
            if (counter == DownloadHelper.MAX_UPLOAD_VALUE) {
               MyApplication.getInstance().getPrefManager().addTimeshtamp(list.getTimestamp());
            } else {
               code = 555;
            }
         }
         return code;

      } catch (IOException e) {
         return 555;
      }
   }

   @Override
   protected void onPostExecute(final Integer code) {
      String answer;
      // 200 means a complete download, 555 a connection error or incomplete save, 401 a rejected
      // pass token, and any other code a server error.
      switch (code) {
         case 200:
            answer = context.getResources().getString(R.string.load_success);
            Toast.makeText(context, answer, Toast.LENGTH_LONG).show();
            boolean needUpdate = MyApplication.getInstance().getPrefManager().getNeedUpdate();
            boolean allowUpdate = MyApplication.getInstance().getPrefManager().getAllowUpdate();

            // Both branches open MainActivity with go_to_push. The first asks about the update first.
            if (needUpdate && allowUpdate) {
               getDialogUpdateApp();
            } else {
               Intent intent = new Intent(context, MainActivity.class);
               intent.putExtra("go_to_push", go_to_push);
               context.startActivity(intent);
            }
            break;
         case 555: //ошибка соединения с сервером
            progress.hide();
            info.setVisibility(View.VISIBLE);
            answer = context.getResources().getString(R.string.error_internet);
            Toast.makeText(context, answer, Toast.LENGTH_LONG).show();
            break;
         case 401:
            progress.hide();
            // Wipes the saved event data and every shown notification and blanks the pass token,
            // so the next request carries an empty pass token.
            DB db = new DB(context);
            new DelAllInfoForEvent(context, db);
            db.close();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
            MyApplication.getInstance().getPrefManager().addPassToken("");
            info.setVisibility(View.VISIBLE);
            if (MyApplication.getInstance().getPrefManager().getLogin().equals("guest")) {
               answer = context.getResources().getString(R.string.guest_not_available);

            } else {
               answer = context.getResources().getString(R.string.error_autorisation);
            }
            Toast.makeText(context, answer, Toast.LENGTH_LONG).show();
            break;
         default:
            progress.hide();
            answer = context.getResources().getString(R.string.error_server);
            Toast.makeText(context, answer, Toast.LENGTH_LONG).show();
      }
   }

   private void goToTheNextWitoutUpdate() {
      MyApplication.getInstance().getPrefManager().setAllowUpdate(false);
      Intent intent = new Intent(context, MainActivity.class);
      intent.putExtra("go_to_push", go_to_push);
      context.startActivity(intent);
   }

   /**
    * The dialog cannot be dismissed without a choice: OK starts downloading the new APK and opens
    * MainActivity, while the negative button sets allowUpdate to false, so onPostExecute skips the
    * prompt while that flag stays false, and then opens MainActivity.
    */
   private void getDialogUpdateApp() {
      AlertDialog.Builder builder = new AlertDialog.Builder(context);

      builder.setMessage(context.getString(R.string.upload_new_version))
              .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int id) {
                    new LoadApkRetrofit(context).sendRequest("android"); //загружаем apk.
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("go_to_push", go_to_push);
                    context.startActivity(intent);
                 }
              })
              .setNegativeButton(context.getString(R.string.undo), new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int id) {
                    MyApplication.getInstance().getPrefManager().setAllowUpdate(false);
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("go_to_push", go_to_push);
                    context.startActivity(intent);
                 }
              });
      builder.setCancelable(false);

      // show() throws BadTokenException when the context's window is no longer valid; it is only
      // logged, so then no dialog appears and MainActivity is not opened.
      try {
         builder.create().show();
      } catch (WindowManager.BadTokenException e) {
         e.printStackTrace();
      }
   }
}
