/*
 * Shows a short toast on the application context and skips null or empty text.
 */
package com.dalvalix.edu.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.selrero.iphptp.EduApplication;

public class ToastUtils {

    public static void show(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(EduApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
