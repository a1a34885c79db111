/*
 * Hides the soft keyboard through the system input method service.
 */
package com.dalvalix.edu.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    private final InputMethodManager inputMethodManager;

    private KeyboardUtils(Context context) {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static KeyboardUtils getInstance(Context context) {
        return new KeyboardUtils(context);
    }

    public void hideKeyboard(View view) {
        // The view's window token is used, so the view must be attached to a window.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
