/*
 * Finds receivers over mDNS with JmDNS bound to the local address, holding a Wi-Fi multicast lock
 * so multicast packets arrive. start creates the JmDNS instance and a JmdnsListener for
 * SERVICE_TYPE. The listener keeps resolved services whose version or channel passes a filter,
 * turns them into BrowserInfo records for the sink, and remembers them by name so a later removal
 * can be reported. stop closes JmDNS but keeps the multicast lock. release clears the sink and
 * frees the lock.
 */
package app.browse.task;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import browse.sink.DeviceSink;
import app.config.AppConfig;

import com.hpplay.common.utils.FileUtils;
import com.hpplay.common.utils.LogUtil;
import com.hpplay.common.utils.NetworkUtil;
import com.hpplay.sdk.source.browse.model.BrowserInfo;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

public class JmdnsBrowser {
    /** The mDNS service type receivers advertise. */
    public static final String SERVICE_TYPE = "_leboremote._tcp.local.";
    /**
     * Not reference counted, so one release frees it however many times it was acquired.
     */
    private WifiManager.MulticastLock multicastLock;
    /**
     * Read once in the constructor, so creating the marker file later has no effect on this
     * browser. start copies it into each new listener.
     */
    private boolean filterNewLelinkV1 = true;
    /**
     * Null means not started; start uses it to decide whether to create an instance.
     */
    private JmDNS jmdns;
    private DeviceSink listener;
    private Context context;
    private JmdnsListener jmdnsListener;

    public JmdnsBrowser(Context context) {
        this.context = context;
        // a debug marker file disables filtering of version 1 of the new protocol
        File configFile = new File(FileUtils.joinPath(AppConfig.getInstance().deviceInfo.getPath("sdcard_hpplay"), "lebo_debug"));
        if (configFile.exists()) {
            filterNewLelinkV1 = false;
        }
    }

    public void setListener(DeviceSink listener) {
        this.listener = listener;
        if (jmdnsListener != null) {
            jmdnsListener.listener = listener;
        }
    }

