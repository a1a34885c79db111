/*
 * Renders the app's first screen headlessly. SplashActivity is set up, the main looper is run
 * once, and the text of every visible TextView is printed, including a showing dialog's. The decor
 * view is then drawn into a 720×1280 bitmap, with the dialog's content drawn centred over a dark
 * scrim. The result is written as PNG.
 */
package com.selrero.iphptp;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrero.iphptp.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way this machine can run it: in Robolectric, from the launcher screen, with
 * the server stand-in running (TestEduApplication). Prints the screen on top and its text, and
 * saves a picture of it as target/screen.png. Run: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The condition is already true, so this idles the main looper once and returns at once.
        // Only work posted so far runs, and replies that are still on other threads may not be
        // shown.
        TestEduApplication.await(() -> true);
        View screen = activity.getWindow().getDecorView();
        // The most recently created dialog may be null or already dismissed, hence the isShowing
        // checks before it is read or drawn.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Screen: " + activity.getClass().getName());
        StringBuilder text = new StringBuilder();
        collectText(screen, text);
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog on top");
            collectText(dialog.getWindow().getDecorView(), text);
        }
        System.out.println(text);

        // Size of the picture; the decor view is laid out to fill it exactly.
        int width = 720;
        int height = 1280;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(screen, canvas, width, height);
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.findViewById(android.R.id.content);
            // Half-transparent black drawn over the finished screen, so the screen stays visible
            // under the dialog.
            canvas.drawColor(0x80000000, PorterDuff.Mode.SRC_OVER);
            // The width is fixed at 4/5 of the picture (576 px of 720) and the height is
            // unspecified, so the content takes its natural height.
            dialogView.measure(View.MeasureSpec.makeMeasureSpec(width * 4 / 5, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            dialogView.layout(0, 0, dialogView.getMeasuredWidth(), dialogView.getMeasuredHeight());
            canvas.save();
            // Centres the dialog. For example, a 576 px wide view gives an x offset of (720 − 576)
            // / 2 = 72.
            canvas.translate((width - dialogView.getMeasuredWidth()) / 2f, (height - dialogView.getMeasuredHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        // The path is relative to the working directory, so the target folder must already exist
        // there, or FileOutputStream throws.
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Picture: " + out.getAbsolutePath());
    }

    /**
     * Measures the view at exactly the given size, lays it out at the origin and draws it. Without
     * the measure and layout it would draw at whatever size it last had.
     */
    private static void draw(View view, Canvas canvas, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        view.draw(canvas);
    }

    /**
     * Walks the tree depth first and appends the text of each non-empty TextView (subclasses such
     * as Button included) on its own line. Returning at a view that is not VISIBLE skips its whole
     * subtree, so text under hidden parents is left out.
     */
    private static void collectText(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), out);
            }
        }
    }
}
