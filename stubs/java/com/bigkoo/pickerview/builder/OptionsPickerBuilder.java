// Stand-in for Android-PickerView's OptionsPickerBuilder (not served): the settings
// MyCertificateInfoActivity makes, then build() builds the picker.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    public final Context context;
    public final OnOptionsSelectListener selectListener;
    public int layoutRes;
    public CustomListener customListener;
    public String title = "";
    public float textSizeSp = 18;
    public int visibleCount = 3;
    public float lineSpacing = 2f;
    public int dividerColor = 0xFFDDDDDD;
    public int selectedOption;
    public boolean outsideCancelable = true;
    public boolean loop;
    public int maskColor = 0x60000000;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.selectListener = listener;
    }

    /** Top bar from a layout; the listener wires its views. The wheel goes below it. */
    public OptionsPickerBuilder setLayoutRes(int res, CustomListener listener) {
        this.layoutRes = res;
        this.customListener = listener;
        return this;
    }

    /** Text size of the options, in sp. */
    public OptionsPickerBuilder setContentTextSize(int textSizeSp) {
        this.textSizeSp = textSizeSp;
        return this;
    }

    /** Title of the default top bar (a custom layout sets its own). */
    public OptionsPickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    /** Number of rows shown. */
    public OptionsPickerBuilder setItemVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
        return this;
    }

    /** Row height as a multiple of the text height. */
    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) {
        this.lineSpacing = multiplier;
        return this;
    }

    /** Colour of the lines around the centre row. */
    public OptionsPickerBuilder setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    /** First selected option; the second is for a second wheel, which this picker has not. */
    public OptionsPickerBuilder setSelectOptions(int option1, int option2) {
        // option2 is dropped here; the library's builder keeps it and selects it on the second
        // wheel.
        this.selectedOption = option1;
        return this;
    }

    /** Whether a tap outside the panel closes it. */
    public OptionsPickerBuilder setOutSideCancelable(boolean outsideCancelable) {
        this.outsideCancelable = outsideCancelable;
        return this;
    }

    /** Whether the wheel loops past its ends. */
    public OptionsPickerBuilder setCyclic(boolean loop) {
        this.loop = loop;
        return this;
    }

    /** Colour laid over the screen behind the panel. */
    public OptionsPickerBuilder setOutSideColor(int maskColor) {
        this.maskColor = maskColor;
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(this);
    }
}
