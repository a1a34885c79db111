/*
 * Keeps at most one progress dialog in a static field and replaces it on each show.
 */
package com.dalvalix.edu.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one loading dialog of the app: shown by a screen before a request, closed by the reply.
 */
public class LoadingDialogHelper {
    private static ProgressDialog dialog;

    public static void showLoading(Activity activity) {
        // Any dialog still open is closed first, so an earlier one is never left orphaned on
        // screen.
        dismissLoading();
        // The window of a finishing activity cannot show a dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage("加载中...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dismissLoading() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // its window is gone with its activity
            }
            dialog = null;
        }
    }
}
