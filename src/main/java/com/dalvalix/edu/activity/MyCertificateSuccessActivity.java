/*
 * Confirms a submitted application. The done button, the system back key and the header back
 * button all post CertificateCommitEvent, which closes the form screen, and RefreshUserInfoEvent,
 * and then finish this screen.
 */
package com.dalvalix.edu.activity;

import com.dalvalix.edu.R;
import com.dalvalix.edu.event.CertificateCommitEvent;
import com.dalvalix.edu.event.RefreshUserInfoEvent;

import org.greenrobot.eventbus.EventBus;

public class MyCertificateSuccessActivity extends BaseActivity {

    /**
     * Every exit path goes through here, so both events are posted however the user leaves this
     * screen.
     */
    private void postEventsAndFinish(){
        EventBus.getDefault().post(new CertificateCommitEvent());
        EventBus.getDefault().post(new RefreshUserInfoEvent());
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_certificate_success;
    }

    @Override
    protected void initViews() {
        headView.getTitleTextView().setText("提交成功");
        findViewById(R.id.amcs_tv_competed).setOnClickListener( view ->
             postEventsAndFinish()
        );
    }

    /**
     * The events are still posted after the default back handling has run.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        postEventsAndFinish();
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        postEventsAndFinish();
    }
}