    /**
     * Clears the sink, also in a JmdnsListener that already exists.
     */
    public void release() {
        setListener(null);
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
            multicastLock = null;
        }
    }

    /**
     * The listener is tested rather than jmdns because start sets both together. Both are cleared
     * even if close throws, so the next start creates a new instance. The multicast lock is left
     * to release.
     */
    public void stop() {
        if(jmdnsListener!=null){
            jmdns.removeServiceListener(SERVICE_TYPE, jmdnsListener);
            try {
                jmdns.close();
            } catch (IOException e) {
                LogUtil.error("JmDNSBrowerHandler", e);
            }
            jmdns = null;
            jmdnsListener = null;
        }
    }

    /**
     * Any failure, such as a missing Wi-Fi service or a null local address, is logged and
     * swallowed. If JmDNS.create itself fails, jmdns stays null and a later start tries again.
     */
    public void start() {
        if (jmdns == null) {
            LogUtil.info("JmDNSBrowerHandler", "jmdns start scan");
            InetAddress address = null;
            try {
                WifiManager wm = (WifiManager) context.getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                // A lock still held from an earlier start is kept, so release frees the only one.
                if (wm != null && (multicastLock == null || !multicastLock.isHeld())) {
                    multicastLock = wm.createMulticastLock("JmDNSBrowerHandler");
                    multicastLock.setReferenceCounted(false);
                    multicastLock.acquire();
                }
                address = NetworkUtil.getLocalAddress(context);
                jmdns = JmDNS.create(address, address.getHostName());
                // The sink and the filter flag are copied now; setListener passes on a later sink.
                jmdnsListener = new JmdnsListener(listener, filterNewLelinkV1);
                jmdns.addServiceListener(SERVICE_TYPE, jmdnsListener);
            } catch (Exception e) {
                LogUtil.error("JmDNSBrowerHandler", e);
            }
        } else {
            LogUtil.debug("JmDNSBrowerHandler", "jmdns is initialized");
        }

    }

    /**
     * JmDNS calls these methods on its own threads. The volatile sink makes a change from
     * setListener visible there, and the map is concurrent for the same reason.
     */
    private static class JmdnsListener implements ServiceListener {
        private volatile DeviceSink listener;
        private boolean filterNewLelinkV1;
        /** Reported services by name: a removal event carries no address or properties. */
        private final Map<String, BrowserInfo> reported = new ConcurrentHashMap<String, BrowserInfo>();

        @Override
        public void serviceRemoved(ServiceEvent event) {
            LogUtil.debug("JmDNSBrowerHandler", "Service removed: " + event.getInfo());
            // The entry is removed even when there is no sink, so a stale record is never reported
            // later. Names that were never reported produce no event.
            BrowserInfo lost = reported.remove(event.getName());
            // The volatile field is read once, so a concurrent setListener(null) cannot empty the
            // sink between the check and the call.
            DeviceSink sink = listener;
            if (lost != null && sink != null) {
                lost.setOnline(false);
                sink.onDeviceLost(lost);
            }
        }

        @Override
        public void serviceAdded(ServiceEvent event) {
            // Only logged; found events come from serviceResolved.
            LogUtil.debug("JmDNSBrowerHandler", "Service added: " + event.getName());
        }

        @Override
        public void serviceResolved(ServiceEvent event) {
            LogUtil.debug("JmDNSBrowerHandler", "service Resolved: " + event.getInfo());
            // With no sink, a resolved service is neither reported nor stored, so its later
            // removal reports nothing.
            if (listener != null) {
                ServiceInfo serviceInfo = event.getInfo();
                Enumeration<String> propertyNames = serviceInfo.getPropertyNames();
                if (propertyNames != null && propertyNames.hasMoreElements()) {
                    String version = serviceInfo.getPropertyString("version");
                    String channel = serviceInfo.getPropertyString("channel");

                    LogUtil.debug("JmDNSBrowerHandler", "serviceResolved Property version:" + version +
                            " channel:" + channel);

                    // Stays -1 when the version is missing (parseFloat throws on null) or is not a
                    // number. The version test then fails, and only a channel of 60001 can still
                    // admit the service.
                    float versionValue = -1f;
                    try {
                        versionValue = Float.parseFloat(version);
                    } catch (Exception e) {
                        LogUtil.error("JmDNSBrowerHandler", e);
                    }
                    String protocolVersion = "";
                    if (!TextUtils.isEmpty(channel)) {
                        // The fourth dash-separated field is the protocol version, so
                        // "a-b-c-60001" gives "60001". Fewer than four fields leave it empty.
                        String[] channelArray = channel.split("-");
                        if (channelArray.length >= 4) {
                            protocolVersion = channelArray[3];
                        }
                    }
                    LogUtil.debug("JmDNSBrowerHandler", "serviceResolved Property parse name:" + serviceInfo.getName()
                            + "version:" + versionValue + " channel:" + protocolVersion +
                            " isFilter501Version:" + AppConfig.getInstance().enabled);
                    if (AppConfig.getInstance().enabled) {
                        if ((versionValue > 2.9 && !protocolVersion.contains("5.0.1.")) ||
                                protocolVersion.equalsIgnoreCase("60001")) {
                            listener.onDeviceFound(resolveServiceInfo(serviceInfo, event.getName()));
                        }
                    } else {
                        if (versionValue > 2.9 || protocolVersion.equalsIgnoreCase("60001")) {
                            listener.onDeviceFound(resolveServiceInfo(serviceInfo, event.getName()));
                        }
                    }
                } else {
                    LogUtil.warn("JmDNSBrowerHandler", "propertyNames is null or empty");
                }
            }
        }

        /**
         * A vv value other than empty or "0" marks a new player. The value "1" counts only when
         * filtering is off, so "2" always counts and "1" with filtering on does not. When the
         * player is not new, vv is left out of the extras. The record is stored by service name,
         * so resolving the same name again replaces it.
         */
        private BrowserInfo resolveServiceInfo(ServiceInfo serviceInfo, String serviceName) {
            String vv = serviceInfo.getPropertyString("vv");
            LogUtil.info("JmDNSBrowerHandler", "resolveServiceInfo vv:" + vv + " isFilterNewLelinkV1:" + filterNewLelinkV1);
            boolean isNewLelinkPlayer = false;
            if (!TextUtils.isEmpty(vv) && !vv.equalsIgnoreCase("0")) {
                if (!filterNewLelinkV1 || !vv.equalsIgnoreCase("1")) {
                    isNewLelinkPlayer = true;
                }
            }
            BrowserInfo deviceInfo = new BrowserInfo(1);
            deviceInfo.setName(serviceInfo.getName());
            deviceInfo.setIp(serviceInfo.getHostAddress());
            deviceInfo.setStatus(0);
            deviceInfo.setRank(0);
            deviceInfo.setOnline(true);
            // The u property becomes the uid only when present.
            String deviceId = serviceInfo.getPropertyString("u");
            if (!TextUtils.isEmpty(deviceId)) {
                deviceInfo.setUid(deviceId);
            }
            Enumeration<String> propertyNames = serviceInfo.getPropertyNames();
            String port = serviceInfo.getPropertyString("lelinkport");
            LogUtil.debug("JmDNSBrowerHandler", "resolveServiceInfo name:" + serviceInfo.getName() + " lelink port:" + port);
            // A non-numeric port is logged and the port is left unset.
            if (!TextUtils.isEmpty(port)) {
                try {
                    deviceInfo.setPort(Integer.parseInt(port));
                } catch (Exception e) {
                    LogUtil.error("JmDNSBrowerHandler", e);
                }
            }
            Map<String, String> extras = new HashMap<String, String>();
            while (propertyNames.hasMoreElements()) {
                String name = propertyNames.nextElement();
                if (!isNewLelinkPlayer && name.equalsIgnoreCase("vv")) {
                    LogUtil.info("JmDNSBrowerHandler", "filter new lelink field vv");
                    continue;
                }
                String value = serviceInfo.getPropertyString(name);
                extras.put(name, value);
            }
            deviceInfo.setExtras(extras);
            // Kept so that serviceRemoved can report this same record, marked offline.
            reported.put(serviceName, deviceInfo);
            return deviceInfo;
        }

        private JmdnsListener(DeviceSink notifyListener, boolean filterNewLelinkV1) {
            this.listener = notifyListener;
            this.filterNewLelinkV1 = filterNewLelinkV1;
        }
    }
}
