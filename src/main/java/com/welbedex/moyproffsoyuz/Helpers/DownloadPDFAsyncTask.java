package com.welbedex.moyproffsoyuz.Helpers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.R;

/**
 * Saves a document from its URL into the device's Downloads folder under the given file name,
 * then tells the user whether it worked.
 */
public class DownloadPDFAsyncTask extends AsyncTask<Void, Void, Integer> {
    private Context context;
    private String name;
    private String url;

    public DownloadPDFAsyncTask(Context context, String name, String url) {
        this.context = context;
        this.name = name;
        this.url = url;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        return new PDFLoader().LoadPDFCacheDir(name, url, dir);
    }

    @Override
    protected void onPostExecute(Integer result) {
        Toast.makeText(context, result == 1 ? R.string.doc_saved : R.string.download_error, Toast.LENGTH_LONG).show();
    }
}
