/*
 * Downloads a PDF into a fixed folder under the app's internal files directory while a progress
 * view is shown, then signals that the file is ready. onPreExecute shows the progress view and
 * sets ActivityShowPdf.show_progres. doInBackground saves the file under the last segment of the
 * URL. onPostExecute clears the flag, then either notifies observers of Constants.PDF or shows an
 * error and finishes the activity. A static helper checks connectivity with a single ping.
 */
package com.welbedex.moyproffsoyuz.internet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.WELBEDEX.PDF.Activity.ActivityShowPdf;
import com.welbedex.moyproffsoyuz.Helpers.Constants;
import com.welbedex.moyproffsoyuz.MainActivity;
import com.welbedex.moyproffsoyuz.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class LoadPDFIfNotFound extends AsyncTask<Void, Integer, Integer> {
    /**
     * Holds LoadPDF's result. It is written on the background thread and read in onPostExecute,
     * which AsyncTask runs after doInBackground returns.
     */
    boolean res;
    Context context;
    String URL;
    View mProgressView;
    /**
     * Distinct result codes that onPostExecute compares against; they carry no meaning beyond that
     * comparison.
     */
    final int INTERNET_ENABLED = 555;
    final int INTERNET_DISABLED = 444;
    /**
     * 1024 × 1024 bytes, the size of the copy buffer.
     */
    private static final int MEGABYTE = 1048576;

    public LoadPDFIfNotFound(View mProgressView, Context context, String URL) {
        this.context = context;
        this.URL = URL;
        this.mProgressView = mProgressView;
    }

    @Override
    protected void onPreExecute() {
        mProgressView.setVisibility(View.VISIBLE);
        ActivityShowPdf.show_progres = true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        Integer a = INTERNET_DISABLED;
        String[] splitter = URL.split("/");
        String Name = splitter[splitter.length - 1];
        String path = context.getFilesDir() + "/WelbedexPDFDoc/";

        res = LoadPDF(URL, path, Name);
        return INTERNET_ENABLED;
    }

    @Override
    protected void onPostExecute(Integer ansver) {
        ActivityShowPdf.show_progres = false;
        if (ansver == INTERNET_DISABLED) {
            Toast.makeText(context, context.getString(R.string.error_internet), Toast.LENGTH_LONG).show();
            context.startActivity(new Intent(context, MainActivity.class));
            mProgressView.setVisibility(View.GONE);
        } else {
            if (res) {
                try {
                    mProgressView.setVisibility(View.GONE);
                    // Observers registered on Constants.PDF are notified so they can pick up the
                    // newly saved file.
                    context.getContentResolver().notifyChange(Constants.PDF, null);
                } catch (Exception e) {
                    Toast.makeText(context, context.getString(R.string.error_url), Toast.LENGTH_LONG).show();
                }
            }
            else {
                // The cast below requires context to be an Activity. On failure, the screen is
                // closed after the toast.
                Toast.makeText(context, context.getString(R.string.error_url), Toast.LENGTH_LONG).show();
                ((Activity) context).finish();
            }
        }

    }

    /**
     * Streams the URL's response into pathToPDF/Name and returns true. On a malformed URL, an I/O
     * error or a state error, it deletes any partial file and returns false.
     */
    public boolean LoadPDF(String pdfUrl, String pathToPDF, String Name) {
        File file = null;
        boolean res = true;
        InputStream inputStream = null;
        try {
            URL url = new URL(pdfUrl);
            inputStream = url.openConnection().getInputStream();
            File dir = new File(pathToPDF);
            // mkdir creates only the last folder. Its parent, the files directory, already exists,
            // and if the folder already exists mkdir just returns false.
            dir.mkdir();
            file = new File(dir, Name);
            FileOutputStream fos = new FileOutputStream(file);
            try {
                int bufferLength = 0;
                byte[] buffer = new byte[MEGABYTE];
                // read returns -1 at end of stream, which ends the loop; each chunk of up to one
                // MiB is written as soon as it is read.
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fos.write(buffer, 0, bufferLength);
                }
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                file.delete();
            } finally {
                fos.close();
            }
            fos.flush();
            fos.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (file != null)
                file.delete();
            res = false;
        } catch (IOException e) {
            e.printStackTrace();
            if (file != null)
                file.delete();
            res = false;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (file != null)
                file.delete();
            res = false;
        } finally {
            // The input stream is closed on every path out of the try block.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * Runs the configured ping command once against Constants.PING_HOST and returns true only for
     * exit code 0. waitFor blocks until ping exits, so this must not run on the main thread.
     */
    public static boolean isOnlineDH() {
        boolean res = false;
        Runtime runtime = Runtime.getRuntime();
        try {
           // ping the address of the setting (8.8.8.8 by default)
            Process ipProcess = runtime.exec(Constants.PING_COMMAND + " -c 1 " + Constants.PING_HOST);
            int exitValue = ipProcess.waitFor();
            if (exitValue == 0)
                res = true;
        } catch (IOException e) {
            e.printStackTrace();
            res = false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            res = false;
        }
        return res;
    }

}
