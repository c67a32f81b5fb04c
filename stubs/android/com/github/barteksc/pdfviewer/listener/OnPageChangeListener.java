package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for AndroidPdfViewer's OnPageChangeListener (com.github.barteksc.pdfviewer.listener): told of
 * the page shown, counted from 0, and the page count.
 */
public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
