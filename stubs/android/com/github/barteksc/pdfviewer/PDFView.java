/*
 * Counts pages instead of rendering them. load() gathers its settings in a Configurator and then,
 * in a block posted to the main thread, copies them into the view's fields that onDraw,
 * onTouchEvent and showPage read. Until that block runs, the view shows an empty grey area and
 * ignores swipes.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer.PDFView). It renders
 * nothing: it reads the document given, counts its pages (PdfRenderer, or the "/Type /Page" objects
 * where PdfRenderer cannot run) and reports through the listeners set, on the main thread: an
 * unreadable or non-PDF document to onError; a default page outside the document to onPageError
 * (the nearest page is shown instead); then loadComplete and onPageChanged. It draws a plain page
 * with "page / count"; a horizontal swipe (vertical if swipeHorizontal(false)) turns the page.
 * Double tap, annotations, antialiasing and passwords are accepted and have no effect.
 */
public class PDFView extends View {

    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int pageCount;
    private int currentPage;
    private boolean swipeEnabled = true;
    private boolean swipeHorizontal;
    private float touchStart;
    private OnPageChangeListener onPageChangeListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.LTGRAY);
        if (pageCount == 0) {
            return;
        }
        float pageWidth = Math.min(getWidth() * 0.8f, getHeight() * 0.8f / 1.414f);
        float pageHeight = pageWidth * 1.414f;
        float left = (getWidth() - pageWidth) / 2;
        float top = (getHeight() - pageHeight) / 2;
        paint.setColor(Color.WHITE);
        canvas.drawRect(left, top, left + pageWidth, top + pageHeight, paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(getResources().getDisplayMetrics().density * 18);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText((currentPage + 1) + " / " + pageCount, getWidth() / 2f, getHeight() / 2f, paint);
    }

    /**
     * The library scrolls and flings the pages with the finger; this stub only jumps one page when
     * a swipe passes a quarter of the view's width or height.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled || pageCount == 0) {
            return super.onTouchEvent(event);
        }
        float position = swipeHorizontal ? event.getX() : event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchStart = position;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float distance = position - touchStart;
            if (Math.abs(distance) > (swipeHorizontal ? getWidth() : getHeight()) / 4f) {
                showPage(currentPage + (distance < 0 ? 1 : -1));
            }
        }
        return true;
    }

    private void showPage(int page) {
        if (page < 0 || page >= pageCount || page == currentPage) {
            return;
        }
        currentPage = page;
        invalidate();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    private int countPages(File file, byte[] bytes) throws IOException {
        if (Build.VERSION.SDK_INT >= 21) {
            try (PdfRenderer renderer = new PdfRenderer(
                    ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
                return renderer.getPageCount();
            } catch (RuntimeException | LinkageError e) {
                // PdfRenderer has no native part here: count the page objects below.
            }
        }
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            throw new IOException("Not a PDF document");
        }
        int count = 0;
        Matcher matcher = PAGE_OBJECT.matcher(text);
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    /** The settings of one load, ended by {@link #load()}. */
    public class Configurator {

        private final InputStream stream;
        private int defaultPage;
        private boolean enableSwipe = true;
        private boolean horizontal;
        private OnErrorListener onErrorListener;
        private OnPageErrorListener onPageErrorListener;
        private OnPageChangeListener onPageChange;
        private OnLoadCompleteListener onLoadCompleteListener;

        Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enableAnnotationRendering) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enableAntialiasing) {
            return this;
        }

        public Configurator password(String password) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.horizontal = swipeHorizontal;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener onPageErrorListener) {
            this.onPageErrorListener = onPageErrorListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChange = onPageChangeListener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        /**
         * Reads the whole stream on the calling thread (the app calls it from a background task)
         * and reports on the main thread.
         */
        public void load() {
            // The library's load() hands decoding to a background task of its own, so callers may
            // run it on the main thread; this stub blocks its caller for the whole read, temp-file
            // write and page count.
            int count;
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = stream) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                }
                File file = File.createTempFile("pdfview", ".pdf", getContext().getCacheDir());
                try {
                    try (OutputStream out = new FileOutputStream(file)) {
                        bytes.writeTo(out);
                    }
                    count = countPages(file, bytes.toByteArray());
                    if (count == 0) {
                        throw new IOException("No pages in the document");
                    }
                } finally {
                    file.delete();
                }
            } catch (IOException e) {
                mainHandler.post(() -> {
                    if (onErrorListener != null) {
                        onErrorListener.onError(e);
                    }
                });
                return;
            }
            final int pages = count;
            mainHandler.post(() -> {
                int page = Math.max(0, Math.min(defaultPage, pages - 1));
                if (page != defaultPage && onPageErrorListener != null) {
                    onPageErrorListener.onPageError(defaultPage,
                            new IllegalArgumentException("No page " + defaultPage + " in " + pages + " pages"));
                }
                pageCount = pages;
                currentPage = page;
                swipeEnabled = enableSwipe;
                swipeHorizontal = horizontal;
                onPageChangeListener = onPageChange;
                invalidate();
                if (onLoadCompleteListener != null) {
                    onLoadCompleteListener.loadComplete(pages);
                }
                if (onPageChange != null) {
                    onPageChange.onPageChanged(page, pages);
                }
            });
        }
    }
}
