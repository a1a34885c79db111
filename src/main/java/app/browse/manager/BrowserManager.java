/*
 * Coordinates device discovery across up to three browse sessions, keyed 1, 3 and 4 in a
 * SparseArray, each running on its own HandlerThread, and merges their reports into one device
 * list for a BrowseCallback. start() must run before browse(). browse then creates the sessions
 * its flag selects and posts a message with what=1 to each. Unless internalOnly is set, it also
 * loads and syncs the Lelink device manager. Sessions report through BrowserServiceListener, which
 * matches each BrowserInfo to a DeviceInfo in foundServices, rebuilds browseResults from the
 * online entries, sorts them and passes them on with code 1. release() and releaseSessions() tear
 * the sessions down and publish an empty list.
 */
package app.browse.manager;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import app.config.AppConfig;
import app.datareport.SourceDataReporter;
import browse.adapter.BrowserAdapter;
import com.cast.sdk.core.browse.adapter.DlnaBrowserSession;
import com.cast.sdk.core.browse.adapter.ImBrowserSession;
import com.cast.sdk.core.browse.adapter.LelinkBrowserSession;
import browse.api.BrowseCallback;
import browse.api.DeviceInfo;
import browse.api.ResultListener;
import browse.listener.BrowseListener;
import browse.sink.DeviceSink;

import com.hpplay.common.utils.LogUtil;
import com.hpplay.sdk.source.browse.model.BrowserInfo;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 服务管理类
 */
public class BrowserManager {

    private boolean internalOnly;

    private Context context;

    private BrowseCallback browseCallback;

    /**
     * Online entries of foundServices in sorted order. This list is the one handed to the
     * callback, so it is cleared and refilled in place rather than replaced.
     */
    private List<DeviceInfo> browseResults;

    /**
     * Set only by start(). While it is false, browse() answers with code -1 and an empty list
     * instead of searching.
     */
    private boolean running;

    private BrowserServiceListener serviceListener;

    /**
     * Keys are 1 (Lelink), 3 (DLNA) and 4 (IM). dispatchAliveInfo looks sessions up by
     * BrowserInfo.getType(), so an info with any other type reaches no session.
     */
    private SparseArray<BrowserSession> sessions;

    private LelinkDeviceManager deviceManager;

    /**
     * Every device seen so far, online or not, each possibly carrying several BrowserInfo records.
     * Entries are removed only by onDeviceLost or by a full clear.
     */
    private List<DeviceInfo> foundServices;

    /**
     * Registered with the Lelink device manager here and again on every browse() call that loads
     * it.
     */
    private ManagerCallback sessionCallback;

    BrowserManager(Context context) {
        this(context, false);
    }

    /**
     * With internalOnly set, the Lelink device manager is never loaded or released here, and removed
     * devices are not routed back to sessions.
     */
    BrowserManager(Context context, boolean internalOnly) {
        this.context = context;
        this.internalOnly = internalOnly;
        sessions = new SparseArray<>();
        foundServices = new CopyOnWriteArrayList<>();
        browseResults = new CopyOnWriteArrayList<>();
        serviceListener = new BrowserServiceListener(this);
        sessionCallback = new ManagerCallback(this);
        deviceManager = LelinkDeviceManager.getInstance();
        deviceManager.setListener(sessionCallback);
    }

    private static class ManagerCallback implements BrowseListener.Observer {

        ManagerCallback(BrowserManager manager) {
            new WeakReference<>(manager);
        }

    }

    /**
     * Maps a browse flag to a set of session bits and creates only the sessions that are still
     * missing, so repeated calls never duplicate a session. For example, flag 1 gives 0x101, which
     * creates the Lelink and IM sessions. Flag 3 gives 0x110, creating DLNA and IM. Flag 4 creates
     * IM only, -2500 creates none, and any other flag creates all three.
     */
    private void startSessions(int type) {
        // bit 0x1: Lelink session, bit 0x10: DLNA session, bit 0x100: IM session
        int browseTypes = 0x00;
        switch (type) {
            case -2500:
                browseTypes = 0x00;
                break;
            case 1:
                browseTypes = 0x101;
                break;
            case 3:
                browseTypes = 0x110;
                break;
            case 4:
                browseTypes = 0x100;
                break;
            default:
                browseTypes = 0x111;
        }

        if ((browseTypes & 0x1) != 0 && this.sessions.get(1) == null) {
            BrowserSession lelinkSession = createSession("LelinkBrowserSession",
                    new LelinkBrowserSession(this.context, serviceListener, internalOnly));
            this.sessions.put(1, lelinkSession);
        }

        if ((browseTypes & 0x10) != 0 && this.sessions.get(3) == null) {
            BrowserSession dlnaSession = createSession("DLNABrowserSession",
                    new DlnaBrowserSession(this.context, serviceListener, internalOnly));
            this.sessions.put(3, dlnaSession);
        }

        if ((browseTypes & 0x100) != 0 && this.sessions.get(4) == null) {
            BrowserSession imBrowserSession = this.createSession("IMBrowserSession",
                    new ImBrowserSession(this.context, serviceListener, internalOnly));
            this.sessions.put(4, imBrowserSession);
        }
    }

