/*
 * Shows the about page: the base activity inflates its layout, and this class only sets the header
 * title.
 */
package com.dalvalix.edu.activity;

import com.dalvalix.edu.R;

/** 关于我们 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initViews() {
        headView.getTitleTextView().setText("关于我们");
    }
}
