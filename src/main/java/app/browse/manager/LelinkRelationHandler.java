/*
 * Runs a one-shot browse on its own looper and then reports which online devices it saw. start()
 * clears the queue, schedules message 0 after 2 s and message 1 after 12 s. Message 0 builds a
 * fresh BrowserManager that browses with mode 1 into a BrowseResultHolder. Message 1 reads the
 * holder's latest results, sends the joined ids to SourceDataReporter and then notifies the
 * ReportListener. init and reportRelation run on the looper thread, while release touches the same
 * fields from whichever thread calls it.
 */
package app.browse.manager;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.datareport.SourceDataReporter;
import browse.api.BrowseCallback;
import browse.api.DeviceInfo;

import com.hpplay.common.utils.NetworkUtil;
import com.hpplay.common.utils.LogUtil;
import com.hpplay.sdk.source.browse.model.BrowserInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LelinkRelationHandler extends Handler {
    private static final String TAG = "LelinkRelationHandler";
    /**
     * Called once at the end of each report, whether or not any ids were found.
     */
    private ReportListener listener;
    private Context context;
    /**
     * Replaced on every init, so results from an earlier browse are discarded. It is null before
     * the first init and after release, and a report then only logs.
     */
    private BrowseResultHolder browseListener;
    private BrowserManager browseManager;

    LelinkRelationHandler(Context context, Looper looper) {
        super(looper);
        this.context = context;
    }

    /**
     * Sends the report with fixed coordinates: 200L is widened to 200.0 for longitude, and 200 for
     * latitude.
     */
    private void reportAtDefaultLocation() {
        reportRelation(200L, 200);
    }

    public void setListener(ReportListener listener) {
        this.listener = listener;
    }

    /**
     * The queue is cleared before the looper quits, so a pending init or report cannot run during
     * quitSafely's drain.
     */
    public void release() {
        LogUtil.d(TAG, "release");
        removeCallbacksAndMessages(null);
        if (browseManager != null) {
            browseManager.releaseSessions();
            browseManager = null;
        }
        browseListener = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            getLooper().quitSafely();
        } else {
            getLooper().quit();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                init(context);
                break;
            case 1:
                reportAtDefaultLocation();
                break;
        }
    }

    /**
     * Each run replaces both the holder and the manager, releasing the previous manager's
     * sessions, so a report only sees what reached the newest holder.
     */
    private void init(Context mContext) {
        LogUtil.i(TAG, "init");
        browseListener = new BrowseResultHolder();
        // A start after an earlier init drops that init's sessions first.
        if (browseManager != null) {
            browseManager.releaseSessions();
        }
        browseManager = new BrowserManager(mContext, true);
        browseManager.start();
        browseManager.setBrowseCallback(browseListener);
        browseManager.browse(1);
    }

    /**
     * Clearing the queue first makes a repeated start reset both timers rather than add a second
     * pair. For example, calls at 0 s and at 5 s give one init at 7 s and one report at 17 s.
     */
    public void start() {
        LogUtil.i(TAG, "start");
        removeCallbacksAndMessages(null);
        // 2 s and 12 s convert to 2000 ms and 12000 ms, leaving the browse about 10 s before the
        // report.
        sendEmptyMessageDelayed(0, TimeUnit.SECONDS.toMillis(2L));
        sendEmptyMessageDelayed(1, TimeUnit.SECONDS.toMillis(12L));
    }

    private void reportRelation(double longitude, double latitude) {
        if (browseListener == null) {
            LogUtil.w(TAG, "IBrowseListenerImpl is null");
            return;
        }
        List<DeviceInfo> infoList = browseListener.getResults();
        LogUtil.i(TAG, "reportRelation:" + infoList);
        NetworkUtil.NetworkType networkType = NetworkUtil.getNetworkType(context);
        LogUtil.i(TAG, "reportRelation netWorkType:" + networkType);
        // Only 2G, 3G and 4G count as mobile. On these the id list stays empty, yet the report is
        // still sent and the listener still notified.
        boolean isCurrentNetworkMobile = false;
        if (networkType == NetworkUtil.NetworkType.NETWORK_2G ||
                networkType == NetworkUtil.NetworkType.NETWORK_3G ||
                networkType == NetworkUtil.NetworkType.NETWORK_4G) {
            isCurrentNetworkMobile = true;
            LogUtil.i(TAG, "reportRelation type is mobile");
        }
        StringBuilder stringBuilder = new StringBuilder();
        // A null or empty result list also leaves the builder empty, so an empty string is
        // reported.
        if (infoList != null && !infoList.isEmpty() && !isCurrentNetworkMobile) {
            for (Iterator<DeviceInfo> iterator = infoList.iterator(); iterator.hasNext(); ) {
                DeviceInfo bInfo = iterator.next();
                Map<Integer, BrowserInfo> infoMap = bInfo.getBrowserInfos();
                if (infoMap != null && !infoMap.isEmpty()) {
                    for (Iterator<Map.Entry<Integer, BrowserInfo>> subIterator = infoMap.entrySet().iterator(); subIterator.hasNext(); ) {
                        BrowserInfo info = subIterator.next().getValue();
                        String uuid = info.getUid();
                        // Only online entries with a non-empty uuid are joined with commas.
                        // For example, two devices with one such entry each give "u1,u2".
                        if (!TextUtils.isEmpty(uuid) && info.isOnline()) {
                            if (stringBuilder.length() > 0) {
                                stringBuilder.append(",");
                            }
                            stringBuilder.append(uuid);
                        }
                    }
                }
            }
        }
        // Sent on every call that gets past the holder check, with null as the second argument.
        SourceDataReporter.getInstance().reportRelation(stringBuilder.toString(), null, longitude, latitude);
        // When LelinkServiceManagerImpl attaches its WeakReleaseCallback, this call releases this
        // handler, so its thread ends after one report.
        if (listener != null) {
            listener.onReported();
        }
    }

    public interface ReportListener {
        void onReported();
    }

    /**
     * Keeps only the list from the latest onBrowse call, by reference; resultCode is logged but
     * never checked.
     */
    private static class BrowseResultHolder implements BrowseCallback {
        private List<DeviceInfo> browseResults;

        @Override
        public void onBrowse(int resultCode, List<DeviceInfo> results) {
            LogUtil.i(TAG, "onSuccess resultCode:" + resultCode + "size:" + (results == null ? "0" : results.size()));
            this.browseResults = results;
        }

        List<DeviceInfo> getResults() {
            return browseResults;
        }
    }
}
