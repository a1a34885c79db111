/*
 * Loads page thumbnails for ImageViews through one shared instance: load looks the page up in the
 * cache that PreviewManager returns and shows a hit at once, and on a miss it queues a render on a
 * single background thread. The finished bitmap goes into that cache and is then posted to the
 * main thread. There it is shown only if the view still carries the same key. The pending map
 * links each key to its queued task, so cancel(tag) can withdraw a render that a recycled view no
 * longer needs.
 */
package com.sylalio.pdfui.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.sylalio.pdfui.DensityUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Renders page thumbnails on a background thread into PreviewManager's cache. Each ImageView is
 * tagged with the key of the page it waits for, so a late result never lands on a reused view;
 * cancel(tag) drops the pending render of that key.
 */
public class ThumbnailLoader {
    /**
     * The one instance that getInstance hands out, so every caller shares the same render thread
     * and pending map.
     */
    private static final ThumbnailLoader INSTANCE = new ThumbnailLoader();

    /**
     * A single worker runs renders one at a time, in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ThumbnailLoader");
        // A daemon thread does not keep the process alive when only thumbnail work is left.
        t.setDaemon(true);
        return t;
    });
    /**
     * Bound to the main looper, because ImageViews may only be changed on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps a key to the Future of its queued render; concurrent because the worker removes entries
     * while the main thread adds and cancels them.
     */
    private final Map<String, Future<?>> pending = new ConcurrentHashMap<>();

    public static ThumbnailLoader getInstance() {
        return INSTANCE;
    }

    /**
     * The password parameter is not read here; the document must already be open for pdfiumCore to
     * render it.
     */
    public void load(Context context, final ImageView imageView, final PdfiumCore pdfiumCore,
                     final PdfDocument pdfDocument, String password, final int page) {
        // Combines the document's identity hash with the page number, for example 12345_3 for page
        // 3, so pages of different open documents get different keys.
        final String key = System.identityHashCode(pdfDocument) + "_" + page;
        // The tag is set before the cache lookup, so a later result for another page never
        // overwrites this view, even when this call is a cache hit.
        imageView.setTag(key);
        Bitmap cached = PreviewManager.getInstance().getCache().get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Clears whatever a recycled view still shows while the new page renders.
        imageView.setImageDrawable(null);
        // 54 × 86 dip converted to pixels; at a density where dipToPx doubles values this gives
        // 108 × 172.
        final int width = DensityUtil.dipToPx(context, 54), height = DensityUtil.dipToPx(context, 86);
        // The task writes to the cache before it posts to the view, so a later load of the same
        // key is a cache hit even if this view has moved on.
        pending.put(key, executor.submit(() -> {
            // RGB_565 uses two bytes per pixel and has no alpha channel, which halves memory
            // compared with ARGB_8888.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            pdfiumCore.renderPage(pdfDocument, bitmap, page);
            PreviewManager.getInstance().getCache().put(key, bitmap);
            pending.remove(key);
            mainHandler.post(() -> {
                // Runs on the main thread; if the view was rebound to another key in the meantime,
                // the bitmap stays cached but is not shown.
                if (key.equals(imageView.getTag())) imageView.setImageBitmap(bitmap);
            });
        }));
    }

    /**
     * Takes the key that load stored as the view's tag.
     */
    public void cancel(String tag) {
        Future<?> future = pending.remove(tag);
        // false does not interrupt a render that is already running; only a render still waiting
        // in the queue is stopped.
        if (future != null) future.cancel(false);
    }
}
