/*
 * Shows a fixed "not passed" review result in orange and the rejection reason read from the cached
 * user info. The modify button only finishes this screen, which returns to the application form
 * that opened it.
 */
package com.dalvalix.edu.activity;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dalvalix.edu.R;
import com.dalvalix.edu.net.UserInfoCache;

public class MyCertificateNotPassActivity extends BaseActivity {

    private TextView statusTv,reasonTv;
    private TextView goModify;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_certificate_not_pass;
    }

    private void setupViews(){
        headView.getTitleTextView().setText("审核建议");

        statusTv = findViewById(R.id.amcnp_tv_status);
        reasonTv = findViewById(R.id.amcnp_tv_reason);
        goModify = findViewById(R.id.amcnp_btn_modify_info);
        // The activity is its own click listener, and onClick dispatches by view id.
        goModify.setOnClickListener(this);

        statusTv.setText(Html.fromHtml("审核结果: " + " <font color='#FF6600'>未通过</font>"));
        reasonTv.setText(UserInfoCache.getInstance().load().getCheckReason());
    }

    @Override
    protected void initViews() {
        setupViews();
    }

    @Override
    public void onClick(View v) {
        // super runs first so the base class can handle its own clicks before the modify button is
        // checked.
        super.onClick(v);
        switch (v.getId()){
            case R.id.amcnp_btn_modify_info:
                finish();
                break;
        }
    }

}
