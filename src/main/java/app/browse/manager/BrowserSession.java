/*
 * Runs a BrowserAdapter's lifecycle on one looper, with the adapter driven by messages posted to
 * this handler. release() prepares the adapter on the caller's thread, detaches the outside sink
 * and queues message 3. stop() stops the adapter, detaches the sink and queues message 4. Both
 * release paths null the adapter, clear the queue and end the looper. A weakly held inner sink
 * records found devices in the session's list and forwards found and lost events to whatever
 * delegate is currently set.
 */
package app.browse.manager;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import browse.adapter.BrowserAdapter;
import browse.sink.DeviceSink;

import com.hpplay.common.utils.LogUtil;
import com.hpplay.sdk.source.browse.model.BrowserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Message codes: 1 starts the adapter, 2 hands it a BrowserInfo carried in obj, 3 releases it, and 4
 * releases it immediately. Both release paths quit the looper, so the looper passed in must serve
 * this session alone.
 */
public class BrowserSession extends Handler {
    private static final String TAG = "BrowserSession";
    private BrowserAdapter adapter;
    /**
     * Every BrowserInfo reported found through the inner sink is appended here; nothing in this
     * class removes entries or skips duplicates.
     */
    private List<BrowserInfo> discoveredInfos;
    /**
     * Created once in the constructor and never reassigned, so setListener only swaps its delegate
     * and the change applies to the next event.
     */
    private WeakBrowseListener listener;

    /**
     * The adapter may be null; every adapter call below checks for null first.
     */
    BrowserSession(Context context, Looper looper, BrowserAdapter adapter) {
        super(looper);
        this.adapter = adapter;
        discoveredInfos = new ArrayList<>();
        listener = new WeakBrowseListener(this);
    }

    private void startAdapter() {
        if (adapter != null) {
            adapter.start();
        }
    }

    /**
     * Reached through message 3, queued by release(), which has already called prepareRelease on
     * the adapter. Nulling the adapter turns later startAdapter and dispatchInfo calls into
     * no-ops.
     */
    private synchronized void releaseAsync() {
        LogUtil.d(TAG, "releaseAsync");
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        // Clears everything still queued for this handler, including start and dispatch messages,
        // before the looper is told to end.
        removeCallbacksAndMessages(null);
        // quitSafely exists from API 18 and lets messages already due finish first; older releases
        // fall back to quit, which stops at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            getLooper().quitSafely();
        } else {
            getLooper().quit();
        }
    }

    /**
     * Reached through message 4 from stop(). It follows the same teardown as releaseAsync, but
     * calls the adapter's releaseNow instead of release.
     */
    protected void releaseNow() {
        if (adapter != null) {
            adapter.releaseNow();
            adapter = null;
        }
        removeCallbacksAndMessages(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            getLooper().quitSafely();
        } else {
            getLooper().quit();
        }
    }

    /**
     * The release message is queued before prepareRelease runs on the caller's thread, so the
     * adapter is prepared while the message waits.
     */
    protected synchronized void release() {
        LogUtil.d(TAG, "release");
        sendEmptyMessage(3);
        if (adapter != null) {
            adapter.prepareRelease();
        }
        setListener(null);
    }

    @Override
    public void handleMessage(Message msg) {
        // Handler's default handleMessage does nothing; codes other than 1 to 4 fall through the
        // switch and are ignored.
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                startAdapter();
                break;
            case 2:
                dispatchInfo((BrowserInfo) msg.obj);
                break;
            case 3:
                releaseAsync();
                break;
            case 4:
                releaseNow();
                break;
        }
    }

    /**
     * Passing null detaches the outside sink, which is what release() and stop() do.
     */
    protected void setListener(DeviceSink browseListener) {
        if (listener != null) {
            listener.setDelegate(browseListener);
        }
    }

    /**
     * Runs on the calling thread when called directly; message 2 routes the same call through the
     * looper. info must not be null, because getType is called before any check.
     */
    public void dispatchInfo(BrowserInfo info) {
        LogUtil.i(TAG, "alive adapter:" + (adapter == null) + " info type:" + info.getType());
        if (adapter != null) {
            adapter.handleServiceInfo(info);
        }
    }

    /**
     * Stopping and detaching happen on the caller's thread. The adapter's releaseNow then follows
     * on the looper thread.
     */
    protected void stop() {
        if (adapter != null) {
            adapter.stop();
        }
        setListener(null);
        sendEmptyMessage(4);
    }

    /**
     * Holds the session weakly, so this sink does not keep the session alive. Once the session is
     * collected, found events are dropped. Lost events still reach the delegate, because
     * onDeviceLost never consults the owner.
     */
    private static class WeakBrowseListener implements DeviceSink {
        private WeakReference<BrowserSession> owner;
        private DeviceSink delegate;

        WeakBrowseListener(BrowserSession browserSession) {
            owner = new WeakReference<>(browserSession);
        }

        @Override
        public void onDeviceFound(BrowserInfo info) {
            if (owner == null) {
                return;
            }
            BrowserSession browserSession = owner.get();
            if (browserSession == null) {
                return;
            }
            if (browserSession.discoveredInfos != null) {
                browserSession.discoveredInfos.add(info);
            }
            if (delegate != null) {
                delegate.onDeviceFound(info);
            }
        }

        private void setDelegate(DeviceSink delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onDeviceLost(BrowserInfo info) {
            if (delegate != null) {
                delegate.onDeviceLost(info);
            }

        }

        /**
         * Alive events are neither recorded nor forwarded.
         */
        @Override
        public void onDeviceAlive(BrowserInfo info) {

        }
    }
}
