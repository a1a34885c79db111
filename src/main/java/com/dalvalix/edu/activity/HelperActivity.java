package com.dalvalix.edu.activity;

import android.widget.TextView;

import com.dalvalix.edu.R;
import com.dalvalix.edu.util.CommonUtil;

/** 帮助中心 */
public class HelperActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return 2131361826;
    }

    @Override
    protected void initViews() {
        TextView helperPhone = (TextView) findViewById(R.id.helper_phone);
        headView.getTitleTextView().setText(2131624038);
        // The number is read from helper_phone at click time, trimmed, and passed with the
        // "helper_phone" tag.
        findViewById(R.id.callup_button).setOnClickListener(v ->
                CommonUtil.callPhone("helper_phone", helperPhone.getText().toString().trim()));
    }
}
