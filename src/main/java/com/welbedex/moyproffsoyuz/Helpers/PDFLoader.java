/*
 * Manages PDF files by name in a given directory: it downloads over a plain URLConnection into
 * that directory unless the file is already there, deletes a file, or, once write-storage
 * permission is granted, hands an external-storage download to DownloadPDFAsyncTask. Each entry
 * point copies its arguments into the instance fields first, and the permission callback reads
 * those fields only when permission arrives.
 */
package com.welbedex.moyproffsoyuz.Helpers;

import android.Manifest;
import android.content.Context;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class PDFLoader {
    Context mContext;
    String Name;
    String URL;
    String pathToPDF;

    /**
     * Returns 1 when the file already exists or the download completes, and 0 on a malformed URL
     * or I/O error. The connection is opened only when the file does not exist yet.
     * mkdir creates only the last directory level.
     */
    public int LoadPDFCacheDir(String Name, String URL, String pathToPDF) {
        this.Name = Name;
        this.URL = URL;
        this.pathToPDF = pathToPDF;
        URL url;
        InputStream inputStream;

        try {
            File dir = new File(pathToPDF);
            // Returns false, not an error, when the directory already exists, so calling it each
            // time is harmless.
            dir.mkdir();
            File file = new File(dir, this.Name);

            // A file present under this name, even a partial one, counts as done and stops any
            // network access.
            if (file.exists()){
                return 1;
            }else {
                    url = new URL(URL);
                    URLConnection ucon = url.openConnection();
                    inputStream = ucon.getInputStream();
                    try {
                    FileOutputStream fos = new FileOutputStream(file);
                    int result = 0;
                    try {
                        // A 1 MiB buffer; a read returning 0 or -1 ends the copy.
                        byte[] buffer = new byte[1024 * 1024];
                        int bufferLength = 0;

                        while ((bufferLength = inputStream.read(buffer)) > 0) {
                            fos.write(buffer, 0, bufferLength);
                        }
                        fos.close();
                        result = 1;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        result = 0;
                    } finally {
                        fos.close();
                        // result stays 0 unless the whole copy finished, so any exception during
                        // reading or writing removes the partial file before the outer catch
                        // returns 0.
                        if (result == 0) {
                            file.delete();
                        }
                    }
                    fos.flush();
                    fos.close();
                    return result;
                    } finally {
                        inputStream.close();
                    }
                }
        } catch (MalformedURLException e1) {
            return 0;
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * The boolean from delete() is not checked, so 1 means only that no exception was thrown,
     * whether or not a file was there; the URL is stored but not used.
     */
    public int DeletePDF(String Name, String URL, String pathToPDF) {
        this.Name = Name;
        this.URL = URL;
        this.pathToPDF = pathToPDF;
        int status = 0;
        try {
                File dir = new File(pathToPDF);
                dir.mkdir();
                File file = new File(dir, this.Name);
                file.delete();
                status = 1;
        } catch (Exception p){
            status = 0;
        }

            return status;

    }

    public void LoadPDFExternalStorage(Context context, String url, String name){
        mContext = context;
        URL = url;
        Name = name;
        // The listener reads mContext, Name and URL when permission is granted, not when it is
        // built, so a later call on the same instance before that moment changes what gets
        // downloaded.
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                DownloadPDFAsyncTask downloadPDFAsyncTask = new DownloadPDFAsyncTask(mContext, Name, URL);
                downloadPDFAsyncTask.execute();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            }
        };
        // The permission check may prompt the user; the download starts only in
        // onPermissionGranted.
        new TedPermission(context)
                .setPermissionListener(permissionlistener)
                .setPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .check();

    }

}
