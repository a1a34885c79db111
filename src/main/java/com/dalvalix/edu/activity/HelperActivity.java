/*
 * Shows the help center with a support number and a button that dials it.
 */
package com.dalvalix.edu.activity;

import android.widget.TextView;

import com.dalvalix.edu.R;
import com.dalvalix.edu.util.CommonUtil;

/** 帮助中心 */
public class HelperActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_helper;
    }

    @Override
    protected void initViews() {
        TextView helperPhone = findViewById(R.id.helper_phone);
        headView.getTitleTextView().setText(R.string.help_center);
        // The number is read from the on-screen text at click time, so whatever the layout shows
        // is what gets dialed.
        findViewById(R.id.callup_button).setOnClickListener(v ->
                CommonUtil.callPhone("helper_phone", helperPhone.getText().toString().trim()));
    }
}
