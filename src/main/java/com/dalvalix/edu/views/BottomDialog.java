/*
 * Shows a dialog pinned to the bottom of the screen, sized in setContentView to the full display
 * width and to the height the content view measures to.
 */
package com.dalvalix.edu.views;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dalvalix.edu.R;

public class BottomDialog extends Dialog {

    public BottomDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.x = 0;
        windowParams.y = 0;
        windowParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so the view reports its natural
        // height, which then becomes the window height.
        view.measure(0, 0);
        windowParams.height = view.getMeasuredHeight();


        windowParams.alpha = 9;
        window.setAttributes(windowParams);

    }
}
