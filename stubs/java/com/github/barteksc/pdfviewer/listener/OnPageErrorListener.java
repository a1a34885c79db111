// Stand-in for AndroidPdfViewer (not served): told when the document or a page cannot be loaded.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
