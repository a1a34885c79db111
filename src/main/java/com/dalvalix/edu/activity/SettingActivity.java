/*
 * Builds the settings screen. It shows a fixed version label and wires its rows: one opens
 * password change, two open WebViewActivity with a TITLE and URL extra, and logout clears the
 * stored login token and cached user info, then opens the mobile login screen.
 */
package com.dalvalix.edu.activity;

import android.content.Intent;
import android.widget.TextView;

import com.dalvalix.edu.config.ApiUrls;

import com.dalvalix.edu.R;
import com.dalvalix.edu.net.LoginTokenManager;
import com.dalvalix.edu.net.UserInfoCache;

public class SettingActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        TextView versionName = findViewById(R.id.versionName);
        versionName.setText("1.0.8");
        headView.getTitleTextView().setText(R.string.text_setting);
        findViewById(R.id.modifyPasswordLayout).setOnClickListener(v ->
                startActivity(new Intent(SettingActivity.this, ModifyPasswordActivity.class)));
        // Both agreement rows reuse WebViewActivity and differ only in the title string and
        // ApiUrls constant they pass.
        findViewById(R.id.accountAgreementLayout).setOnClickListener(v -> {
            Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
            intent.putExtra("TITLE", getString(R.string.text_user_agreement));
            intent.putExtra("URL", ApiUrls.USER_AGREEMENT);
            startActivity(intent);
        });
        findViewById(R.id.privacyPolicyLayout).setOnClickListener(v -> {
            Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
            intent.putExtra("TITLE", getString(R.string.text_privacy_policy));
            intent.putExtra("URL", ApiUrls.PRIVACY_POLICY);
            startActivity(intent);
        });
        findViewById(R.id.logoutButton).setOnClickListener(v -> {
            // The token and cached user are cleared before the login screen starts. The login
            // screen receives KILL_APP set to true, and this activity is not finished here.
            LoginTokenManager.getInstance().clearToken();
            UserInfoCache.getInstance().clear();
            Intent intent = new Intent(SettingActivity.this, MobileLoginActivity.class);
            intent.putExtra("KILL_APP", true);
            startActivity(intent);
        });
    }

}
