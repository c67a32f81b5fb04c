package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for AndroidPdfViewer's OnLoadCompleteListener (com.github.barteksc.pdfviewer.listener): told of
 * a loaded document and its page count.
 */
public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
