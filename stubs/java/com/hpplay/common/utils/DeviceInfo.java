package com.hpplay.common.utils;

import android.content.Context;

import java.io.File;

/**
 * Stands in for the casting SDK's storage helper: paths under the app's storage folder.
 */
public class DeviceInfo {
    private static DeviceInfo instance;
    private final File root;

    private DeviceInfo(File root) {
        this.root = root;
    }

    /** storage 2 is the app's external files folder (the internal one when there is none), others the internal. */
    public static synchronized DeviceInfo getInstance(Context context, int storage) {
        if (instance == null) {
            File dir = storage == 2 ? context.getExternalFilesDir(null) : null;
            instance = new DeviceInfo(dir != null ? dir : context.getFilesDir());
        }
        return instance;
    }

    public String getPath(String name) {
        return new File(root, name).getPath();
    }
}
