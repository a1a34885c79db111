package com.hpplay.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Stands in for the casting SDK's id helper: a random install id kept in preferences, and ids derived from it.
 */
public class DeviceIdUtil {
    public static synchronized String getUid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("cast_ids", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (TextUtils.isEmpty(uid)) {
            uid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    /** The client code: a hash of the package name and the install id. */
    public static String getSuc(Context context) {
        return HashUtil.hash(context.getPackageName() + getUid(context)).substring(0, 16).toUpperCase();
    }

    /** The MAC without separators, or the install id when the MAC is unknown. */
    public static String getHardwareId(Context context) {
        String mac = DeviceUtil.getMac(context).replace(":", "");
        return TextUtils.isEmpty(mac) ? getUid(context) : mac.toUpperCase();
    }
}
