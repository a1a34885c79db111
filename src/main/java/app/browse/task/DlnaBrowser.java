/*
 * Finds UPnP MediaRenderer devices with a ControlPoint and a search thread, keeps them in a list
 * without duplicate UDNs, and reports each change to a DeviceSink as a BrowserInfo. start builds
 * the control point, the thread and a DlnaDeviceForwarder once, then runs or wakes the thread. The
 * thread hands add and remove events to the forwarder. The forwarder changes the browser's list
 * under the browser's lock and notifies the sink only when the list really changed. stop or
 * release tears everything down, and the next start rebuilds it.
 */
package app.browse.task;

import android.content.Context;
import android.text.TextUtils;

import browse.sink.DeviceSink;
import app.config.AppConfig;
import app.netutil.NetUtils;

import com.hpplay.common.utils.LogUtil;
import com.hpplay.cybergarage.upnp.ControlPoint;
import com.hpplay.cybergarage.upnp.Device;
import com.hpplay.sdk.source.browse.model.BrowserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DlnaBrowser {
    /**
     * Created in start and handed to the search thread; setListener updates its sink in place.
     */
    private DlnaDeviceForwarder deviceListener;
    private ControlPoint controlPoint;
    /**
     * Allocated on the first start. It is read and changed only inside synchronized methods, so
     * the thread's callbacks and stop never touch it at the same time.
     */
    private List<Device> devices;
    private DeviceSink listener;
    private DlnaSearchThread scanThread;


    /**
     * The context is ignored and nothing is built here; start creates the control point, the
     * thread and the forwarder.
     */
    public DlnaBrowser(Context context) {

    }

    /**
     * An existing thread has its round count reset to 0 and is reused. Without a controlPoint, no
     * thread is created.
     */
    private synchronized void startThread() {
        if (scanThread != null) {
            LogUtil.debug("DLNABrowserHandler", "thread is not null");
            scanThread.setRoundCount(0);
        } else {
            if (controlPoint == null) {
                LogUtil.warn("DLNABrowserHandler", "startThread mControlPoint is null");
                return;
            }
            LogUtil.debug("DLNABrowserHandler", "thread is null, create a new thread");
            scanThread = new DlnaSearchThread(controlPoint);
        }
        // A running thread is woken instead of started again, because calling Thread.start twice
        // on one thread throws IllegalThreadStateException.
        if (scanThread.isAlive()) {
            LogUtil.debug("DLNABrowserHandler", "thread is alive");
            scanThread.wakeUp();
        } else {
            LogUtil.debug("DLNABrowserHandler", "start the thread");
            scanThread.start();
        }
    }


    private synchronized void clearDevices() {
        if (devices != null) {
            devices.clear();
        }
    }

    /**
     * Setting both fields to null makes the next start see no control point, so it builds a fresh
     * thread, control point and forwarder.
     */
    public synchronized void stop() {
        LogUtil.warn("DLNABrowserHandler", "stop dlna service");
        clearDevices();
        if (scanThread != null) {
            scanThread.stopSearch();
            scanThread = null;
        }

        if (controlPoint != null) {
            controlPoint.stop();
            controlPoint = null;
        }
    }

    /**
     * The field is kept so that a forwarder built later by start picks it up. A forwarder that
     * already exists gets the new sink directly.
     */
    public void setListener(DeviceSink listener) {
        this.listener = listener;
        if (deviceListener != null) {
            deviceListener.listener = listener;
        }
    }

    /**
     * Runs the same teardown as stop and leaves the browser ready for another start.
     */
    public synchronized void release() {
        clearDevices();
        if (scanThread != null) {
            scanThread.stopSearch();
            scanThread = null;
        }

        if (controlPoint != null) {
            controlPoint.stop();
            controlPoint = null;
        }
    }

    /**
     * A null control point means not yet started. On the first call the new thread is not alive,
     * so startThread resets its count and starts it. Later calls go straight to startThread, which
     * wakes the running thread.
     */
    public void start() {
        if (controlPoint == null) {
            LogUtil.debug("DLNABrowserHandler", "dlna start scan");
            devices = new ArrayList<Device>();
            controlPoint = new ControlPoint(AppConfig.getInstance().getCachedSuc());
            scanThread = new DlnaSearchThread(controlPoint);
            // The forwarder takes the sink set at this moment; a later setListener passes it on.
            deviceListener = new DlnaDeviceForwarder(this, listener);
            if (scanThread != null) {
                scanThread.setDeviceHandler(deviceListener);
            }
        }
        startThread();
    }


    /**
     * Only MediaRenderer devices are kept. A device whose UDN equals an existing entry's UDN,
     * ignoring case, is rejected as a duplicate.
     */
    private synchronized boolean addDevice(Device device) {
        if (!isMediaRenderer(device)) {
            return false;
        }

        // Linear scan over the list. For example, "uuid:ABC" and "uuid:abc" count as the same
        // device, so the second announcement is dropped.
        int devNum = devices.size();
        for (int i = 0; i < devNum; i++) {
            Device tmpDev = devices.get(i);
            String uuidTmp = tmpDev.getUDN();
            String uuid = device.getUDN();
            if (uuid.equalsIgnoreCase(uuidTmp)) {
                return false;
            }
        }
        devices.add(device);
        LogUtil.debug("DLNABrowserHandler", "Devices add a device" + device.getDeviceType());
        return true;
    }


    /**
     * Removes the first entry whose UDN matches, ignoring case, and returns at once. The index
     * shift after remove therefore never matters.
     */
    private synchronized boolean removeDevice(Device device) {
        // Returning false for non-renderers means no lost event is sent for devices that were
        // never kept.
        if (!isMediaRenderer(device)) {
            return false;
        }
        int devNum = devices.size();
        for (int i = 0; i < devNum; i++) {
            Device tmpDev = devices.get(i);
            String uuidTmp = tmpDev.getUDN();
            String uuid = device.getUDN();
            if (uuid.equalsIgnoreCase(uuidTmp)) {
                devices.remove(i);
                LogUtil.debug("DLNABrowserHandler", "Devices remove a device");
                return true;
            }
        }
        return false;
    }

    /**
     * The type must be version 1, compared ignoring case. A type ending in "MediaRenderer:2" is
     * rejected, and so is a null device.
     */
    private static boolean isMediaRenderer(Device device) {
        if (device == null) {
            return false;
        }
        if ("urn:schemas-upnp-org:device:MediaRenderer:1".equalsIgnoreCase(device.getDeviceType())) {
            return true;
        }
        return false;
    }

    public interface DlnaListener {
        void onDeviceAdded(Device device);

        void onDeviceRemoved(Device device);
    }

    /**
     * Static, and it holds the browser only weakly, so the search thread's reference to it does
     * not keep the browser reachable.
     */
    private static class DlnaDeviceForwarder implements DlnaListener {
        private WeakReference<DlnaBrowser> owner;
        private Pattern ipPattern;
        private DeviceSink listener;

        @Override
        public void onDeviceAdded(Device device) {
            // A cleared reference means the browser is gone, so the event is dropped.
            DlnaBrowser dlnaBrowser = owner.get();
            if (dlnaBrowser == null) {
                LogUtil.warn("DLNABrowserHandler", "deviceAdded handler is null");
                return;
            }

            boolean isAdded = dlnaBrowser.addDevice(device);
            LogUtil.debug("DLNABrowserHandler", "deviceAdded isAdded:" + isAdded +
                    " listener:" + listener);
            // Only the first sighting of a UDN reaches the sink; repeated announcements of the
            // same device fail addDevice and stay silent.
            if (isAdded) {
                if (listener != null) {
                    BrowserInfo deviceInfo = resolveDevice(device);
                    if (deviceInfo != null) {
                        listener.onDeviceFound(deviceInfo);
                    }
                }
            }
        }

        /**
         * Builds the sink record from the device description. It marks the record online with
         * status and rank 0, and takes the address from its location URL.
         */
        private BrowserInfo resolveDevice(Device device) {
            LogUtil.debug("DLNABrowserHandler", "resolveDevice name:" + device.getFriendlyName() + " description:" + device.getLocation());
            BrowserInfo deviceInfo = new BrowserInfo(3);
            if (!TextUtils.isEmpty(device.getUDN())) {
                deviceInfo.setUid(device.getUDN());
            }
            deviceInfo.setName(device.getFriendlyName());
            deviceInfo.setOnline(true);
            deviceInfo.setStatus(0);
            deviceInfo.setRank(0);
            String description = device.getLocation();
            Matcher matcher = ipPattern.matcher(description);
            if (matcher.find()) {
                String ipAddress = matcher.group();
                LogUtil.debug("DLNABrowserHandler", "ipAddress-->" + ipAddress);
                String[] addr = ipAddress.split(":");
                if (addr.length == 2) {
                    deviceInfo.setIp(addr[0]);
                    deviceInfo.setPort(Integer.parseInt(addr[1]));
                }
            }
            // The URL gives the address only when the pattern found none.
            if (TextUtils.isEmpty(deviceInfo.getIp())) {
                deviceInfo.setIp(NetUtils.getHostFromUrl(description));
                deviceInfo.setPort(NetUtils.getPortFromUrl(description));
            }

            // Extra fields for the sink: the location, the manufacturer and, when present, the raw
            // SSDP packet decoded with the platform default charset.
            Map<String, String> extras = new HashMap<String, String>();
            extras.put("dlna_location", device.getLocation());
            extras.put("manufacturer", device.getManufacturer());
            if (device.getSSDPPacket() != null) {
                extras.put("ssdp_packet_data", new String(device.getSSDPPacket()));
            }
            deviceInfo.setExtras(extras);
            return deviceInfo;
        }

        @Override
        public void onDeviceRemoved(Device device) {
            DlnaBrowser dlnaBrowser = owner.get();
            if (dlnaBrowser == null) {
                LogUtil.warn("DLNABrowserHandler", "deviceRemoved handler is null");
                return;
            }
            boolean isRemoved = dlnaBrowser.removeDevice(device);
            LogUtil.info("DLNABrowserHandler", "deviceRemoved isRemoved-->" + isRemoved);
            // A lost event is sent only when the UDN was actually in the list.
            if (isRemoved && listener != null) {
                BrowserInfo deviceInfo = resolveDevice(device);
                listener.onDeviceLost(deviceInfo);
            }
        }

        private DlnaDeviceForwarder(DlnaBrowser dlnaBrowser, DeviceSink listener) {
            owner = new WeakReference<DlnaBrowser>(dlnaBrowser);
            ipPattern = Pattern.compile("([0-9]{1,3}[\\.]){3}[0-9]{1,3}:[0-9]*");
            this.listener = listener;
        }
    }

}
