package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for AndroidPdfViewer's OnPageErrorListener (com.github.barteksc.pdfviewer.listener): told of
 * a page that cannot be shown.
 */
public interface OnPageErrorListener {

    void onPageError(int page, Throwable t);
}
