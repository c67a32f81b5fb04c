/*
 * Asks the server for the APK download address for a given OS string and passes it to
 * LoadAPKService. The request runs asynchronously. On success, the allow-update preference is
 * cleared and the service is started with the URL in the "url" extra; on any failure, a toast is
 * shown.
 */
package com.welbedex.moyproffsoyuz.internet;

import com.welbedex.moyproffsoyuz.Helpers.Constants;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoadApkRetrofit {
    Retrofit retrofit;
    Context context;


    public LoadApkRetrofit(Context context){
        this.context = context;
    }

    public void sendRequest(final String os){


        // A new Retrofit is built on every call, pointing at Constants.SERVER_URL with Gson
        // conversion.
        retrofit = new Retrofit.Builder()
                .addConverterFactory( GsonConverterFactory.create())
                .baseUrl(Constants.SERVER_URL)
                .build();

        Link request = retrofit.create(Link.class);
        Call<String> call = request.getDownloadLink(os);
        // request() only builds the OkHttp request; nothing goes over the network until enqueue.
        call.request();

        // On Android, Retrofit delivers these callbacks on the main thread, which is why they can
        // show a Toast and start a service directly.
        call.enqueue(new Callback<String>() {
            // Also called for non-2xx statuses. In that case body() is null, and an error is
            // shown instead of starting the service.
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (!response.isSuccessful()) {
                    Toast.makeText(context, context.getResources().getString(R.string.error_get_apk_url), Toast.LENGTH_LONG).show();
                    return;
                }
                String urlString = response.body();
                String url = urlString;

                // The allow-update flag is cleared here, before the download service is even
                // started.
                MyApplication.getInstance().getPrefManager().setAllowUpdate(false);
                Intent intent = new Intent(context, LoadAPKService.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                intent.putExtras(bundle);
                context.startService(intent);
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(context, context.getResources().getString(R.string.error_get_apk_url), Toast.LENGTH_LONG).show();
            }
        });
    }
}
