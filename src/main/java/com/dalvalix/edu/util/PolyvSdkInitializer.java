/*
 * Startup hook whose only work is creating the app's files folder through FileUtils.getAppDir.
 */
package com.dalvalix.edu.util;

import android.app.Application;

/**
 * Lesson videos play through the framework's VideoView (CourseDetailActivity), which needs no
 * video SDK; what playback needs at start is a folder for lesson files.
 */
public class PolyvSdkInitializer {

    public static void initPolyvSdk(Application application) {
        FileUtils.getAppDir();
    }
}