    /**
     * Empties both lists and, if a callback is set, sends it code 1 with the now-empty
     * browseResults, so listeners see all devices disappear.
     */
    private void clearResults() {
        if (this.browseResults != null) {
            this.browseResults.clear();
        }

        if (this.foundServices != null) {
            this.foundServices.clear();
        }

        if (this.browseCallback != null) {
            this.browseCallback.onBrowse(1, this.browseResults);
        }
    }

    /**
     * Calls release() on each session, whereas release() below calls stop(). Both then drop all
     * sessions and publish an empty result.
     */
    protected synchronized void releaseSessions() {
        if (this.sessions != null) {
            int size = this.sessions.size();

            for(int i = 0; i < size; ++i) {
                BrowserSession session = this.sessions.valueAt(i);
                if (session != null) {
                    session.release();
                }
            }

            this.sessions.clear();
        }

        this.clearResults();
    }


    /**
     * 上报当前是否搜索到设备
     */
    public void reportBrowseState() {
        // The report sends "1" when at least one online device is held and "2" otherwise, under a
        // freshly generated session id.
        String isBrowser = "2";// 未搜索到设备
        if (browseResults != null && browseResults.size() != 0) {// 搜索到设备
            isBrowser = "1";
        }
        SourceDataReporter.getInstance().reportBrowse(SourceDataReporter.getInstance().generateSessionId(), isBrowser,
                AppConfig.getInstance().clientSecret);
    }

    /**
     * Each session gets a dedicated, already started HandlerThread named after it, and its
     * messages run on that thread's looper.
     */
    private BrowserSession createSession(String name, BrowserAdapter adapter) {
        HandlerThread browserThread = new HandlerThread(name);
        browserThread.start();
        return new BrowserSession(this.context, browserThread.getLooper(), adapter);
    }

    /**
     * The flag only decides which sessions to add. Sessions created by earlier calls stay, so
     * every existing session receives the what=1 message.
     */
    protected synchronized void browse(int flag) {
        if (!running) {
            browseResults.clear();
            foundServices.clear();
            if (browseCallback != null) {
                browseCallback.onBrowse(-1, browseResults);
            }
            return;
        }
        startSessions(flag);

        int size = this.sessions.size();
        for (int i = 0; i < size; ++i) {
            BrowserSession handler = this.sessions.valueAt(i);
            Message message = Message.obtain();
            message.what = 1;
            handler.sendMessage(message);
        }

        // With internalOnly set, the Lelink device manager is skipped entirely during browsing.
        if (deviceManager != null && !internalOnly) {
            deviceManager.load(context);
            deviceManager.setListener(sessionCallback);
            deviceManager.syncDevices();
        }

    }

    /**
     * Must precede browse(); otherwise browse only clears results and reports -1. The device
     * manager is started even when internalOnly is set.
     */
    protected void start() {
        this.running = true;
        if (this.deviceManager != null) {
            this.deviceManager.start();
        }

    }

    protected void release() {
        // Reported before anything is cleared, so the state reflects the devices found up to now
        // rather than the empty list that follows.
        this.reportBrowseState();
        if (this.sessions != null) {
            int size = this.sessions.size();

            for(int i = 0; i < size; ++i) {
                BrowserSession handler = this.sessions.valueAt(i);
                if (handler != null) {
                    handler.stop();
                }
            }

            this.sessions.clear();
        }

        this.clearResults();
        // With internalOnly set, the shared device manager is left running.
        if (this.deviceManager != null && !internalOnly) {
            this.deviceManager.release();
        }

    }

    protected void setBrowseCallback(BrowseCallback browseCallback) {
        this.browseCallback = browseCallback;
    }

