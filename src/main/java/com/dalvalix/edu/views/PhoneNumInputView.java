/*
 * Wraps a phone-number ClearEditView with a tag icon and a divider line, and makes the divider
 * react to focus: gray and 2 dp tall while the field has focus, light gray and 0.5 dp otherwise.
 * Each constructor runs initView, which inflates the layout into this view and wires the focus
 * listener; callers reach the parts through the two getters.
 */
package com.dalvalix.edu.views;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvalix.edu.R;
import com.dalvalix.edu.util.CommonUtil;

public class PhoneNumInputView extends RelativeLayout {
    private ImageView phoneTagImageView;

    private ClearEditView clearEditView;
    private View divider;

    public PhoneNumInputView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.phone_num_input_view, this, true);
        phoneTagImageView = findViewById(R.id.phone_tag);
        clearEditView = findViewById(R.id.phone_num_edit);
        divider = findViewById(R.id.item_divider);
        // An EditText keeps a single focus listener, so one set later through getContentEditText()
        // replaces this one and the divider stops changing.
        clearEditView.getContentEditText().setOnFocusChangeListener((v, hasFocus) -> {
            // The cast needs the divider to sit directly in a RelativeLayout in the inflated
            // layout; the same params object is edited and handed back below.
            LayoutParams layoutParams = (LayoutParams) divider.getLayoutParams();
            if (hasFocus) {
                divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray));
                layoutParams.height = CommonUtil.dpToPx(2.0f);
            } else {
                divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray_light));
                layoutParams.height = CommonUtil.dpToPx(0.5f);
            }
            // Setting the params again is what makes the new height take effect on the next layout
            // pass.
            divider.setLayoutParams(layoutParams);
        });
    }

    public ClearEditView getClearEditView() {
        return clearEditView;
    }

    public ImageView getPhoneTagImageView() {
        return phoneTagImageView;
    }

    public PhoneNumInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PhoneNumInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PhoneNumInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


}
