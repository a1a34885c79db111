/*
 * Implements BrowseController by tying configuration, authorization and browsing together.
 * setConfig validates the config, creates a BrowserManager unless released, stores the ids in
 * AppConfig and starts authorization. Success, or a failure that has both a traceId and a
 * userName, starts the browse manager and, for the first authorization, the relation handler on
 * its own HandlerThread. setMode may force mode 0, retries authorization until it has succeeded,
 * and then browses. invoke dispatches numeric options; 65543 marks the instance released and drops
 * the manager, the interaction thread and the receiver.
 */
package app.browse.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.HandlerThread;
import android.text.TextUtils;

import app.browse.task.InteractThread;
import app.config.AppConfig;
import app.config.PrefStore;
import app.datareport.AuthManager;
import app.datareport.SourceDataReporter;
import browse.api.BrowseCallback;
import browse.api.BrowseConfig;
import browse.api.BrowseController;
import browse.api.DeviceInfo;
import browse.api.EventCallback;
import browse.api.ResultCallback;
import browse.api.ResultListener;
import browse.api.ScanListener;

import com.hpplay.common.utils.ThreadUtil;
import com.hpplay.common.utils.LogUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LelinkServiceManagerImpl implements BrowseController {
    private static final String TAG = "LelinkServiceManagerImpl";
    /**
     * Null before setConfig and after option 65543; every method that uses it checks for null and
     * otherwise does nothing.
     */
    private BrowserManager browseManager;
    private ConnectionReceiver receiver;
    private InteractThread interactThread;
    private ScanListener authListener;
    /**
     * Written only by the auth callbacks; setMode retries authorization while it is false, and
     * connectWithCallback checks it once released.
     */
    private boolean authSuccess;
    private boolean authPending;
    private LelinkRelationHandler relationHandler;
    /**
     * One-way flag set by option 65543; it blocks creating a browse manager or a relation handler
     * and makes setMode return at once.
     */
    private boolean released;
    private Context context;

    public LelinkServiceManagerImpl(Context context) {
        // Storing the application context keeps this manager independent of the lifetime of the
        // context the caller passed.
        this.context = context.getApplicationContext();
    }

    private void createBrowseManager() {
        if (browseManager == null) {
            browseManager = new BrowserManager(context);
        }
    }

    /**
     * Does nothing once released or while a handler exists. Each new handler gets a fresh
     * HandlerThread, whose looper ends when the handler's release runs.
     */
    private void initRelationHandler() {
        if (released) {
            return;
        }
        LogUtil.i(TAG, "initLelinkRelationHandler");
        if (relationHandler != null) {
            LogUtil.i(TAG, "lelinkRelationHandler is initiate");
            return;
        }
        HandlerThread handlerThread = new HandlerThread("LelinkRelationHandler");
        handlerThread.start();
        relationHandler = new LelinkRelationHandler(context, handlerThread.getLooper());
        // The callback holds this manager weakly and, after the handler's report, calls
        // releaseRelationHandler, which frees the thread.
        relationHandler.setListener(new WeakReleaseCallback(this));
    }

    /**
     * Nulling the field lets a later initRelationHandler create a new handler.
     */
    private void releaseRelationHandler() {
        LogUtil.i(TAG, "releaseLelinkRelationHandler");
        if (relationHandler != null) {
            relationHandler.release();
            relationHandler = null;
        }
    }

    /**
     * The config fields are stored crosswise: appSecret goes into channelId, userId into
     * clientSecret and channel into userId. setMode reads them back in that order to repeat
     * authorize with the original key, secret and user id.
     */
    private void initSdk(final BrowseConfig config) {
        LogUtil.d(TAG, "SourceSDK appkey:" + config.getAppId() +
                " version:3.15.3-2018-12-25-16-35 commitId:9f8f160");
        LogUtil.d(TAG, "DeviceInfo:" + " model:" + Build.MODEL
                + " androidVersion:" + Build.VERSION.RELEASE);
        PrefStore.init(context);
        AppConfig.init(context);
        AppConfig.getInstance().appId = config.getAppId();
        AppConfig.getInstance().channelId = config.getAppSecret();
        AppConfig.getInstance().clientSecret = config.getUserId();
        // An empty channel leaves any earlier userId in AppConfig in place.
        if (TextUtils.isEmpty(config.getChannel())) {
            LogUtil.i(TAG, "tUid is empty");
        } else {
            AppConfig.getInstance().userId = config.getChannel();
        }
        SourceDataReporter.init(context);
        String imei = null;
        // Any exception from the imei lookup is logged, and the imei then counts as missing.
        try {
            imei = com.hpplay.common.utils.DeviceUtil.getImei(context);
        } catch (Exception e) {
            LogUtil.w(TAG, e);
        }
        // Without an imei, loginFlag stays true for 30 s. A scheduled task then clears it,
        // refreshes the cache and reports login with the config's user id, and no relation handler
        // is created on this path. With an imei, the flag is cleared at once and the relation
        // handler is created.
        if (TextUtils.isEmpty(imei)) {
            LogUtil.d(TAG, "initDatas not imei");
            AppConfig.getInstance().loginFlag = true;
            ThreadUtil.schedule(new ThreadUtil.Task<Void>() {
                @Override
                public Void doInBackground() {
                    AppConfig.getInstance().loginFlag = false;
                    AppConfig.getInstance().refreshCache();
                    SourceDataReporter.getInstance().reportLogin(config.getUserId());
                    return null;
                }

                @Override
                public void onResult(Void aVoid) {

                }
            }, 30, TimeUnit.SECONDS);
        } else {
            LogUtil.d(TAG, "initDatas has imei");
            AppConfig.getInstance().loginFlag = false;
            initRelationHandler();
        }
        // The auth callbacks start only the browseManager and relationHandler that exist when they fire.
        authorize(config.getAppId(), config.getAppSecret(), config.getUserId(), true);
    }

    /**
     * Throws before any state changes when the config is null or its appId or appSecret is empty;
     * userId and channel are not checked.
     */
    private void checkSetting(BrowseConfig setting) {
        if (setting == null) {
            throw new IllegalArgumentException("LelinkSetting can't be null");
        }
        if (TextUtils.isEmpty(setting.getAppId())) {
            throw new IllegalArgumentException("Appkey can't be empty");
        }
        if (TextUtils.isEmpty(setting.getAppSecret())) {
            throw new IllegalArgumentException("AppSecret can't be empty");
        }
    }

    @Override
    public void setConfig(BrowseConfig setting) {
        checkSetting(setting);
        // After release, setConfig still stores the config and authorizes, but without a browse
        // manager the browse calls do nothing.
        if (!released) {
            createBrowseManager();
        }
        initSdk(setting);
    }

    /**
     * Each call makes a new AuthManager with its own callback. The setMode retry passes
     * serveEnabled false, so its success never starts the relation handler and its failure always
     * frees it.
     */
    private void authorize(String key, String secret, String userId, final boolean serveEnabled) {
        AuthManager authManager = new AuthManager(context);
        authManager.addAuthListener(new ScanListener() {
            @Override
            public void start() {
                LogUtil.i(TAG, "initAuth onAuthSuccess");
                authPending = false;
                authSuccess = true;
                if (browseManager != null) {
                    browseManager.start();
                }
                if (relationHandler != null && serveEnabled) {
                    relationHandler.start();
                }
            }

            @Override
            public void stop() {
                LogUtil.i(TAG, "initAuth onAuthFailed");
                authPending = false;
                authSuccess = false;
                String traceId = AppConfig.getInstance().traceId;
                String userName = AppConfig.getInstance().userName;
                LogUtil.i(TAG, "onAuthFailed tid:" + traceId);
                // A failure that still has both a traceId and a userName starts things as success
                // does. authSuccess stays false, so setMode keeps retrying.
                if (!TextUtils.isEmpty(traceId) && !TextUtils.isEmpty(userName)) {
                    if (browseManager != null) {
                        browseManager.start();
                    }
                    if (relationHandler != null && serveEnabled) {
                        relationHandler.start();
                    } else {
                        // Reached when there is no handler or serving is disabled; for example, a
                        // failed retry from setMode frees a handler that is still waiting.
                        releaseRelationHandler();
                    }
                } else {
                    // Nothing will start the relation handler, so its thread is freed.
                    releaseRelationHandler();
                }
            }
        });
        // Attached after the manager's own listener, so it hears of an auth the manager has already taken in.
        // Only the listener already set is attached; one set later through option 65540 applies from the next
        // authorize on.
        authManager.addAuthListener(authListener);
        authManager.auth(key, secret, userId);
    }

    @Override
    public void stop() {
        if (browseManager != null) {
            browseManager.reportBrowseState();
        }
    }

    /**
     * A ScanListener replaces the stored one and returns 1. Null also returns 1 but leaves the
     * stored listener unchanged, and any other type returns 0.
     */
    private int setAuthListener(Object[] objects) {
        LogUtil.d(TAG, "setAuthListener: " + objects[0]);
        if (objects[0] == null) {
            return 1;
        } else if (objects[0] instanceof ScanListener) {
            authListener = (ScanListener) objects[0];
            return 1;
        }
        LogUtil.w(TAG, "setAuthListener values is Invalid");
        return 0;
    }

    @Override
    public void setBrowseListener(BrowseCallback listener) {
        if (browseManager != null) {
            browseManager.setBrowseCallback(listener);
        }
    }

    @Override
    public void setMode(int mode) {
        if (released) {
            return;
        }
        // Other modes are only allowed for the companion app or when the debug marker file exists
        if (!"com.hpplay.happycast".equalsIgnoreCase(context.getPackageName())
                && !new File(com.hpplay.common.utils.FileUtils.joinPath(
                AppConfig.getInstance().deviceInfo.getPath("sdcard_hpplay"), "lebo_debug")).exists()) {
            // In the example of a non-matching package without the marker file, any requested mode
            // becomes 0.
            mode = 0;
        }
        LogUtil.i(TAG, "browse isAuthSuccess:" + authSuccess);
        if (!authSuccess) {
            LogUtil.d(TAG, "retry initAuth");
            // Arguments come from the AppConfig fields in the order initSdk filled them.
            authorize(AppConfig.getInstance().appId, AppConfig.getInstance().channelId,
                    AppConfig.getInstance().clientSecret, false);
        }
        if (browseManager != null) {
            browseManager.browse(mode);
        } else {
            LogUtil.w(TAG, "browse BrowserManager is null");
        }
    }

    @Override
    public void reportStart() {
        SourceDataReporter.getInstance().reportStart(SourceDataReporter.getInstance().generateSessionId(),
                AppConfig.getInstance().clientSecret);
    }

    /**
     * Unlike option 65543, this leaves the released flag false and keeps the browse manager
     * reference.
     */
    @Override
    public void release() {
        if (browseManager != null) {
            browseManager.release();
        }
    }

    @Override
    public void connectWithListener(String qrCode, ResultListener resultListener) {
        if (browseManager != null) {
            browseManager.addQrServiceInfo(qrCode, resultListener);
        }
    }

    /**
     * A Boolean sets AppConfig.enabled and returns 1; null returns 1 with no change, and any other
     * type returns 0.
     */
    private int setFlagOption(Object[] objects) {
        LogUtil.d(TAG, "setAuthListener: " + objects[0]);
        if (objects[0] == null) {
            return 1;
        } else if (objects[0] instanceof Boolean) {
            AppConfig.getInstance().enabled = (Boolean) (objects[0]);
            return 1;
        }
        LogUtil.w(TAG, "setAuthListener values is Invalid");
        return 0;
    }

    @Override
    public void connectWithCallback(String pinCode, ResultCallback resultCallback) {
        // The pin is parsed when not released, or when released but authorization has succeeded; a
        // released instance without auth success does nothing.
        if (released && authSuccess) {
            PinCodeControl.parsePinCode(context, pinCode, resultCallback);
        } else if (!released) {
            PinCodeControl.parsePinCode(context, pinCode, resultCallback);
        }
    }

    @Override
    public void addDevices(DeviceInfo... deviceInfo) {
        if (browseManager != null) {
            browseManager.addDevices(deviceInfo);
        }
    }

    @Override
    public Object invoke(int option, Object... values) {
        LogUtil.d(TAG, "setOption option: " + com.hpplay.sdk.source.browse.OptionNames.nameOf(option));
        if (values == null || values.length <= 0) {
            LogUtil.w(TAG, "setOption invalid values");
            return 0;
        }
        switch (option) {
            case 65540:
                return setAuthListener(values);
            case 65541:
                return setFlagOption(values);
            case 65539:
                return setInteractListener(values);
            case 65543:
                // Set first, so that later setConfig and setMode calls do not rebuild what is
                // dropped below.
                released = true;
                if (browseManager != null) {
                    browseManager.releaseSessions();
                    browseManager = null;
                }
                if (interactThread != null) {
                    interactThread.release();
                }
                if (receiver != null) {
                    context.unregisterReceiver(receiver);
                    // Cleared after unregistering so a second 65543 does not unregister it again.
                    receiver = null;
                }
                break;
        }
        return null;
    }

    /**
     * Expects an EventCallback in values[0] and a List of app ids in values[1]. A single-element
     * array or wrong types throw, are caught, and return 0. A new thread starts only when none
     * exists or the last one has finished; otherwise 0 is returned and the running thread keeps
     * its listener.
     */
    private int setInteractListener(Object[] objects) {
        try {
            EventCallback interactListener = (EventCallback) objects[0];
            List<String> appIDs = (List<String>) objects[1];
            if (interactListener != null && appIDs != null) {
                if (interactThread == null || interactThread.isFinished()) {
                    interactThread = new InteractThread(interactListener, appIDs);
                    interactThread.start();
                    return 1;
                }
            }
        } catch (Exception e) {
            LogUtil.w(TAG, e);
        }
        LogUtil.w(TAG, "setInteractListener values is Invalid");
        return 0;
    }

    private static class ConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * If this manager has been collected, the report completes without releasing the handler.
     */
    private static class WeakReleaseCallback implements LelinkRelationHandler.ReportListener {
        private WeakReference<LelinkServiceManagerImpl> owner;

        WeakReleaseCallback(LelinkServiceManagerImpl owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void onReported() {
            if (owner == null) {
                return;
            }
            LelinkServiceManagerImpl manager = owner.get();
            if (manager == null) {
                return;
            }
            manager.releaseRelationHandler();
        }
    }
}