    /**
     * Routes a device record to the session whose key equals the record's type. Records with an
     * unmatched type are dropped silently.
     */
    private void dispatchAliveInfo(BrowserInfo info) {
        LogUtil.d("BrowserManager", "aliveDispatchBrowserInfoToSession info:" + info);
        if (info == null) {
            return;
        }
        if (sessions != null) {
            BrowserSession session = sessions.get(info.getType());
            if (session != null) {
                session.dispatchInfo(info);
            }
        }
    }

    /**
     * An empty code throws immediately. Otherwise the parse result arrives asynchronously in the
     * callback, and the listener gets 0 with null on parse failure or 1 with a device on success.
     */
    protected void addQrServiceInfo(String qrCode, ResultListener listener) {
        if (TextUtils.isEmpty(qrCode)) {
            throw new IllegalArgumentException("addQRLelinkServiceInfo QRCode can't empty");
        }
        QrCodeParser.parse(qrCode, new QrCodeParser.Callback() {
            @Override
            public void onResult(DeviceInfo info) {
                if (info == null) {
                    if (listener != null) {
                        listener.onParceResult(0, info);
                    }
                } else {
                    // A device already among the online results is returned as is. Otherwise each
                    // of its records is fed to the matching session so that it gets tracked.
                    DeviceInfo server = QrCodeParser.findMatch(info, browseResults);
                    if (server == null) {
                        LogUtil.i("BrowserManager", "addQRLelinkServiceInfo not equals");
                        // When no session exists yet, flag 1 creates the Lelink and IM sessions,
                        // so only records of type 1 or 4 can find a session.
                        if (sessions.size() <= 0) {
                            startSessions(1);
                        }
                        Map<Integer, BrowserInfo> browserInfos = info.getBrowserInfos();
                        if (browserInfos != null && browserInfos.size() > 0) {
                            Set<Integer> sets = browserInfos.keySet();
                            for (Integer key : sets) {
                                dispatchAliveInfo(browserInfos.get(key));
                            }
                        }
                    }else {
                        // The listener receives the existing entry, with all the records gathered
                        // for it, instead of the freshly parsed one.
                        info = server;
                    }
                    if (listener != null) {
                        listener.onParceResult(1, info);
                    }
                }
            }
        });
    }

    /**
     * Hands the devices straight to the Lelink device manager. Nothing is added to foundServices
     * here.
     */
    public void addDevices(DeviceInfo... infos) {
        deviceManager.updateDevices(infos);
    }

    /**
     * 设备的观察者
     */
    private static class BrowserServiceListener implements DeviceSink {

        /**
         * Held weakly so this listener, which sessions keep, does not keep the manager alive;
         * every callback bails out once the manager is collected.
         */
        private WeakReference<BrowserManager> manager;

        BrowserServiceListener(BrowserManager manager) {
            this.manager = new WeakReference<>(manager);
        }


        /**
         * Goes straight to resolveInfo, so a null info is not caught here the way onDeviceFound
         * catches it.
         */
        @Override
        public void onDeviceAlive(BrowserInfo browserInfo) {
            LogUtil.i("BrowserManager", "serviceAlive uid:" + browserInfo.getUid() + " name:" + browserInfo.getName()
                    + " type:" + browserInfo.getType());
            resolveInfo(true, browserInfo);
        }

        @Override
        public void onDeviceFound(BrowserInfo browserInfo) {
            if (manager == null) {
                LogUtil.w("BrowserManager", "serviceAdded imple reference is null");
                return;
            }
            if (browserInfo == null) {
                LogUtil.w("BrowserManager", "serviceAdded BrowserInfo is null");
                return;
            }
            LogUtil.i("BrowserManager", "LelinkServiceManagerImpl serviceAdded");
            LogUtil.i("BrowserManager", "serviceAdded name:" + browserInfo.getName()
                    + " type:" + browserInfo.getType());
            BrowserManager browserManager = manager.get();
            if (browserManager == null) {
                return;
            }
            resolveInfo(false, browserInfo);
            // Found records are also routed back to the session of their type unless internalOnly
            // is set.
            if (!browserManager.internalOnly) {
                browserManager.dispatchAliveInfo(browserInfo);
            }
        }

