/*
 * The contract each protocol's browser meets, so that one session can start it, stop it and tear
 * it down, and can hand it device records found by other means.
 */
package browse.adapter;

import com.hpplay.sdk.source.browse.model.BrowserInfo;

/**
 * One protocol's browser, driven by a BrowserSession on its own looper. It reports to the DeviceSink it was made
 * with: devices found, lost, and still alive.
 */
public interface BrowserAdapter {
    void start();

    /** Stops browsing; the adapter is not used again. */
    void stop();

    /** Stops reporting at once; release() follows on the session's looper. */
    void prepareRelease();

    void release();

    void releaseNow();

    /** A record found elsewhere (the browse results, a QR code) that this protocol should follow. */
    void handleServiceInfo(BrowserInfo info);
}
