/*
 * A TextView that, once startCountDown runs, shows the remaining seconds each second and keeps
 * itself disabled until the timer ends or the view leaves its window.
 */
package com.dalvalix.edu.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The "send code" button: after a code is sent it counts down 60 s, disabled, then is ready again.
 */
public class CountDownTextView extends TextView {
    private static final int SECONDS = 60;
    private CharSequence readyText;
    private CountDownTimer timer;

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown() {
        if (timer != null) {
            // A second call during a countdown is ignored.
            return;
        }
        // Saved so that onFinish can put the original text back.
        readyText = getText();
        setEnabled(false);
        timer = new CountDownTimer(SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 59,990 ms left shows 60s, and 1 ms shows 1s.
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Cleared before setEnabled(true), or the override would keep the view disabled.
                timer = null;
                setText(readyText);
                setEnabled(true);
            }
        }.start();
    }

    /**
     * Stays disabled while counting down, whatever the screen enables.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled && timer == null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
