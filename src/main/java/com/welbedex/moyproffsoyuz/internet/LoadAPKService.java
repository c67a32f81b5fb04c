/*
 * Downloads an update APK through the system DownloadManager and, once the download finishes,
 * opens the package installer on it. The service takes the URL from the "url" extra, enqueues a
 * Wi-Fi-only download into the app's external Downloads folder and stores the returned ID in
 * preferences. On a download-complete broadcast, the nested receiver looks up the download and
 * checks that the file is an archive of this same application. It then launches an ACTION_VIEW
 * install intent. The service and receiver share the static DownloadManager and download reference
 * fields.
 */
package com.welbedex.moyproffsoyuz.internet;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.welbedex.moyproffsoyuz.Helpers.MyApplication;
import com.welbedex.moyproffsoyuz.R;

import java.io.File;

/**
 * IntentService runs onHandleIntent on a worker thread, one intent at a time, and stops itself
 * once its queue is empty.
 */
public class LoadAPKService extends IntentService {
    /**
     * These are static so the receiver, which has no service instance, can reach the same values;
     * the receiver replaces downloadManager with its own lookup.
     */
    static long downloadReference;
    static DownloadManager downloadManager;
    private String apk_url = "";


    public LoadAPKService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // If the extra is missing, apk_url keeps its empty default. Uri.parse then gives a URI
        // with no http or https scheme, so the Request constructor throws
        // IllegalArgumentException. downloadFile catches it and nothing is enqueued.
        if (extras.getString("url") != null)
            apk_url = extras.getString("url");

        downloadFile(apk_url);
    }


    void downloadFile(String toUri) {
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);


        Uri Download_Uri = Uri.parse(toUri);
        try {
            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
            //Restrict the types of networks over which this download may proceed.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            //Set whether this download may proceed over a roaming connection.
            request.setAllowedOverRoaming(false);
            //Set the title of this download, to be displayed in notifications (if enabled).
            request.setTitle(this.getString(R.string.download_application));
            //Set the local destination for the downloaded file to a path within the application's external files directory
            request.setDestinationInExternalFilesDir(getApplicationContext(), Environment.DIRECTORY_DOWNLOADS, "MyAndroidApp.apk");

            // enqueue returns the ID that the completion broadcast later carries in
            // EXTRA_DOWNLOAD_ID. It is stored in preferences so it outlives this short-lived
            // service.
            downloadReference = downloadManager.enqueue(request);
            MyApplication.getInstance().getPrefManager().addDownloadReference(downloadReference);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * Acts only on ACTION_DOWNLOAD_COMPLETE; any other action falls through and does nothing.
     */
    public static class TestReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {

                long downloadId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, 0);

                // The upload-started flag is cleared as soon as a completion arrives, before the
                // download's status is known.
                MyApplication.getInstance().getPrefManager().setUploadStarted(false);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor c = downloadManager.query(query);

                if (c.moveToFirst()) {
                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);


                    // Only STATUS_SUCCESSFUL leads to installation; a failed or other status just
                    // reaches the cursor close below.
                    if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                        String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        // The archive's package name must equal this app's package name, so a file
                        // belonging to another application is never offered for install. The
                        // cursor is closed before this early return.
                        if (!isOwnPackageArchive(context, uriString)) {
                            c.close();
                            return;
                        }
                        Uri myuri = null;
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            myuri = Uri.parse(uriString);
                        } else {

                            File toInstall = null;
                            String substring = uriString.substring(0, 7);
                            if (substring.matches("file://")) {
                                uriString = uriString.substring(7);
                            }
                            toInstall = new File(uriString);

                            // The authority is the package name plus ".provider". FileProvider
                            // throws IllegalArgumentException unless a provider with that
                            // authority is declared for this app.
                            myuri  = FileProvider.getUriForFile(context,
                                    context.getPackageName() + ".provider",
                                    toInstall);

                            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }

                        Intent install = new Intent(Intent.ACTION_VIEW);
                        install.setDataAndType(myuri, "application/vnd.android.package-archive");
                        // the installer needs read access to the content uri
                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // NEW_TASK is required because the activity is started from a receiver's
                        // context, not from an activity.
                        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        context.startActivity(install);

                    }
                }
                c.close();
            }
        }

        private static boolean isOwnPackageArchive(Context context, String uriString) {
            if (uriString == null) {
                return false;
            }
            String archivePath = uriString.startsWith("file://") ? uriString.substring(7) : uriString;
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(archivePath, 0);
            return info != null && context.getPackageName().equals(info.packageName);
        }

    }

}
