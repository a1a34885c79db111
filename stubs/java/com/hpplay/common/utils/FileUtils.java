package com.hpplay.common.utils;

import java.io.File;

/**
 * Stands in for the casting SDK's file helper.
 */
public class FileUtils {
    /** The child path under the parent folder. */
    public static String joinPath(String parent, String child) {
        return new File(parent, child).getPath();
    }
}
