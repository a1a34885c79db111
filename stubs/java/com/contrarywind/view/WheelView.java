// Stand-in for Android-PickerView's WheelView (not served): a wheel of string options driven by the
// project's own wheel/ helpers (WheelGestureListener, FlingTask, WheelHandler).
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import wheel.listener.WheelGestureListener;
import wheel.task.FlingTask;
import wheel.task.WheelHandler;

/**
 * totalScrollY is the offset in pixels from the item at initPosition; a positive offset brings later
 * items to the centre. Fling and settle steps run on a scheduler and redraw through the handler.
 */
public class WheelView extends View {

    public enum ACTION { FLING, DRAG }

    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "WheelView");
        t.setDaemon(true);
        return t;
    });

    private final WheelHandler handler = new WheelHandler(this);
    private final GestureDetector gestureDetector;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private volatile ScheduledFuture<?> future;
    private List<?> items = new ArrayList<>();
    private volatile float totalScrollY;
    private int initPosition;
    private int selectedItem;
    private boolean loop;
    private int visibleCount = 3;
    private float lineSpacing = 2f;
    private float lastY;

    public WheelView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
        linePaint.setColor(0xFFDDDDDD);
    }

    public void setItems(List<?> items) {
        this.items = items == null ? new ArrayList<>() : items;
        setCurrentItem(initPosition);
    }

    /** Selects index (clamped to the items) without animation. */
    public void setCurrentItem(int index) {
        cancelFuture();
        initPosition = Math.max(0, Math.min(index, items.size() - 1));
        selectedItem = initPosition;
        totalScrollY = 0;
        invalidate();
    }

    /** The item last settled in the centre. */
    public int getCurrentItem() {
        return selectedItem;
    }

    public void setTextSize(float sp) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacing = Math.max(1f, multiplier);
        requestLayout();
    }

    public void setDividerColor(int color) {
        linePaint.setColor(color);
    }

    public void setVisibleCount(int count) {
        visibleCount = Math.max(1, count);
        requestLayout();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public boolean isLoop() {
        return loop;
    }

    public float getItemHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return (fm.descent - fm.ascent) * lineSpacing;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return items.size();
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    /** Starts a fling at the given vertical velocity (pixels per second). */
    public void scrollBy(float velocityY) {
        cancelFuture();
        future = SCHEDULER.scheduleWithFixedDelay(new FlingTask(this, velocityY), 5, 5, TimeUnit.MILLISECONDS);
    }

    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(false);
            future = null;
        }
    }

    /** Moves the wheel until an item sits exactly in the centre, then reports it (message 3000). */
    public void smoothScroll(ACTION action) {
        cancelFuture();
        if (items.isEmpty()) return;
        float h = getItemHeight();
        int steps = Math.round(totalScrollY / h);
        if (!loop) steps = Math.max(-initPosition, Math.min(steps, items.size() - 1 - initPosition));
        final float target = steps * h;
        future = SCHEDULER.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                float rest = target - totalScrollY;
                if (Math.abs(rest) <= 1f) {
                    totalScrollY = target;
                    cancelFuture();
                    handler.sendEmptyMessage(3000);
                } else {
                    totalScrollY += rest > 0 ? Math.max(1f, rest / 6) : Math.min(-1f, rest / 6);
                }
                handler.sendEmptyMessage(1000);
            }
        }, 10, 10, TimeUnit.MILLISECONDS);
    }

    /** Takes the centred item as the selection. */
    public void onItemSelected() {
        // This stub only stores the selection and redraws. Android-PickerView's WheelView also
        // tells its OnItemSelectedListener of the new index, and this class has no such listener
        // to set.
        int n = items.size();
        int i = initPosition + Math.round(totalScrollY / getItemHeight());
        selectedItem = n == 0 ? 0 : loop ? ((i % n) + n) % n : Math.max(0, Math.min(i, n - 1));
        invalidate();
    }

    /** Index of the item offset rows away from the centre one, or -1 past an end. */
    private int indexAt(int offset) {
        int n = items.size();
        if (n == 0) return -1;
        int i = initPosition + Math.round(totalScrollY / getItemHeight()) + offset;
        if (loop) return ((i % n) + n) % n;
        return i < 0 || i >= n ? -1 : i;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (getItemHeight() * visibleCount));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getItemHeight();
        float centre = getHeight() / 2f;
        int base = Math.round(totalScrollY / h);
        float shift = totalScrollY - base * h;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // This stub draws the rows flat and evenly spaced. Android-PickerView bends them around a
        // 3D-looking drum.
        for (int k = -visibleCount / 2 - 1; k <= visibleCount / 2 + 1; k++) {
            int index = indexAt(k);
            if (index < 0) continue;
            float y = centre + k * h - shift;
            textPaint.setColor(Math.abs(y - centre) < h / 2 ? 0xFF222222 : Color.GRAY);
            canvas.drawText(String.valueOf(items.get(index)), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
        canvas.drawLine(0, centre - h / 2, getWidth(), centre - h / 2, linePaint);
        canvas.drawLine(0, centre + h / 2, getWidth(), centre + h / 2, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) return true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                totalScrollY += lastY - event.getRawY();
                lastY = event.getRawY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                smoothScroll(ACTION.DRAG);
                break;
        }
        return true;
    }
}
