package com.cast.sdk.core.browse.adapter;

import android.content.Context;

import app.browse.task.DlnaBrowser;
import browse.adapter.BrowserAdapter;
import browse.sink.DeviceSink;

import com.hpplay.sdk.source.browse.model.BrowserInfo;

/**
 * Stands in for the casting SDK's DLNA browser: DlnaBrowser finds media renderers over SSDP. Renderers are not
 * probed; they stay until SSDP says they left.
 */
public class DlnaBrowserSession implements BrowserAdapter {
    private final DlnaBrowser browser;
    private final DeviceSink sink;

    public DlnaBrowserSession(Context context, DeviceSink sink, boolean internalOnly) {
        this.sink = sink;
        browser = new DlnaBrowser(context);
    }

    @Override
    public void start() {
        browser.setListener(sink);
        browser.start();
    }

    @Override
    public void handleServiceInfo(BrowserInfo info) {
    }

    @Override
    public void prepareRelease() {
        browser.setListener(null);
    }

    @Override
    public void stop() {
        browser.setListener(null);
        browser.stop();
    }

    @Override
    public void release() {
        browser.setListener(null);
        browser.release();
    }

    @Override
    public void releaseNow() {
        release();
    }
}
