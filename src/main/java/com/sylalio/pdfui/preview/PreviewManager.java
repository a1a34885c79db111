/*
 * One app-wide thumbnail cache, built eagerly and shared through getInstance.
 */
package com.sylalio.pdfui.preview;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the rendered page thumbnails, keyed by ThumbnailLoader's tag; the least recently used go
 * past {@link #MAX_ENTRIES}.
 */
public class PreviewManager {
    private static final int MAX_ENTRIES = 60;
    private static final PreviewManager INSTANCE = new PreviewManager();

    /**
     * Single calls are locked, but iterating over the map needs a synchronized block on it.
     */
    private final Map<String, Bitmap> cache = Collections.synchronizedMap(
            new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
                    return size() > MAX_ENTRIES;
                }
            });

    public static PreviewManager getInstance() {
        return INSTANCE;
    }

    public Map<String, Bitmap> getCache() {
        return cache;
    }
}
