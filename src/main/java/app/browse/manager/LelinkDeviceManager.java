/*
 * Process-wide singleton that gates the creation of a BrowseListener-typed device manager. load()
 * builds one through DeviceManagerFactory, but only after start() has set the flag, and only once.
 * setListener, syncDevices and updateDevices forward to that manager, or only log while it has not
 * been loaded.
 */
package app.browse.manager;

import android.content.Context;

import app.device.DeviceManagerFactory;
import browse.api.DeviceInfo;
import browse.listener.BrowseListener;

import com.hpplay.common.utils.LogUtil;

public class LelinkDeviceManager {
    private static final String TAG = "LelinkDeviceManager";

    /**
     * Set by start() and never cleared here; load() refuses to create the manager while it is
     * false.
     */
    private boolean started;
    private BrowseListener deviceManager;

    private LelinkDeviceManager() {
    }

    /**
     * The holder idiom builds the instance when InstanceHolder is first used, and JVM class
     * initialization makes that happen once.
     */
    public static synchronized LelinkDeviceManager getInstance() {
        return InstanceHolder.instance;
    }

    public void setListener(BrowseListener.Observer listener) {
        if (deviceManager != null) {
            deviceManager.addListener(listener);
        } else {
            LogUtil.d(TAG, "setListener mLelinkDeviceManager is null");
        }
    }

    public void syncDevices() {
        if (deviceManager != null) {
            LogUtil.d(TAG, "syncDevices");
            deviceManager.refresh();
        } else {
            LogUtil.d(TAG, "syncDevices mLelinkDeviceManager is null");
        }
    }

    public void start() {
        started = true;
    }

    /**
     * Calls made before start() leave the manager null and can be retried. Once a manager exists,
     * later calls return early, so the context of the first successful call is the one used.
     */
    public void load(Context context) {
        if (deviceManager != null) {
            LogUtil.d(TAG, "loadLelinkDeivceManager is initialized");
            return;
        }
        if (started) {
            deviceManager = DeviceManagerFactory.create(context);
        } else {
            LogUtil.d(TAG, "loadLelinkDeivceManager error:isAuthSuccess is false");
        }

    }

    /**
     * The varargs array is passed as is; a call with no arguments passes an empty array.
     */
    public void updateDevices(DeviceInfo... deviceInfos) {
        if (deviceManager != null) {
            LogUtil.d(TAG, "deleteDevices");
            deviceManager.onDevicesChanged(deviceInfos);
        } else {
            LogUtil.d(TAG, "deleteDevices mLelinkDeviceManager is null");
        }
    }

    public void release() {
    }

    private static class InstanceHolder {
        private static final LelinkDeviceManager instance = new LelinkDeviceManager();
    }
}
