/*
 * Downloads weather updates from the server with Retrofit and writes them into the local database.
 * onPreExecute adds the task to MainActivity.asyncTaskArrayList and builds the call.
 * doInBackground runs the call synchronously, replaces the stored content, and returns the HTTP
 * code, or 555 on an I/O or null failure. onPostExecute or onCancelled removes the task from the
 * list and notifies WEATHER_ASYNC_TASK_URI when the list becomes empty. onPostExecute also shows a
 * result toast.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.Internet;

import com.welbedex.moyproffsoyuz.Helpers.Constants;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.Internet.Object.Item;
import com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.Internet.Object.WeatherUpdate;
import com.welbedex.moyproffsoyuz.WELBEDEX.WEATHER.Model.ModelWeather;
import com.welbedex.moyproffsoyuz.Helpers.DB;
import com.welbedex.moyproffsoyuz.Helpers.DelAllInfoForEvent;
import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;
import com.welbedex.moyproffsoyuz.internet.DownloadHelper;
import com.welbedex.moyproffsoyuz.internet.Link;
import com.welbedex.moyproffsoyuz.internet.RetrofitUp;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WeatherRetrofit extends AsyncTask<Void, Integer,Integer> {

    Call<WeatherUpdate>call;
    Retrofit retrofit;
    ProgressDialog progressDialog;
    Context context;
    FragmentManager fragmentManager;
    SwipeRefreshLayout swipeRefreshLayout;
    String timestamp;
    int event_id;

    /**
     * This URI is notified when the last task in MainActivity.asyncTaskArrayList finishes, so an
     * observer registered on it learns that every tracked download has ended.
     */
    public static final Uri WEATHER_ASYNC_TASK_URI = Uri.parse("content://app.welbedex.comnews/databases/mydb/retrofit_up");

    public WeatherRetrofit(SwipeRefreshLayout swipeRefreshLayout, Context context, FragmentManager fragmentManager){
        this.context=context;
        this.fragmentManager=fragmentManager;
        this.swipeRefreshLayout=swipeRefreshLayout;
    }

    @Override
    protected void onPreExecute() {
        MainActivity.asyncTaskArrayList.add(this);
        timestamp= MyApplication.getInstance().getPrefManager().getTimeshtamp();
        event_id=MyApplication.getInstance().getPrefManager().getEvent_id();
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Link request=retrofit.create(Link.class);
        // The request sends the pass token, the stored weather timestamp and the language. After a
        // 200 response, doInBackground replaces that timestamp with the response's updatedAt.
        call=request.getWeather(MyApplication.getInstance().getPrefManager().getPassToken(),MyApplication.getInstance().getPrefManager().getTimeshtamp_Weather(), MyApplication.getInstance().getPrefManager().getLanguage());

    }

    @Override
    protected Integer doInBackground(Void... params) {
        Integer ret_code;
        try{
            // execute() blocks, which is allowed here because this method runs on a background
            // thread.
            Response<WeatherUpdate> response= call.execute();

            ret_code=response.code();
            // Only a 200 response body is processed. Any other code is returned unchanged for
            // onPostExecute to show.
            if (response.code()==200){
                WeatherUpdate weatherUpdate=response.body();
                ArrayList<Item> items = (ArrayList<Item>) weatherUpdate.getItems();
                if (items != null) {
                    ModelWeather modelWeather = new ModelWeather();
                    // Old content is deleted only when the response has items, so an empty list
                    // keeps the cached forecast. A null items list skips all writes, but the
                    // timestamp below is still stored.
                    if (items.size() > 0) {
                        modelWeather.delWeatherContent(context, DB.mDB);
                    }

                    for (int i = 0; i < items.size(); i++) {
                        // For an item that is not deleted, the location row is written first. Then
                        // each day adds up to three content rows, for morning (get9), day (get15)
                        // and evening (get21), with sort values 1, 2 and 3. For example, a day
                        // with only get15 and get21 gives two rows, sorted 2 and 3.
                        if (items.get(i).getDeleted() == 0) {
                            modelWeather.addWeather(items.get(i).getId(), items.get(i).getSectionId(), items.get(i).getSort(), items.get(i).getName(), items.get(i).getLatitude(), items.get(i).getLongue(), context, DB.mDB);
                            for (int j = 0; j < items.get(i).getData().size(); j++) {
                                //утро
                                if (items.get(i).getData().get(j).getContent().get9() != null) {
                                    modelWeather.addWeatherContent(items.get(i).getId(),
                                            context.getString(R.string.morning), items.get(i).getData().get(j).getContent().get9().getTemperature(), items.get(i).getData().get(j).getContent().get9().getWindSpeed(), items.get(i).getData().get(j).getDate(), items.get(i).getData().get(j).getContent().get9().getIcon(), 1, context, DB.mDB);
                                }
                                //день
                                if (items.get(i).getData().get(j).getContent().get15() != null) {
                                    modelWeather.addWeatherContent(items.get(i).getId(),
                                            context.getString(R.string.dinner), items.get(i).getData().get(j).getContent().get15().getTemperature(), items.get(i).getData().get(j).getContent().get15().getWindSpeed(), items.get(i).getData().get(j).getDate(), items.get(i).getData().get(j).getContent().get15().getIcon(), 2, context, DB.mDB);
                                }
                                //вечер
                                if (items.get(i).getData().get(j).getContent().get21() != null) {
                                    modelWeather.addWeatherContent(items.get(i).getId(),
                                            context.getString(R.string.evning), items.get(i).getData().get(j).getContent().get21().getTemperature(), items.get(i).getData().get(j).getContent().get21().getWindSpeed(), items.get(i).getData().get(j).getDate(), items.get(i).getData().get(j).getContent().get21().getIcon(), 3, context, DB.mDB);
                                }
                            }
                        }
                        //если удалено
                        else {
                            // A deleted item is removed from the "weather" table through a
                            // separate DB connection, which is closed right away.
                            DB db = new DB(context);
                            db.delRec(items.get(i).getId(), "weather", context);
                            db.close();
                        }
                    }
                    if (items.size() > 0) {
                        // The notification is sent once, after all writes, so presenters
                        // subscribed to WEATHER_OBSERVER_URI reload complete data.
                        context.getContentResolver().notifyChange(DownloadHelper.WEATHER_OBSERVER_URI,null);
                    }
                }
                // The new weather timestamp is stored only after every item is written.
                MyApplication.getInstance().getPrefManager().addTimeshtamp_Weather(weatherUpdate.getUpdatedAt());
            }
        } catch (IOException | NullPointerException e) {
            // 555 is this task's own code for a network IOException or a NullPointerException, for
            // example from a null body. onPostExecute shows it as the internet error message.
            ret_code=555;
            e.printStackTrace();
        }
        return ret_code;
    }

    @Override
    protected void onCancelled() {
        // A cancelled task never reaches onPostExecute, so the list removal and the last-task
        // notification happen here instead.
        super.onCancelled();
        MainActivity.asyncTaskArrayList.remove(this);
        if (MainActivity.asyncTaskArrayList.size()==0) {
            context.getContentResolver().notifyChange(WeatherRetrofit.WEATHER_ASYNC_TASK_URI, null);
        }
    }

    @Override
    protected void onPostExecute(Integer ret_code) {
        String answer;
        // For 401 this branch only shows the logout dialog. The steps below run for every other
        // code.
        if (ret_code.equals(401)){
            RetrofitUp.showLogOutDialog(context);
        }
        else {
            MainActivity.asyncTaskArrayList.remove(this);
            if (MainActivity.asyncTaskArrayList.size()==0){
                context.getContentResolver().notifyChange(WeatherRetrofit.WEATHER_ASYNC_TASK_URI,null);
            }
            if (progressDialog!=null){
                progressDialog.dismiss();
            }
            if (swipeRefreshLayout!=null){
                swipeRefreshLayout.setRefreshing(false);
            }
            // 200 shows the success text and 555 the internet error. Any other code, such as 404
            // or 500, shows the server error text.
            switch (ret_code) {
                case 200:
                    answer = context.getString(R.string.load_success);
                    break;
                case 555:
                    answer = context.getString(R.string.error_internet);
                    break;
                case 401:
                    answer = context.getString(R.string.error_autorisation);
                    DB db = new DB(context);
                    new DelAllInfoForEvent(context, db);
                    db.close();
                    Activity activity = (Activity) context;
                    activity.finish();
                    break;
                default:
                    answer = context.getString(R.string.error_server);
                    break;
            }
            Toast.makeText(context, answer, Toast.LENGTH_LONG).show();
        }
    }
}
