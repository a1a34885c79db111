package com.hpplay.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;

/**
 * Stands in for the casting SDK's device helper: MAC, IMEI and local IP of this phone.
 */
public class DeviceUtil {
    /** The MAC of the interface holding the local address, "" when unknown. */
    public static String getMac(Context context) {
        try {
            NetworkInterface nif = NetworkInterface.getByInetAddress(NetworkUtil.getLocalAddress(context));
            byte[] mac = nif == null ? null : nif.getHardwareAddress();
            if (mac != null && mac.length > 0) {
                StringBuilder text = new StringBuilder();
                for (byte b : mac) {
                    text.append(text.length() > 0 ? ":" : "").append(String.format("%02x", b & 0xff));
                }
                return text.toString();
            }
        } catch (Exception e) {
            LogUtil.w("DeviceUtil", e);
        }
        return "";
    }

    /** Throws when the phone state may not be read (no permission, or an Android version that forbids it). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) throws Exception {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            throw new IllegalStateException("no telephony");
        }
        return tm.getDeviceId();
    }

    public static String getLocalIp(Context context) {
        return NetworkUtil.getLocalAddress(context).getHostAddress();
    }
}
