/*
 * Shows the activity_reminder layout and needs no view setup.
 */
package com.dalvalix.edu.activity;

import com.dalvalix.edu.R;

public class ReminderActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_reminder;
    }

    @Override
    protected void initViews() {
    }
}
