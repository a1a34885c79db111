/*
 * create ignores its context and returns a new in-memory store on every call, so two stores share
 * nothing. The store keeps registered observers and the last device list in copy-on-write lists,
 * so it can be called from several threads without locks. Observers are registered but never
 * notified.
 */
package app.device;

import android.content.Context;

import browse.api.DeviceInfo;
import browse.listener.BrowseListener;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Makes the device manager that LelinkDeviceManager drives: it keeps the devices added through addDevices.
 */
public class DeviceManagerFactory {
    public static BrowseListener create(Context context) {
        return new DeviceStore();
    }

    private static class DeviceStore implements BrowseListener {
        private final List<Observer> observers = new CopyOnWriteArrayList<>();
        private final List<DeviceInfo> devices = new CopyOnWriteArrayList<>();

        @Override
        public void addListener(Observer observer) {
            // contains compares with equals, so an observer equal to a registered one is not added
            // again.
            if (observer != null && !observers.contains(observer)) {
                observers.add(observer);
            }
        }

        /** The given devices replace the kept ones. */
        @Override
        public void onDevicesChanged(DeviceInfo... deviceInfos) {
            devices.clear();
            // A call with no arguments, or with a null array, leaves the store empty.
            if (deviceInfos != null) {
                devices.addAll(Arrays.asList(deviceInfos));
            }
        }

        /** Observer declares no callback, so there is nothing to push to the observers. */
        @Override
        public void refresh() {
        }
    }
}
