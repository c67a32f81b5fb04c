/*
 * Fetches the document over HttpURLConnection on a worker thread and writes it into a folder named
 * after the app on external storage, using title plus extension as the file name. Back on the main
 * thread, it either opens the file with a PowerPoint viewer or sends it through a share chooser.
 * Progress goes into the percent TextView passed in by ActivityPPT, and the panels passed in are
 * swapped back when the task completes. The finished flag, set in onPostExecute, is what
 * ActivityPPT checks before starting another task.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PPT;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbedex.moyproffsoyuz.FileProviderApp;
import com.welbedex.moyproffsoyuz.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

/**
 * Downloads documentUrl into an app-named folder on external storage, then opens it as PowerPoint or
 * shares it. A null result means success. Any other string is an error and ends in a generic
 * toast.
 */
class DownloadTask extends AsyncTask<String, Integer, String> {

    private Context context;
    TextView tv_ppt_prosent;
    String documentUrl;
    LinearLayout ll_ppt, ll_load_ppt;
    /**
     * Target file, set in doInBackground and read in onPostExecute to build the content URI.
     */
    File file;
    /**
     * true opens the file after download, false shares it.
     */
    boolean share_open;
    /**
     * Content-Length in bytes, or -1 when the server does not send one; kept as a float so the
     * progress text can divide it into megabytes.
     */
    float fileSize = 0;
    boolean cancel = true;
    private boolean finished = false;
    String titleInner = "";
    String fileExtension="";
    public DownloadTask(ActivityPPT context, TextView tv_ppt_prosent, String documentUrl, LinearLayout ll_ppt, LinearLayout ll_load_ppt, boolean openAfterDownload,
                        String title, String fileExtension) {
        this.context = context;
        this.tv_ppt_prosent = tv_ppt_prosent;
        this.documentUrl = documentUrl;
        this.share_open = openAfterDownload;
        this.ll_ppt = ll_ppt;
        this.ll_load_ppt = ll_load_ppt;
        this.titleInner = title;
        this.fileExtension = fileExtension;
    }

    @Override
    protected String doInBackground(String... sUrl) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;

        try {
            URL url = new URL(documentUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();


            // Any status other than 200 becomes an error string, which ends in the error toast.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }
            int fileLength = connection.getContentLength();
            fileSize = fileLength;

            input = connection.getInputStream();

            String Url = documentUrl.toString();
            String[] segments = Url.split("/");


            // The folder is named by the app_name string; mkdirs creates it and any missing
            // parents on first use.
            File folder = new File(Environment.getExternalStorageDirectory() + File.separator + context.getString(R.string.app_name));
            if (!folder.exists()) {
                folder.mkdirs();
            }

            // The name is title plus fileExtension, so the same document maps to the same file and can be
            // reused.
            file = new File(folder,  titleInner + fileExtension);
            // Canonical paths resolve ".." and links, so a title such as "../x" that points
            // outside the folder is rejected before anything is written.
            if (!isInsideFolder(folder, file)) {
                return "Invalid file name";
            }

            // A file with exactly the reported length is reused without downloading; the result is
            // still null, so it is opened or shared as usual.
            if(file.length() == fileSize){
                Log.d("exists", "exists !!! "  );

            } else {
                // download the file
                 output = new FileOutputStream(file);

                // Copy loop: reads up to 4096 bytes at a time until read() returns -1.
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button
                    if (isCancelled()) {

                        // The partial file is removed so the length check above cannot mistake it
                        // for a complete copy later.
                        boolean deleted = file.delete();
                        Log.d("exists", "deleted  " + deleted );
                        input.close();
                        return "deleted";
                    }
                    // total is a long, so total * 100 cannot overflow on large files; e.g.
                    // 2,048,000 of 4,096,000 bytes publishes 50.
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            }


        } catch (Exception e) {
            // Any exception, such as a malformed URL or an IO error, is returned as text and
            // surfaces only as the generic error toast.
            return e.toString();
        } finally {
            // The output is closed before the input, and close errors are ignored so the
            // connection still gets disconnected.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }
        // null tells onPostExecute that the file is ready.
        return null;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancel = false;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // Produces text such as "Loading 50% of 3.5": fileSize 3,670,016 bytes divided by
        // 1,048,576 gives 3.5, and "#.##" keeps at most two decimals.
        tv_ppt_prosent.setText(context.getString(R.string.loading) + " " + progress[0] + "% " + context.getString(R.string.of) + " " +
                new DecimalFormat("#.##").format((fileSize) / (1024 * 1024)));
    }

    public boolean isFinished() {
        return finished;
    }

    private static boolean isInsideFolder(File folder, File target) throws IOException {
        // The trailing separator stops a sibling folder whose name merely begins with the same
        // text from passing as inside.
        String folderPath = folder.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(folderPath);
    }

    @Override
    protected void onPostExecute(String result) {

        // Restores the document panel whatever the result.
        ll_ppt.setVisibility(View.VISIBLE);
        ll_load_ppt.setVisibility(View.GONE);

        // Marks the task finished; ActivityPPT reads this through isFinished() before allowing a new
        // download.
        finished = true;
        if (result != null) {
            Toast.makeText(context, context.getString(R.string.download_error), Toast.LENGTH_LONG).show();
        } else if (share_open) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The file is exposed through the FileProvider with authority packageName +
                // ".provider", and the read grant lets the viewer open it.
                intent.setDataAndType(FileProviderApp.getUriForFile(context, context.getPackageName()+".provider", file), "application/vnd.ms-powerpoint");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Reached when no installed app can view this MIME type; the user gets an
                // informational dialog instead.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setMessage(context.getString(R.string.power_point_description))
                        .setTitle(context.getString(R.string.power_point));
                builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }

        } else {


            // Uses the same provider URI; setClipData attaches it so the read grant also covers
            // the stream after it passes through the chooser.
            Uri uri = FileProviderApp.getUriForFile(context, context.getPackageName()+".provider", file);
            Intent i = new Intent(Intent.ACTION_SEND);

            String to = "user@mail.example";
            String app = "Select application";
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
            i.setType("application/vnd.ms-powerpoint");
            i.putExtra(Intent.EXTRA_STREAM, uri );
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setClipData(ClipData.newRawUri(null, uri));
            context.startActivity(Intent.createChooser(i, app));

        }

    }
}
