/*
 * Runs a password login screen: a shared text watcher keeps the login button enabled only while
 * both the phone and password fields hold non-blank text, and a tappable tick records agreement to
 * the terms. Pressing login checks the number and the tick, then sends the number with the
 * encrypted password. On success it stores the returned token, requests the user profile, caches
 * it and hands navigation to CommonUtil. A loading dialog stays up from the login call until the
 * profile call ends.
 */
package com.dalvalix.edu.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvalix.edu.config.ApiUrls;

import com.dalvalix.edu.R;
import com.dalvalix.edu.event.RefreshUserInfoEvent;
import com.dalvalix.edu.model.HeadModel;
import com.dalvalix.edu.model.LoginModel;
import com.dalvalix.edu.model.UserInfoModel;
import com.dalvalix.edu.net.LoginTokenManager;
import com.dalvalix.edu.net.ResultCallback;
import com.dalvalix.edu.net.ApiClient;
import com.dalvalix.edu.net.UserInfoCache;
import com.dalvalix.edu.util.EncryptUtil;
import com.dalvalix.edu.util.LoadingDialogHelper;
import com.dalvalix.edu.util.ToastUtils;
import com.dalvalix.edu.util.CommonUtil;
import com.dalvalix.edu.views.PasswordInputView;
import com.dalvalix.edu.views.PhoneNumInputView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private PhoneNumInputView phoneNumInput;
    private PasswordInputView passwordInput;
    private View separator;
    private ImageView agreeIcon;
    private TextView loginButton;
    /**
     * Agreement state, flipped by the tick row. login() refuses to continue while it is false, but
     * it has no effect on whether the button is enabled.
     */
    private boolean agreed = false;
    /**
     * Copied from the login response in login() and read in fetchUserInfo, so it only has a
     * meaningful value once a login has succeeded.
     */
    private int pageToGo;

    /**
     * Shared by both input fields, so every character change in either one re-evaluates the
     * button; pasting or deleting text enables or disables it at once.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            updateLoginButton();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        phoneNumInput = findViewById(R.id.phone_num_input);
        passwordInput = findViewById(R.id.password_input);
        separator = findViewById(R.id.separator);
        agreeIcon = findViewById(R.id.password_toggle);
        loginButton = findViewById(R.id.login_button);

        // The tick starts unchecked because agreed starts false.
        agreeIcon.setBackgroundResource(agreed ? R.drawable.icon_agreement_checked : R.drawable.icon_agreement_unchecked);

        // Toggles agreement and redraws the tick. The updateLoginButton call refreshes the button,
        // though its state depends only on the two fields.
        findViewById(R.id.layout_password_toggle).setOnClickListener(view -> {
            agreed = !agreed;
            agreeIcon.setBackgroundResource(agreed ? R.drawable.icon_agreement_checked : R.drawable.icon_agreement_unchecked);
            updateLoginButton();
        });

        findViewById(R.id.agreement_text).setOnClickListener(view -> {
            Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
            intent.putExtra("TITLE", getString(R.string.about_agreement));
            intent.putExtra("URL", ApiUrls.AGREEMENT);
            startActivity(intent);
        });

        // Focus on the password field thickens and recolours the separator, and losing focus
        // restores it.
        passwordInput.getPasswordEditText().setOnFocusChangeListener((view, hasFocus) -> setDividerFocused(hasFocus));

        // Starts disabled because both fields start empty and the watcher only fires on edits.
        loginButton.setEnabled(false);

        phoneNumInput.getClearEditView().getContentEditText().addTextChangedListener(inputWatcher);
        passwordInput.getPasswordEditText().addTextChangedListener(inputWatcher);

        findViewById(R.id.mobile_login_button).setOnClickListener(this);
        findViewById(R.id.cer_login_button).setOnClickListener(this);
        findViewById(R.id.login_button).setOnClickListener(this);
        findViewById(R.id.forget_password).setOnClickListener(v -> startActivity(new Intent(this, ForgetPasswordActivity.class)));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Switching to phone-code login finishes this screen, while the certificate screen
            // opens on top so that Back returns here.
            case R.id.mobile_login_button:
                startActivity(new Intent(this, MobileLoginActivity.class));
                finish();
                break;

            case R.id.cer_login_button:
                startActivity(new Intent(this, MyCertificateActivity.class));
                break;

            case R.id.login_button:
                login();
                break;
        }
    }

    private void setDividerFocused(boolean focused) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) separator.getLayoutParams();
        if (focused) {
            separator.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_main));
            layoutParams.height = CommonUtil.dpToPx(2);
        } else {
            separator.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_9f9f9f));
            layoutParams.height = CommonUtil.dpToPx(0.5f);
        }
        separator.setLayoutParams(layoutParams);
    }


    /**
     * Both values are trimmed, so whitespace counts as empty. A phone number with a password of
     * one space keeps the button disabled, while any visible character in each field enables it.
     */
    private void updateLoginButton() {
        String phoneNum = phoneNumInput.getClearEditView().getContentEditText().getText().toString().trim();
        String password = passwordInput.getPasswordEditText().getText().toString().trim();

        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(password)) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }
    }


    /**
     * Runs only after login succeeds. pageToGo is passed to CommonUtil.navigateAfterLogin and also decides
     * whether this screen closes.
     */
    private void fetchUserInfo() {
        ApiClient.request(this, ApiUrls.USER_INFO, null, new ResultCallback<UserInfoModel>() {
            @Override
            public void onSuccess(String url, UserInfoModel data) {
                // Cached before navigating, so the auth forms, which prefill from
                // UserInfoCache.load(), see the new profile.
                UserInfoCache.getInstance().save(data);
                CommonUtil.navigateAfterLogin(LoginActivity.this, data, pageToGo);
                // Only a value of 100 posts RefreshUserInfoEvent and closes this screen. Any other
                // value leaves it open and just hides the loading dialog.
                if (pageToGo == 100) {
                    EventBus.getDefault().post(new RefreshUserInfoEvent());
                    finish();
                } else {
                    LoadingDialogHelper.dismissLoading();
                }
            }

            @Override
            public void onFailure(HeadModel headModel) {
                ToastUtils.show(headModel.getErrMsg());
                LoadingDialogHelper.dismissLoading();
            }
        });
    }

    /**
     * Steps run in order: checkMobile, the agreement tick, the loading dialog, then the network
     * call. Both early returns happen before the dialog is shown, so those paths need no dismiss.
     */
    private void login() {
        String userName = phoneNumInput.getClearEditView().getContentEditText().getText().toString().trim();
        String password = passwordInput.getPasswordEditText().getText().toString().trim();

        if (!checkMobile(userName)) {
            return;
        }

        if (!agreed) {
            ToastUtils.show("请阅读并同意相关协议");
            return;
        }

        LoadingDialogHelper.showLoading(LoginActivity.this);

        // The password is not sent as typed: EncryptUtil.encrypt transforms it first, and the
        // passwd key carries the result.
        Map<String, String> params = new HashMap<>(10);
        params.put("mobile", userName);
        params.put("passwd", EncryptUtil.encrypt(password));

        ApiClient.requestLogin(this, ApiUrls.LOGIN, params, new ResultCallback<LoginModel>() {
            @Override
            public void onSuccess(String url, LoginModel data) {
                pageToGo = data.getPageTogo();
                // Saves the token with its expire value and the current time in milliseconds, then
                // chains the profile request. The dialog stays up across both calls.
                LoginTokenManager.getInstance().saveToken(new LoginTokenManager.LoginToken(data.getToken(), data.getExpire(), System.currentTimeMillis()));
                fetchUserInfo();
            }

            @Override
            public void onFailure(HeadModel headModel) {
                // The server message is shown and the dialog closed. The fields keep their text so
                // the user can try again.
                ToastUtils.show(headModel.getErrMsg());
                LoadingDialogHelper.dismissLoading();
            }
        });
    }
}
