/*
 * Uploads a profile photo file to the server and reacts to the HTTP reply. onPreExecute, on the UI
 * thread, shows a toast, builds a Retrofit client and wraps the file as a multipart part named
 * "img". It then prepares the upload call with the stored pass token and language. doInBackground
 * runs the call synchronously and returns the status code. onPostExecute turns that code into a
 * RetrofitUp refresh, the logout dialog or an error toast.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PROFILE.Internet;

import com.welbedex.moyproffsoyuz.Helpers.Constants;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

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

public class SendProfilePhotoRetrofit extends AsyncTask<Void, Void, Integer> {

    final String TAG = "Photo";
    Retrofit retrofit;
    Context context;
    File file;
    Call<String> call;

    public SendProfilePhotoRetrofit(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    @Override
    protected void onPreExecute() {
        Toast.makeText(context, context.getString(R.string.sending_data_to_server), Toast.LENGTH_LONG).show();
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Link request = retrofit.create(Link.class);

        // file must be non-null here, because the part takes file.getName() as the uploaded file
        // name; for example avatar.jpg becomes filename avatar.jpg in the form data.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("img", file.getName(), requestFile);

        call = request.uploadUserPhoto(MyApplication.getInstance().getPrefManager().getPassToken(),
                body, MyApplication.getInstance().getPrefManager().getLanguage());
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        Response<String> response;
        Integer code;

        try {
            response = call.execute();
            code = response.code();
            Log.d(TAG, "COde -> " + code);
        } catch (IOException e) {
            Log.d(TAG, TAG + " error " + e.getMessage());
            // 555 is a local marker, not a server reply; it falls into the error toast branch of
            // onPostExecute.
            code = 555;
        }
        return code;
    }

    @Override
    protected void onPostExecute(Integer code) {
        if (code.equals(200)) {
            new RetrofitUp(context, true, true).execute();
        } else if (code.equals(401)) {
            RetrofitUp.showLogOutDialog(context);
        } else {
            Toast.makeText(context, context.getString(R.string.error_get_apk_url), Toast.LENGTH_LONG).show();
        }
    }
}
