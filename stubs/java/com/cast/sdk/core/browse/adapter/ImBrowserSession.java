package com.cast.sdk.core.browse.adapter;

import android.content.Context;

import browse.adapter.BrowserAdapter;
import browse.sink.DeviceSink;

import com.hpplay.common.utils.LogUtil;
import com.hpplay.sdk.source.browse.model.BrowserInfo;

/**
 * Stands in for the casting SDK's cloud ("IM") browser. There is no such cloud here, so it finds nothing.
 */
public class ImBrowserSession implements BrowserAdapter {
    public ImBrowserSession(Context context, DeviceSink sink, boolean internalOnly) {
    }

    @Override
    public void start() {
        LogUtil.i("ImBrowserSession", "no cloud browsing here");
    }

    @Override
    public void handleServiceInfo(BrowserInfo info) {
    }

    @Override
    public void prepareRelease() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void release() {
    }

    @Override
    public void releaseNow() {
    }
}
