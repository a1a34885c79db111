// Stand-in for Android-PickerView's OptionsPickerView (not served): a bottom panel with one
// WheelView of options; submit hands the selected index to the listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView {

    private final OptionsPickerBuilder builder;
    private final Dialog dialog;
    private final WheelView wheelView;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        // This picker always shows in a Dialog. The library's picker, unless set up as a dialog,
        // adds its view to the activity's decor view instead.
        dialog = new Dialog(builder.context, android.R.style.Theme_Translucent_NoTitleBar);
        FrameLayout mask = new FrameLayout(builder.context);
        mask.setBackgroundColor(builder.maskColor);
        mask.setOnClickListener(v -> {
            if (builder.outsideCancelable) dismiss();
        });
        LinearLayout panel = new LinearLayout(builder.context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xFFFFFFFF);
        panel.setClickable(true);
        if (builder.layoutRes != 0) {
            View bar = LayoutInflater.from(builder.context).inflate(builder.layoutRes, panel, false);
            panel.addView(bar);
            if (builder.customListener != null) builder.customListener.customLayout(bar);
        } else {
            panel.addView(defaultBar());
        }
        wheelView = new WheelView(builder.context);
        wheelView.setTextSize(builder.textSizeSp);
        wheelView.setLineSpacingMultiplier(builder.lineSpacing);
        wheelView.setVisibleCount(builder.visibleCount);
        wheelView.setDividerColor(builder.dividerColor);
        wheelView.setLoop(builder.loop);
        panel.addView(wheelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mask.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        dialog.setContentView(mask);
    }

    private View defaultBar() {
        LinearLayout bar = new LinearLayout(builder.context);
        String[] texts = {"取消", builder.title, "确定"};
        for (int i = 0; i < 3; i++) {
            TextView tv = new TextView(builder.context);
            tv.setText(texts[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(30, 30, 30, 30);
            bar.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, i == 1 ? 2f : 1f));
        }
        bar.getChildAt(0).setOnClickListener(v -> dismiss());
        bar.getChildAt(2).setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        return bar;
    }

    /** Sets the options (shown with toString()); the selection starts at the builder's option. */
    public void setPicker(List<?> options) {
        wheelView.setItems(options);
        wheelView.setCurrentItem(builder.selectedOption);
    }

    /** Shows the panel. */
    public void show() {
        dialog.show();
    }

    /** Closes the panel. */
    public void dismiss() {
        dialog.dismiss();
    }

    /** Hands the selected index to the listener; nothing is told while there are no options. */
    public void returnData() {
        wheelView.cancelFuture();
        wheelView.onItemSelected();
        if (builder.selectListener != null && wheelView.getItemsCount() > 0) {
            // The library passes the view that was clicked as v. Here v is always the wheel.
            builder.selectListener.onOptionsSelect(wheelView.getCurrentItem(), 0, 0, wheelView);
        }
    }
}
