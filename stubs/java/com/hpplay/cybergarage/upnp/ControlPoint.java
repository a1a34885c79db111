package com.hpplay.cybergarage.upnp;

import com.hpplay.common.utils.LogUtil;
import com.hpplay.common.utils.NetworkUtil;
import com.hpplay.cybergarage.upnp.device.DeviceChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the UPnP library's control point: on the address from
 * NetworkUtil.getLocalAddress it sends SSDP M-SEARCH for media renderers, reads the answers and the NOTIFY messages,
 * fetches each new device's description at LOCATION, and reports devices added, and removed on ssdp:byebye or when
 * their max-age runs out (checked at each search).
 */
public class ControlPoint {
    private static final String TAG = "ControlPoint";
    private static final String SSDP_GROUP = "239.255.255.250";
    private static final int SSDP_PORT = 1900;
    private static final String SEARCH_TARGET = "urn:schemas-upnp-org:device:MediaRenderer:1";

    private final String userAgent;
    private final List<DeviceChangeListener> listeners = new CopyOnWriteArrayList<>();
    /** Keyed by the UDN part of the USN. */
    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    private MulticastSocket searchSocket;
    private MulticastSocket notifySocket;
    private InetAddress group;

    /** suc: this client's code, sent in the search's USER-AGENT. */
    public ControlPoint(String suc) {
        userAgent = "Android/UPnP/1.0 cast-client/" + suc;
    }

    public void addDeviceChangeListener(DeviceChangeListener listener) {
        listeners.add(listener);
    }

    public void removeDeviceChangeListener(DeviceChangeListener listener) {
        listeners.remove(listener);
    }

    /** Opens the sockets, starts reading and sends a first search; false when the sockets cannot be opened. */
    public synchronized boolean start() {
        if (searchSocket != null) {
            return true;
        }
        try {
            InetAddress local = NetworkUtil.getLocalAddress(null);
            NetworkInterface nif = NetworkInterface.getByInetAddress(local);
            group = InetAddress.getByName(SSDP_GROUP);
            searchSocket = new MulticastSocket(new InetSocketAddress(local, 0));
            searchSocket.setNetworkInterface(nif);
            notifySocket = new MulticastSocket(SSDP_PORT);
            notifySocket.joinGroup(new InetSocketAddress(group, SSDP_PORT), nif);
            read(searchSocket);
            read(notifySocket);
        } catch (IOException e) {
            LogUtil.w(TAG, e);
            stop();
            return false;
        }
        search();
        return true;
    }

    /** Closes the sockets and forgets the devices (without reporting them removed). */
    public synchronized void stop() {
        if (searchSocket != null) {
            searchSocket.close();
            searchSocket = null;
        }
        if (notifySocket != null) {
            notifySocket.close();
            notifySocket = null;
        }
        devices.clear();
    }

    /** Drops devices whose announcement ran out, then multicasts an M-SEARCH. */
    public void search() {
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Device> entry : devices.entrySet()) {
            if (entry.getValue().expiresAt < now && devices.remove(entry.getKey(), entry.getValue())) {
                for (DeviceChangeListener listener : listeners) {
                    listener.deviceRemoved(entry.getValue());
                }
            }
        }
        MulticastSocket socket = searchSocket;
        if (socket == null) {
            return;
        }
        String message = "M-SEARCH * HTTP/1.1\r\nHOST: " + SSDP_GROUP + ":" + SSDP_PORT + "\r\nMAN: \"ssdp:discover\"\r\n"
                + "MX: 2\r\nST: " + SEARCH_TARGET + "\r\nUSER-AGENT: " + userAgent + "\r\n\r\n";
        byte[] data = message.getBytes(StandardCharsets.US_ASCII);
        try {
            socket.send(new DatagramPacket(data, data.length, group, SSDP_PORT));
        } catch (IOException e) {
            LogUtil.w(TAG, e);
        }
    }

    private void read(final MulticastSocket socket) {
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[4096];
            while (!socket.isClosed()) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                    byte[] data = new byte[packet.getLength()];
                    System.arraycopy(packet.getData(), 0, data, 0, data.length);
                    handle(data);
                } catch (Exception e) {
                    if (!socket.isClosed()) {
                        LogUtil.w(TAG, e);
                    }
                }
            }
        }, "ControlPoint-" + socket.getLocalPort());
        reader.setDaemon(true);
        reader.start();
    }

    /** Search answers and NOTIFY messages; M-SEARCH from other control points is ignored. */
    private void handle(byte[] data) {
        String[] lines = new String(data, StandardCharsets.UTF_8).split("\r?\n");
        if (!lines[0].startsWith("HTTP/1.1 200") && !lines[0].startsWith("NOTIFY")) {
            return;
        }
        Map<String, String> headers = new HashMap<>();
        for (String line : lines) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toUpperCase(Locale.US), line.substring(colon + 1).trim());
            }
        }
        String usn = headers.get("USN");
        if (usn == null) {
            return;
        }
        String udn = usn.split("::")[0];
        if ("ssdp:byebye".equals(headers.get("NTS"))) {
            Device gone = devices.remove(udn);
            if (gone != null) {
                for (DeviceChangeListener listener : listeners) {
                    listener.deviceRemoved(gone);
                }
            }
            return;
        }
        long expiresAt = System.currentTimeMillis() + maxAge(headers.get("CACHE-CONTROL")) * 1000L;
        Device known = devices.get(udn);
        if (known != null) {
            known.expiresAt = expiresAt;
            return;
        }
        String location = headers.get("LOCATION");
        Device device = location == null ? null : describe(location, udn, data);
        if (device == null) {
            return;
        }
        device.expiresAt = expiresAt;
        if (devices.putIfAbsent(udn, device) == null) {
            for (DeviceChangeListener listener : listeners) {
                listener.deviceAdded(device);
            }
        }
    }

    private static long maxAge(String cacheControl) {
        Matcher m = cacheControl == null ? null : Pattern.compile("max-age\\s*=\\s*(\\d+)").matcher(cacheControl);
        return m != null && m.find() ? Long.parseLong(m.group(1)) : 1800;
    }

    /** Fetches the description XML and reads the root device from it; null when it cannot be read. */
    private static Device describe(String location, String udn, byte[] packet) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(location).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            String xml = body.toString("UTF-8");
            String describedUdn = element(xml, "UDN");
            return new Device(describedUdn != null ? describedUdn : udn, element(xml, "deviceType"),
                    element(xml, "friendlyName"), element(xml, "manufacturer"), location, packet);
        } catch (IOException e) {
            LogUtil.w(TAG, e);
            return null;
        }
    }

    private static String element(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">\\s*([^<]*?)\\s*</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : null;
    }
}
