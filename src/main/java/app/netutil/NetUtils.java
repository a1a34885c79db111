/*
 * Static helpers for the networking code: reading a local IPv4 address from the device's
 * interfaces, pulling host and port out of URL strings, deciding whether two browse results
 * describe the same receiver, and joining a parameter map into a query string. The interface and
 * URL methods log and swallow their exceptions and return a default instead.
 */
package app.netutil;

import android.text.TextUtils;

import com.hpplay.common.utils.LogUtil;
import com.hpplay.sdk.source.browse.model.BrowserInfo;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Map;

public class NetUtils {

    public static String getLocalIp() {
        String ip = null;
        try {
            Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaceEnumeration.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!(inetAddress instanceof Inet6Address) && !"127.0.0.1".equals(inetAddress.getHostAddress())) {
                        ip = inetAddress.getHostAddress();
                        // This break leaves only the inner loop, so a later interface with an
                        // eligible address overwrites ip; the result comes from the last such
                        // interface, or null if none.
                        break;
                    }
                }
            }
        } catch (SocketException e) {
            LogUtil.w("HapplayUtils", e);
        }

        return ip;
    }

    public static final int getPortFromUrl(String url) {
        int port = 1000;
        try {
            java.net.URL parsed = new java.net.URL(url);
            port = parsed.getPort() > 0 ? parsed.getPort() : port;
        } catch (Exception e) {
            LogUtil.w("HapplayUtils", e);
        }
        return port;
    }

    public static final String getHostFromUrl(String url) {
        String ip = "";
        try {
            java.net.URL parsed = new java.net.URL(url);
            ip = parsed.getHost();
        } catch (Exception e) {
            LogUtil.w("HapplayUtils", e);
        }
        return ip;
    }

    public static boolean isSameDevice(BrowserInfo deviceOld, BrowserInfo deviceNew) {
        // A matching uid decides alone; otherwise both ip and name must match. TextUtils.equals
        // counts two nulls as equal.
        if (TextUtils.equals(deviceOld.getUid(), deviceNew.getUid())) {
            return true;
        }
        return TextUtils.equals(deviceOld.getIp(), deviceNew.getIp())
                && TextUtils.equals(deviceOld.getName(), deviceNew.getName());
    }

    /**
     * 构造http请求的query
     */
    public static String buildQuery(Map<String, String> params) {
        String query = "";
        if(params != null) {
            for(String key : params.keySet()) {
                query += key + "=" + params.get(key) + "&";
            }
        }
        // Strips the trailing "&": {a=1, b=2} becomes "a=1&b=2" in the map's iteration order; keys
        // and values are not encoded, and a null or empty map gives "".
        if (!TextUtils.isEmpty(query)) {
            if (query.length() > 1) {
                query = query.substring(0, query.length() - 1);
            }
        }
        return query;
    }

}
