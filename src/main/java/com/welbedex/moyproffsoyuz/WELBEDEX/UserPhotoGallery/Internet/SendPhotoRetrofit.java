/*
 * Uploads one image file to the server in the background while a non-cancelable progress dialog is
 * shown, then reacts to the HTTP status on the UI thread. onPreExecute builds the Retrofit call on
 * the main thread, doInBackground executes it synchronously and picks the message to show, and
 * onPostExecute decides between a follow-up refresh, popping the back stack and a logout dialog.
 * The fragment manager is held in a static field, so each new instance replaces the one that
 * earlier instances will use.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.Internet;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.WELBEDEX.UserPhotoGallery.Model.ModelUserGallery;
import com.welbedex.moyproffsoyuz.WELBEDEX.VOTING.Internet.VoteRetrofit;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.Link;
import com.welbedex.moyproffsoyuz.internet.RetrofitUp;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class SendPhotoRetrofit extends AsyncTask<Void, Void, Integer> {
    Context context;
    ProgressDialog progressDialog;
    Retrofit retrofit;
    File file;
    String result;
    Call<String> call;
    int tab_id;
    String name;
    int section_id;
    /**
     * Static and shared by all instances; every constructor call overwrites it, and onPostExecute
     * reads whatever value is current when it runs.
     */
    public static FragmentManager fragmentManager;

    public SendPhotoRetrofit(int section_id, Context context, File file, int tab_id, FragmentManager fragmentManager, String name) {
        this.context = context;
        this.file = file;
        this.tab_id = tab_id;
        this.name = name;
        progressDialog = VoteRetrofit.getDialog(context);
        SendPhotoRetrofit.fragmentManager = fragmentManager;
        this.section_id = section_id;
    }


    @Override
    protected void onPreExecute() {
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Link request = retrofit.create(Link.class);
        // The whole file becomes the body of a part named "img", sent under the file's own name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("img", file.getName(), requestFile);
        // The call is only prepared here; AsyncTask runs onPreExecute before doInBackground, so
        // call is set by the time it is executed.
        call = request.uploadPhoto(MyApplication.getInstance().getPrefManager().getPassToken(), tab_id, name, body, MyApplication.getInstance().getPrefManager().getLanguage());
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Stays 0 when execute throws IOException, so onPostExecute takes its final branch and
        // shows the no-internet text.
        Integer code = 0;
        try {
            Response<String> response = call.execute();
            code = response.code();
            // Only exactly 200 counts as success; any other status, for example 201 or 500, gets
            // the server-error text.
            if (code.equals(200)) {
                result = context.getResources().getString(R.string.successfully_after_moderation);
            } else {
                result = context.getString(R.string.error_server);
            }
        } catch (IOException e) {
            result = context.getResources().getString(R.string.no_internet);
        }

        return code;
    }

    @Override
    protected void onPostExecute(Integer code) {
        ModelUserGallery modelUserGallery = new ModelUserGallery();

        // With auto_moder 1 and a 200 response, the still-open dialog is handed to RetrofitUp
        // instead of being dismissed here; getAutoModer returns 0 for an unknown tab, so such
        // uploads fall to the next branch.
        if (modelUserGallery.getAutoModer(context, tab_id, DB.mDB) == 1 && code.equals(200)) {
            new RetrofitUp(section_id, context, fragmentManager, progressDialog, Constants.UPDATE_FROM_PHOTO).execute();
        } else if (code.equals(200)) {
            progressDialog.dismiss();
            fragmentManager.popBackStack();

            Toast toast = Toast.makeText(context, result, Toast.LENGTH_LONG);
            toast.show();
        } else if (code.equals(401)) {
            progressDialog.dismiss();
            RetrofitUp.showLogOutDialog(context);
        } else {
            Toast toast = Toast.makeText(context, result, Toast.LENGTH_LONG);
            toast.show();
            progressDialog.dismiss();
            // The pop is queued on the main looper, so it runs only after onPostExecute has
            // returned and the toast and dismissal have been issued.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    fragmentManager.popBackStack();
                }
            });
        }
    }
}
