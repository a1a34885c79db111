/*
 * A ViewPager whose touch handling can be switched off: while scrollable is false both touch hooks
 * return false without calling ViewPager, so swipes neither move pages nor get claimed, and
 * touches pass to child views or back up to the parent. Code can still change pages with
 * setCurrentItem.
 */
package com.quarevan.bannerlib;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoSlidingViewPager extends ViewPager {

    /**
     * Off by default, so swiping stays disabled until setScrollable(true) is called.
     */
    private boolean scrollable = false;

    public NoSlidingViewPager(@NonNull Context context) {
        super(context);
    }

    public NoSlidingViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        if (scrollable) {
            intercept = super.onInterceptTouchEvent(ev);
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handle = false;
        if (scrollable) {
            handle = super.onTouchEvent(ev);
        }
        return handle;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
