/*
 * File helpers: the app's storage folder, a file name taken from a url, and a content Uri for
 * handing a file to other apps.
 */
package com.dalvalix.edu.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.selrero.iphptp.EduApplication;

import java.io.File;

public class FileUtils {

    /**
     * The app's own files folder on external storage (no permission needed), or internal storage.
     */
    public static File getAppDir() {
        File dir = EduApplication.getInstance().getExternalFilesDir(null);
        if (dir == null) {
            // getExternalFilesDir gives null when shared storage is unavailable, so internal
            // storage is used instead.
            dir = EduApplication.getInstance().getFilesDir();
        }
        dir.mkdirs();
        return dir;
    }

    /**
     * The file name at the end of a url, without its query.
     */
    public static String extractMediaName(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        // E.g. "/v/a.mp4?t=1" gives "a.mp4"; with no slash lastIndexOf is -1, so the whole path
        // comes back.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static Uri getImageUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, EduApplication.getFileProviderAuthority(), file);
    }
}
