package com.hpplay.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.InetAddress;

/**
 * Stands in for the casting SDK's network helper: the kind of network the device is on and the
 * local address to browse from.
 */
public class NetworkUtil {
    /** System property naming the address to browse the LAN from; without it the Wi-Fi address, else loopback. */
    public static final String LAN_ADDRESS = "cast.lan";

    public enum NetworkType {
        NETWORK_NO, NETWORK_WIFI, NETWORK_2G, NETWORK_3G, NETWORK_4G, NETWORK_UNKNOWN
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    /** Wi-Fi and Ethernet both count as NETWORK_WIFI (a LAN); mobile networks by their generation. */
    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null) {
            return NetworkType.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return NetworkType.NETWORK_2G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return NetworkType.NETWORK_4G;
                    default:
                        return NetworkType.NETWORK_3G;
                }
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    /** 0 none, 1 Wi-Fi, 2 Ethernet, 3 mobile, 4 other. */
    public static int getConnectType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null) {
            return 0;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_ETHERNET:
                return 2;
            case ConnectivityManager.TYPE_MOBILE:
                return 3;
            default:
                return 4;
        }
    }

    /** 0 when the LAN is Wi-Fi, 1 when it is wired. */
    public static int getWifiState(Context context) {
        return getConnectType(context) == 1 ? 0 : 1;
    }

    private static WifiInfo wifiInfo(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    public static String getBssid(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    public static String getBssWifi(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }

    /**
     * The address to browse from: the "cast.lan" system property, else the Wi-Fi address (context may be null),
     * else the loopback address, so nothing leaves this machine unless a LAN is set or connected.
     */
    public static InetAddress getLocalAddress(Context context) {
        try {
            String configured = System.getProperty(LAN_ADDRESS);
            if (!TextUtils.isEmpty(configured)) {
                return InetAddress.getByName(configured);
            }
            WifiInfo info = context == null ? null : wifiInfo(context);
            int ip = info == null ? 0 : info.getIpAddress();
            if (ip != 0) {
                return InetAddress.getByAddress(new byte[]{(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)});
            }
        } catch (Exception e) {
            LogUtil.w("NetworkUtil", e);
        }
        return InetAddress.getLoopbackAddress();
    }
}
