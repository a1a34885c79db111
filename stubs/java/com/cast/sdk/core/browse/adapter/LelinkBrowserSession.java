package com.cast.sdk.core.browse.adapter;

import android.content.Context;
import android.text.TextUtils;

import app.browse.task.AliveTask;
import app.browse.task.JmdnsBrowser;
import browse.adapter.BrowserAdapter;
import browse.sink.DeviceSink;

import com.hpplay.sdk.source.browse.model.BrowserInfo;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the casting SDK's Lelink browser: JmdnsBrowser finds receivers over mDNS, and an AliveTask probes
 * the ones handed back through handleServiceInfo. Alive reports of a receiver whose mDNS service went away are
 * held back until it is found again.
 */
public class LelinkBrowserSession implements BrowserAdapter {
    private final JmdnsBrowser browser;
    private final boolean internalOnly;
    private final Set<String> gone = ConcurrentHashMap.newKeySet();
    private volatile DeviceSink sink;
    private AliveTask aliveTask;

    /** internalOnly: browse without the liveness task. */
    public LelinkBrowserSession(Context context, DeviceSink sink, boolean internalOnly) {
        this.sink = sink;
        this.internalOnly = internalOnly;
        browser = new JmdnsBrowser(context);
    }

    private static String key(BrowserInfo info) {
        return TextUtils.isEmpty(info.getUid()) ? info.getName() + "@" + info.getIp() : info.getUid();
    }

    private final DeviceSink filter = new DeviceSink() {
        @Override
        public void onDeviceAlive(BrowserInfo info) {
            DeviceSink target = sink;
            if (target != null && !gone.contains(key(info))) {
                target.onDeviceAlive(info);
            }
        }

        @Override
        public void onDeviceFound(BrowserInfo info) {
            gone.remove(key(info));
            DeviceSink target = sink;
            if (target != null) {
                target.onDeviceFound(info);
            }
        }

        @Override
        public void onDeviceLost(BrowserInfo info) {
            gone.add(key(info));
            DeviceSink target = sink;
            if (target != null) {
                target.onDeviceLost(info);
            }
        }
    };

    private synchronized AliveTask aliveTask() {
        if (aliveTask == null) {
            aliveTask = new AliveTask("LelinkAliveTask", 5, 2);
            aliveTask.setListener(filter);
            aliveTask.start();
        }
        return aliveTask;
    }

    @Override
    public void start() {
        browser.setListener(filter);
        browser.start();
        if (!internalOnly) {
            aliveTask();
        }
    }

    @Override
    public void handleServiceInfo(BrowserInfo info) {
        if (info != null && !internalOnly) {
            aliveTask().addInfo(info);
        }
    }

    @Override
    public void prepareRelease() {
        sink = null;
    }

    @Override
    public void stop() {
        release();
    }

    @Override
    public synchronized void release() {
        sink = null;
        browser.stop();
        browser.release();
        if (aliveTask != null) {
            aliveTask.release();
            aliveTask = null;
        }
    }

    @Override
    public void releaseNow() {
        release();
    }
}
