/*
 * A Toolbar that inflates its own left, title and right text views and passes their clicks to one
 * listener; callers style the views through the getters.
 */
package com.dalvalix.edu.views;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dalvalix.edu.R;

/**
 * Title bar of a screen: a back button on the left, the title, and an optional right button.
 */
public class HeadView extends Toolbar {
    private TextView leftTextView;
    private TextView titleTextView;
    private TextView rightTextView;
    private OnHeadViewClickListener listener;

    public interface OnHeadViewClickListener {
        void onLeftClick();

        void onRightClick();

        /**
         * Follows onLeftClick: the left button is the way back.
         */
        void onBackClick();
    }

    public HeadView(Context context) {
        this(context, null);
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Removes the Toolbar's default start inset so the inflated layout spans the full width.
        setContentInsetsAbsolute(0, 0);
        LayoutInflater.from(context).inflate(R.layout.view_head, this, true);
        leftTextView = findViewById(R.id.head_left);
        titleTextView = findViewById(R.id.head_title);
        rightTextView = findViewById(R.id.head_right);
        leftTextView.setOnClickListener(v -> {
            if (listener != null) {
                // onLeftClick always runs before onBackClick; with no listener set, clicks do
                // nothing.
                listener.onLeftClick();
                listener.onBackClick();
            }
        });
        rightTextView.setOnClickListener(v -> {
            if (listener != null) {
                // The right button has no back step.
                listener.onRightClick();
            }
        });
    }

    public void setOnHeadViewClickListener(OnHeadViewClickListener listener) {
        // Only one listener is held: a new one replaces the last, and null turns clicks off.
        this.listener = listener;
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }
}
