/*
 * Subclass of the shared base activity with empty view setup.
 */
package com.dalvalix.edu.activity;

public class ImageChooseActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {
    }
}
