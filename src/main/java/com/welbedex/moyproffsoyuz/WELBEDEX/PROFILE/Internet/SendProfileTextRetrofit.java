/*
 * Sends the member's edited profile text (name, patronymic, surname, phone number and description)
 * to the server and reacts to the HTTP reply. onPreExecute, on the UI thread, shows a toast,
 * builds a Retrofit client and prepares the call with the stored pass token and language.
 * doInBackground executes the call synchronously and returns the status code. onPostExecute maps
 * 200 to a RetrofitUp refresh, 401 to the logout dialog and any other code to an error toast.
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

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class SendProfileTextRetrofit extends AsyncTask<Void, Void, Integer> {

    final String TAG = "Photo";
    Retrofit retrofit;
    Context context;
    String name;
    String patronymic;
    String surname;
    String phone_no;
    String description;

    Call<String> call;

    public SendProfileTextRetrofit(Context context,
                                   String name,
                                   String patronymic,
                                   String surname,
                                   String phone_no,
                                   String description) {
        this.context = context;
        this.name = name;
        this.patronymic = patronymic;
        this.surname = surname;
        this.phone_no = phone_no;
        this.description = description;
    }

    @Override
    protected void onPreExecute() {
        Toast.makeText(context, context.getString(R.string.sending_data_to_server), Toast.LENGTH_LONG).show();
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Link request = retrofit.create(Link.class);
        // The interface receives surname, patronymic, name, which is the reverse of the
        // constructor's name, patronymic, surname order, so a change to either signature must keep
        // each value mapped to the same server field.
        call = request.setMemberDescription(MyApplication.getInstance().getPrefManager().getPassToken(),
                surname,
                patronymic,
                name,
                phone_no,
                description,
                MyApplication.getInstance().getPrefManager().getLanguage());
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        Response<String> response = null;
        // Left at 0 if execute throws IOException, so a failed request is logged below as code 0
        // and shown as the error toast.
        Integer code = 0;
        try {
            response = call.execute();
            code = response.code();
        } catch (IOException e) {
            Log.d(TAG, TAG + " error " + e.getMessage());
        }
        return code;
    }

    @Override
    protected void onPostExecute(Integer code) {
        if (code == 200) {
            new RetrofitUp(context, true, true).execute();
        } else if (code == 401) {
            RetrofitUp.showLogOutDialog(context);
        } else {
            Log.d("code", "code " + code);
            Toast.makeText(context, context.getString(R.string.error_get_apk_url), Toast.LENGTH_LONG).show();
        }
    }
}
