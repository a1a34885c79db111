/*
 * Screen measurements read from the system: the status bar height and where a view sits on screen.
 */
package com.dalvalix.edu.util;

import android.content.res.Resources;
import android.view.View;

public class DisplayUtils {

    /**
     * Height of the system bars a screen cannot use: the status bar.
     */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Looks the height up in the platform's own resources and gives 0 when the platform has no
        // such dimension.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * The view's position on screen, {x, y}.
     */
    public static int[] getViewLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }
}
