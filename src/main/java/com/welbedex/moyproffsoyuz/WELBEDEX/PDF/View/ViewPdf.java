/*
 * Loads and displays a document from documentUrl. OnCreate either shows the empty state or starts
 * MyTask, which opens a URL stream off the main thread and passes it to the PDFView.
 * LoadPDFIfNotFound is started instead, with the same progress bar and URL, when the stream cannot
 * be opened or when OnCreate's setup throws. The initial page is read from
 * ActivityShowPdf.page_in_file and page changes are written back to it, so the position survives
 * activity recreation.
 */
package com.welbedex.moyproffsoyuz.WELBEDEX.PDF.View;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbedex.moyproffsoyuz.WELBEDEX.PDF.Activity.ActivityShowPdf;
import com.welbedex.moyproffsoyuz.internet.LoadPDFIfNotFound;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

/**
 * Shows a PDF streamed from the path given as documentUrl, using the progress bar, the "no data" text and
 * the share button it is given.
 */
public class ViewPdf  {

    PDFView pdfView;
    String documentUrl;
    TextView no_data;
    ProgressBar progressBarDoc;
    ImageButton img_btn_share;
    Context context;

    public ViewPdf(PDFView pdfView, String documentUrl, TextView no_data, ProgressBar progressBarDoc, ImageButton img_btn_share, Context context) {
        this.pdfView = pdfView;
        this.no_data = no_data;
        this.progressBarDoc = progressBarDoc;
        this.img_btn_share = img_btn_share;
        this.context = context;
        this.documentUrl = documentUrl;
    }

    /**
     * Sets up the progress bar and the empty state, then starts loading. An empty path shows the
     * "no data" text and starts no load.
     */
    public void OnCreate() {
        // This only sets the starting state; MyTask.onPreExecute shows the bar again as soon as
        // loading begins.
        if (ActivityShowPdf.show_progres) {
            progressBarDoc.setVisibility(View.VISIBLE);
        } else {
            progressBarDoc.setVisibility(View.GONE);
        }

        // An empty path hides the viewer, the share button and the progress bar, and starts no
        // load.
        if (documentUrl.equals("")) {
            no_data.setVisibility(View.VISIBLE);
            img_btn_share.setVisibility(View.GONE);
            pdfView.setVisibility(View.GONE);
            progressBarDoc.setVisibility(View.GONE);
            return;
        }

        String Url = documentUrl;
        String[] splitter = Url.split("/");
        // The last path segment is the file name; for example, ".../docs/guide.pdf" gives
        // "guide.pdf".
        String Name = splitter[splitter.length - 1];

        try {

            // The folder sits in the app's internal files directory. mkdir just returns false when
            // the folder already exists, so repeated calls do not throw.
            String path = context.getFilesDir() + "/WelbedexPDFDoc/";

            File dir = new File(path);
            dir.mkdir();
            File file = new File(dir, Name);
            dir.mkdir();
            Log.d("Alpha", "LOAD");
            new MyTask(pdfView, documentUrl, progressBarDoc, context).execute();
        } catch (Exception e) {
            Log.d("test_load", " 1");

            LoadPDFIfNotFound loadPDFSyncIfFileNotFound = new LoadPDFIfNotFound(progressBarDoc, context, documentUrl);
            loadPDFSyncIfFileNotFound.execute();
        }
    }

    /**
     * The references are weak so the pending task does not keep the views or the activity from
     * being garbage-collected. Any get() can therefore return null once the screen is gone.
     */
    private static class MyTask extends AsyncTask<Void, Void, InputStream> {

        private WeakReference<PDFView> mPdfView;
        private WeakReference<String> mUrl;
        private WeakReference<ProgressBar> progressBarDoc;
        private WeakReference<Context> mContext;

        MyTask(PDFView pdfView,String url, ProgressBar progressBar, Context context) {
            this.mPdfView =  new WeakReference<>(pdfView);
            this.mUrl = new WeakReference<>(url);
            this.progressBarDoc = new WeakReference<>(progressBar);
            this.mContext = new WeakReference<>(context);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBarDoc.get().setVisibility(View.VISIBLE);
        }

        @Override
        protected InputStream doInBackground(Void... params) {

            try {
                return new URL(mUrl.get()).openStream();
            } catch (IOException e) {
                e.printStackTrace();

            }
            return null;
        }
        @Override
        protected void onPostExecute(InputStream input) {
            if (input == null) {
                progressBarDoc.get().setVisibility(View.GONE);
                Context context = mContext.get();
                if (context != null) {
                    new LoadPDFIfNotFound(progressBarDoc.get(), context, mUrl.get()).execute();
                }
                return;
            }
                // The later defaultPage call replaces the earlier 0, so the document opens on the
                // saved page_in_file. Pages are swiped horizontally, and load errors are only
                // logged.
                mPdfView.get().fromStream(input)
                        .defaultPage(0)
                        .enableSwipe(true)
                        .enableDoubletap(true)
                        // открытие на последней просмотренной странице
                        .defaultPage(ActivityShowPdf.page_in_file)
                        // allows to draw something on the current page, usually visible in the middle of the screen
                        .enableAnnotationRendering(false)

                        .enableAntialiasing(true) // improve rendering a little bit on low-res screens
                        .password(null)
                        .swipeHorizontal(true)
                        .onError(new OnErrorListener() {
                            @Override
                            public void onError(Throwable t) {
                                Log.d("Alpha", "onError " +  t.getMessage());
                            }
                        })
                        .onPageError(new OnPageErrorListener() {
                            @Override
                            public void onPageError(int page, Throwable t) {
                                Log.d("Alpha", "onError " +  t.getMessage());
                            }
                        })
                        .onPageChange(new OnPageChangeListener() {
                            @Override
                            public void onPageChanged(int page, int pageCount) {
                                // Keeps the static page current, so onSaveInstanceState can save
                                // it and the next load can open on it.
                                ActivityShowPdf.page_in_file = page;
                            }
                        })
                        .onLoad(new OnLoadCompleteListener() {
                            @Override
                            public void loadComplete(int nbPages) {
                                // The progress bar is hidden here when loading completes.
                                progressBarDoc.get().setVisibility(View.GONE);
                            }
                        })
                        .load();
        }
    }

}
