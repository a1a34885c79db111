/*
 * Sets a screen's status bar colour, see-through layout and icon shade through window flags and
 * system UI visibility bits. The colour methods call setup first, so the window paints its own bar
 * background.
 */
package com.dalvalix.edu.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and icon style of a screen.
 */
public class StatusBarUtil {

    public static void setup(Activity activity) {
        Window window = activity.getWindow();
        // A translucent flag would override the colour set later, so it is cleared and the window
        // is told to draw the bar background itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public static void setTranslucent(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * The bar in the colour, darkened by alpha (0 to 255).
     */
    public static void setColor(Activity activity, int color, int alpha) {
        setup(activity);
        // alpha 0 keeps the colour and 255 gives black; e.g. alpha 51 gives a = 0.8, so red 200
        // becomes 160.
        float a = 1 - alpha / 255f;
        activity.getWindow().setStatusBarColor(Color.argb(255, (int) (Color.red(color) * a),
                (int) (Color.green(color) * a), (int) (Color.blue(color) * a)));
    }

    /**
     * Content is laid out under a see-through bar.
     */
    public static void setTransparent(Activity activity) {
        setup(activity);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        View decor = activity.getWindow().getDecorView();
        // ORing keeps the flags already set; these two let content draw under the bar with stable
        // insets.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * A see-through bar over the content, which keeps titleBar below the bar.
     */
    public static void setStatusBarColor(Activity activity, int color, View titleBar) {
        setTransparent(activity);
        activity.getWindow().setStatusBarColor(color);
        if (titleBar != null) {
            // The bar height is added to the current top padding, so each call pushes titleBar
            // down again.
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + DisplayUtils.getStatusBarHeight(),
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
    }

    public static void setTranslucentForImageView(Activity activity, int alpha, View needOffsetView) {
        // Black at the given alpha: 0 is fully clear and 255 is opaque.
        setStatusBarColor(activity, Color.argb(alpha, 0, 0, 0), needOffsetView);
    }

    /**
     * Light icons, for a dark bar.
     */
    public static void setDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Clears only the light-bar bit and keeps the other bits.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Dark icons, for a light bar.
     */
    public static void setLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
