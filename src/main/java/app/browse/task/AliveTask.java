/*
 * Background thread that repeatedly probes registered devices and reports them back. Each cycle,
 * checkAll TCP-probes the entries with connect type 0 and stores the outcome in their online
 * flags. Every entry, whatever its type or state, is then handed to the DeviceSink through
 * onDeviceAlive. The thread then sleeps for an interval that grows by one second per cycle and
 * wraps. addInfo feeds the shared list, skipping devices NetUtils.isSameDevice already finds
 * there. release() stops the loop, drops the listener and the list, and interrupts any sleep.
 */
package app.browse.task;

import app.datareport.ApiEndpoints;
import app.netutil.NetUtils;
import com.cast.sdk.core.app.netutil.TcpChecker;
import browse.sink.DeviceSink;

import com.hpplay.common.utils.LogUtil;
import com.hpplay.sdk.source.browse.model.BrowserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 服务存活任务
 * Description: Check if the device is online
 */
public class AliveTask extends Thread {

    /**
     * Starts as true, so addInfo accepts entries even before the thread is started; release() sets
     * it to false.
     */
    private boolean running = true;

    private List<BrowserInfo> browseInfos;

    /**
     * The value set in the constructor is overwritten before the first sleep, where it is
     * recomputed from currentInterval.
     */
    private long sleepMillis;

    private int initialInterval;

    private int currentInterval;

    private int maxInterval;

    private DeviceSink listener;

    public AliveTask(String name, int maxInterval, int minInterval) {
        setName(name);
        this.maxInterval = maxInterval;
        initialInterval = minInterval;
        currentInterval = initialInterval;
        this.browseInfos = new CopyOnWriteArrayList<>();
        sleepMillis = TimeUnit.SECONDS.toMillis(initialInterval);
    }

    public void setListener(DeviceSink listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        super.run();
        running = true;
        while (running) {
            checkAll(browseInfos);
            // Both read into locals because release() may null the fields from another thread while
            // this loop runs.
            DeviceSink sink = listener;
            if (sink != null && running) {
                List<BrowserInfo> infos = browseInfos;
                if (infos != null) {
                    for (BrowserInfo info : infos) {
                        sink.onDeviceAlive(info);
                    }
                }
            }
            // The sleep lengthens by one second per cycle and wraps once it exceeds maxInterval.
            // With a minimum of 2 and a maximum of 4, the sleeps run 2, 3, 4, 5, then 3, 4, 5, 3
            // and so on, so after the first pass the minimum itself is skipped.
            sleepMillis = TimeUnit.SECONDS.toMillis(currentInterval);
            // wrap back to the initial interval once past the maximum
            if (currentInterval > maxInterval) {
                currentInterval = initialInterval;
            }
            currentInterval++;
            try {
                Thread.sleep(sleepMillis);
            } catch (InterruptedException e) {
                LogUtil.e("AliveTask", e);
                // An interrupt, such as the one from release(), ends the loop instead of waiting
                // out the sleep.
                break;
            }
        }
    }

    /**
     * Duplicates by NetUtils.isSameDevice are ignored. Once release() has nulled the list or
     * cleared running, new entries are dropped.
     */
    public void addInfo(BrowserInfo info) {
        List<BrowserInfo> infos = browseInfos;
        if (infos == null) return;
        if (!infos.isEmpty()) {
            for (BrowserInfo ele : infos) {
                if (NetUtils.isSameDevice(ele, info)) {
                    return;
                }
            }
        }
        if (running) {
            infos.add(info);
        }
    }

    /**
     * Entries are updated in place, so callers sharing these BrowserInfo objects see the new
     * online state. Connect type 0 entries are probed one by one with a 200 ms gap; type 1 entries
     * are only logged.
     */
    public static void checkAll(Collection<BrowserInfo> collection) {
        if (collection == null || collection.isEmpty()) {
            return;
        }
        List<BrowserInfo> filtered = filterByConnectType(0, collection);
        if (filtered != null && !filtered.isEmpty()) {
            StringBuilder buffer = new StringBuilder();
            buffer.append("doCheck tcpCheck:");
            buffer.append("\r\n");
            // TCP check
            for (BrowserInfo ele : filtered) {
                boolean result = TcpChecker.isAlive(ele.getName(), ele.getIp(), ele.getPort());
                buffer.append("name:");
                buffer.append(ele.getName());
                buffer.append(" alive state:");
                // This appends the state from before the probe, since setOnline runs after it.
                buffer.append(ele.isOnline());
                buffer.append("\r\n");
                ele.setChecked(true);
                ele.setOnline(result);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    LogUtil.e("AliveTask", e);
                    break;
                }
            }
            LogUtil.i("AliveTask", buffer.toString());
        }
        List<BrowserInfo> filtered2 = filterByConnectType(1, collection);
        if (filtered2 != null && !filtered2.isEmpty()) {
            LogUtil.i("AliveTask", TcpChecker.formatInfos(ApiEndpoints.label, filtered2));
        }

    }

    /**
     * Returns null, not an empty list, for a null or empty collection. checkAll has already
     * returned early in that case.
     */
    private static List<BrowserInfo> filterByConnectType(int type, Collection<BrowserInfo> collection) {
        if (collection != null && !collection.isEmpty()) {
            List<BrowserInfo> results = new ArrayList<>();
            for (BrowserInfo ele : collection) {
                if (ele.getConnectType() == type) {
                    results.add(ele);
                }
            }
            return results;
        }
        LogUtil.i("AliveTask", "filterBrowserInfosByConnectType is empty");
        return null;
    }

    /**
     * Fields are cleared before the interrupt, so a cycle already past its checks sees no sink or
     * list and reports nothing.
     */
    public void release() {
        LogUtil.i("AliveTask", "release");
        running = false;
        listener = null;
        if (browseInfos != null) {
            browseInfos.clear();
            browseInfos = null;
        }
        interrupt();
    }

}
