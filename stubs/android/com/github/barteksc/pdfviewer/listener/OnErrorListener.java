package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for AndroidPdfViewer's OnErrorListener (com.github.barteksc.pdfviewer.listener): told of
 * an error while the document loads.
 */
public interface OnErrorListener {

    void onError(Throwable t);
}
