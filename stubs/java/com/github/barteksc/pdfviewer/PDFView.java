// Stand-in for AndroidPdfViewer's PDFView (a renderer over native code, not run here): a plain
// viewer that opens the PDF through the pdfium stand-in, shows one page at a time as a placeholder
// (white page with its number), turns pages on a fling or jumpTo(page), and reports page changes, taps
// and load errors to the listeners the Configurator sets.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PDFView extends RelativeLayout {

    private interface Source {
        ParcelFileDescriptor open() throws IOException;
    }

    /** A4 height / width, the shape of the placeholder pages. */
    private static final float PAGE_RATIO = 1.4142f;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PdfiumCore pdfiumCore;
    private final GestureDetector gestureDetector;
    private Configurator config;
    private PdfDocument document;
    private int pageCount;
    private int currentPage;
    private Bitmap pageBitmap;
    private int bitmapPage = -1;
    /** Bumped by every load and recycle, so a pending load of an older configuration is dropped. */
    private int generation;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFE0E0E0);
        pdfiumCore = new PdfiumCore(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return config != null && config.tapListener != null && config.tapListener.onTap(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (config == null) return false;
                float v = config.swipeHorizontal ? velocityX : velocityY;
                jumpTo(currentPage + (v < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public Configurator fromFile(final File file) {
        return new Configurator(() -> ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
    }

    /** Content or file Uris; others (http) fail to open and reach the error listener. */
    public Configurator fromUri(final Uri uri) {
        return new Configurator(() -> {
            ParcelFileDescriptor fd = getContext().getContentResolver().openFileDescriptor(uri, "r");
            if (fd == null) throw new FileNotFoundException(uri.toString());
            return fd;
        });
    }

    /** Shows page (0-based, clamped to the document). */
    public void jumpTo(int page) {
        if (document == null) return;
        page = Math.max(0, Math.min(page, pageCount - 1));
        if (page == currentPage) return;
        currentPage = page;
        onPageShown();
    }

    /** Closes the document and forgets the configuration. */
    public void recycle() {
        generation++;
        if (document != null) pdfiumCore.closeDocument(document);
        document = null;
        pageCount = 0;
        config = null;
        if (pageBitmap != null) pageBitmap.recycle();
        pageBitmap = null;
        bitmapPage = -1;
        invalidate();
    }

    private void load(final Configurator configurator) {
        recycle();
        config = configurator;
        final int loading = generation;
        // after the caller's set-up has run, as the real viewer loads in the background
        mainHandler.post(() -> {
            if (loading != generation) return;
            try {
                // This stub opens and parses the file on the main thread. AndroidPdfViewer decodes
                // the document on a background task.
                document = pdfiumCore.newDocument(configurator.source.open());
                pageCount = pdfiumCore.getPageCount(document);
                currentPage = Math.max(0, Math.min(configurator.defaultPage, pageCount - 1));
                if (configurator.scrollHandle != null) configurator.scrollHandle.setupLayout(this);
                onPageShown();
            } catch (IOException | RuntimeException e) {
                document = null;
                // In this stub a failed document load goes to the page-error listener, with the
                // default page as its page. In AndroidPdfViewer it goes to the OnErrorListener set
                // through onError, and onPageError hears only a page that fails to render.
                if (configurator.errorListener != null) configurator.errorListener.onPageError(configurator.defaultPage, e);
                else Log.e("PDFView", "load failed", e);
            }
        });
    }

    private void onPageShown() {
        if (config.scrollHandle != null) config.scrollHandle.setPageNum(currentPage + 1);
        if (config.pageChangeListener != null) config.pageChangeListener.onPageChanged(currentPage, pageCount);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (document == null || getWidth() == 0 || getHeight() == 0) return;
        int spacing = (int) (config.spacingDp * getResources().getDisplayMetrics().density);
        float availW = Math.max(1, getWidth() - 2 * spacing), availH = Math.max(1, getHeight() - 2 * spacing);
        float w = availW, h = availW * PAGE_RATIO;
        if (config.fitPolicy == FitPolicy.HEIGHT || (config.fitPolicy == FitPolicy.BOTH && h > availH)) {
            h = availH;
            w = availH / PAGE_RATIO;
        }
        int pw = Math.max(1, (int) w), ph = Math.max(1, (int) h);
        if (pageBitmap == null || bitmapPage != currentPage || pageBitmap.getWidth() != pw || pageBitmap.getHeight() != ph) {
            if (pageBitmap != null) pageBitmap.recycle();
            pageBitmap = Bitmap.createBitmap(pw, ph, Bitmap.Config.ARGB_8888);
            pdfiumCore.renderPage(document, pageBitmap, currentPage);
            bitmapPage = currentPage;
        }
        canvas.drawBitmap(pageBitmap, (getWidth() - pw) / 2f, h > availH ? spacing : (getHeight() - ph) / 2f, null);
    }

    /** Settings of one load; load() loads. */
    public class Configurator {
        private final Source source;
        private int defaultPage;
        private OnPageChangeListener pageChangeListener;
        private boolean swipeHorizontal;
        private DefaultScrollHandle scrollHandle;
        private int spacingDp;
        private OnTapListener tapListener;
        private OnPageErrorListener errorListener;
        private FitPolicy fitPolicy = FitPolicy.WIDTH;

        private Configurator(Source source) {
            this.source = source;
        }

        /** Page shown first (0-based). */
        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.pageChangeListener = listener;
            return this;
        }

        /** true: horizontal flings turn the pages; false: vertical ones. */
        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle handle) {
            this.scrollHandle = handle;
            return this;
        }

        /** Space around the page, in dp. */
        public Configurator spacing(int spacingDp) {
            this.spacingDp = spacingDp;
            return this;
        }

        public Configurator onTap(OnTapListener listener) {
            this.tapListener = listener;
            return this;
        }

        /** Told when the document cannot be opened (not a PDF, missing, not reachable). */
        public Configurator onPageError(OnPageErrorListener listener) {
            this.errorListener = listener;
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy policy) {
            this.fitPolicy = policy;
            return this;
        }

        /** Loads the document; listeners are told from the main thread once it is read. */
        public void load() {
            PDFView.this.load(this);
        }
    }
}
