package com.cast.sdk.core.app.netutil;

import com.hpplay.common.utils.LogUtil;
import com.hpplay.sdk.source.browse.model.BrowserInfo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

/**
 * Stands in for the casting SDK's liveness probe: a TCP connect to the receiver's port.
 */
public class TcpChecker {
    private static final int TIMEOUT_MILLIS = 1500;

    /** True when ip:port accepts a TCP connection within 1.5 s. */
    public static boolean isAlive(String name, String ip, int port) {
        if (ip == null || ip.isEmpty() || port <= 0 || port > 65535) {
            return false;
        }
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, port), TIMEOUT_MILLIS);
            return true;
        } catch (IOException e) {
            LogUtil.d("TcpChecker", name + " " + ip + ":" + port + " not alive: " + e);
            return false;
        }
    }

    /** One log line for records that are not probed. */
    public static String formatInfos(String label, List<BrowserInfo> infos) {
        StringBuilder text = new StringBuilder(label).append(':');
        for (BrowserInfo info : infos) {
            text.append(' ').append(info.getName()).append('(').append(info.getIp()).append(") online:")
                    .append(info.isOnline());
        }
        return text.toString();
    }
}