        /**
         * Removes every entry matching the lost record. Because foundServices is a
         * CopyOnWriteArrayList, the iterator walks a snapshot, so calling remove inside the loop
         * neither skips nor throws.
         */
        @Override
        public void onDeviceLost(BrowserInfo browserInfo) {
            if (manager == null) {
                LogUtil.w("BrowserManager", "serviceAdded imple reference is null");
                return;
            }
            if (browserInfo == null) {
                LogUtil.w("BrowserManager", "serviceAdded BrowserInfo is null");
                return;
            }
            BrowserManager service = manager.get();
            if (service == null) {
                return;
            }
            List<DeviceInfo> serviceInfoList = service.foundServices;
            Iterator<DeviceInfo> iterator = serviceInfoList.iterator();
            while (iterator.hasNext()) {
                DeviceInfo serviceInfo = iterator.next();
                // An entry matches by uid when both are non-empty. Otherwise by
                // the same ip and the same name.
                if (!TextUtils.isEmpty(serviceInfo.getUid()) && !TextUtils.isEmpty(browserInfo.getUid())) {
                    String uid = String.valueOf(browserInfo.getUid());
                    String serviceUid = serviceInfo.getUid();
                    if (TextUtils.equals(serviceUid, uid)) {
                        serviceInfoList.remove(serviceInfo);
                    }
                } else if (TextUtils.equals(serviceInfo.getIp(), browserInfo.getIp()) && TextUtils.equals(serviceInfo.getName(), browserInfo.getName())) {
                    serviceInfoList.remove(serviceInfo);
                }
            }
            // browseResults is rebuilt only when a callback exists. Without one it keeps its
            // previous contents until the next rebuild.
            if (service.browseCallback != null) {
                copyActive(serviceInfoList, service.browseResults);
                sortList(service.browseResults);
                service.browseCallback.onBrowse(1, service.browseResults);
            }
        }

        /**
         * A uid match or an ip/name match takes the info into that entry's records, so an
         * alive report (alive=true) carries its online state there. If nothing matches, a new
         * DeviceInfo is appended. The callback then gets the online entries, sorted, with code 1.
         */
        private synchronized void resolveInfo(boolean alive, BrowserInfo browserInfo) {
            if (manager == null) {
                LogUtil.d("BrowserManager", "resolveInfo reference is null");
                return;
            }
            if (browserInfo == null) {
                LogUtil.d("BrowserManager", "resolveInfo BrowserInfo is null");
                return;
            }
            BrowserManager manager = this.manager.get();
            if (manager == null) {
                LogUtil.d("BrowserManager", "resolveInfo manager is null");
                return;
            }
            // Every matching entry gets the record, so if both a uid match and an ip/name match
            // exist, the info is added to more than one entry.
            boolean isNew = true;
            List<DeviceInfo> serviceInfoList = manager.foundServices;
            for (DeviceInfo serviceInfo : serviceInfoList) {
                if (!TextUtils.isEmpty(serviceInfo.getUid()) && !TextUtils.isEmpty(browserInfo.getUid())) {
                    String uid = browserInfo.getUid();
                    String oldUid = serviceInfo.getUid();
                    if (TextUtils.equals(oldUid, uid)) {
                        isNew = false;
                        serviceInfo.addBrowserInfo(browserInfo);
                    }
                } else if (TextUtils.equals(serviceInfo.getIp(), browserInfo.getIp())) {
                    if (TextUtils.equals(serviceInfo.getName(), browserInfo.getName())) {
                        isNew = false;
                        serviceInfo.addBrowserInfo(browserInfo);
                    }
                }
            }
            // A new entry is built from this single record. For example, a first report from a
            // device whose uid is not yet known adds one entry; a later report with the same uid
            // adds a record to that entry instead.
            if (isNew){
                DeviceInfo serviceInfo = new DeviceInfo(browserInfo);
                serviceInfoList.add(serviceInfo);
            }

            if (manager.browseCallback != null) {
                copyActive(serviceInfoList, manager.browseResults);
                sortList(manager.browseResults);
                manager.browseCallback.onBrowse(1, manager.browseResults);
            }
        }

        /**
         * Replaces the contents of dst with the entries of src whose isOnline() is true, keeping
         * src order until sortList runs.
         */
        private synchronized void copyActive(List<DeviceInfo> src, List<DeviceInfo> dst) {
            dst.clear();
            for (int i = 0; i < src.size(); i++) {
                DeviceInfo info = src.get(i);
                if (info.isOnline()) {
                    dst.add(info);
                }
            }
        }

        /**
         * Sorts a copy by DeviceInfo's own natural ordering, then clears the list and refills it,
         * so the list object the callback holds stays the same.
         */
        private synchronized void sortList(List<DeviceInfo> serviceInfos) {
            List<DeviceInfo> listClone = Arrays.asList(serviceInfos.toArray(new DeviceInfo[]{}));// 复制一个服务列表
            Collections.sort(listClone);
            serviceInfos.clear();
            serviceInfos.addAll(listClone);
        }
    }

}
