/*
 * Drives sign-in by phone number and a one-time code. One shared text watcher keeps the send-code
 * and login buttons enabled only while their fields are non-blank, and clicks route through
 * onClick to requestCode or login, which validate input before posting forms. A successful login
 * stores the returned token and remembers the server's pageTogo. It then fetches the user profile,
 * caches it and hands navigation to CommonUtil.navigateAfterLogin. The agreement checkbox state
 * lives in agreed and is checked only when login runs, and Back can end the whole process when the
 * launching intent asked for it.
 */
package com.dalvalix.edu.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvalix.edu.config.ApiUrls;

import com.dalvalix.edu.R;
import com.dalvalix.edu.event.FinishAuthProcessEvent;
import com.dalvalix.edu.event.RefreshUserInfoEvent;
import com.dalvalix.edu.model.HeadModel;
import com.dalvalix.edu.model.LoginModel;
import com.dalvalix.edu.model.UserInfoModel;
import com.dalvalix.edu.net.ApiClient;
import com.dalvalix.edu.net.LoginTokenManager;
import com.dalvalix.edu.net.ResultCallback;
import com.dalvalix.edu.net.UserInfoCache;
import com.dalvalix.edu.util.CommonUtil;
import com.dalvalix.edu.util.LoadingDialogHelper;
import com.dalvalix.edu.util.StatusBarUtil;
import com.dalvalix.edu.util.ToastUtils;
import com.dalvalix.edu.views.CountDownTextView;
import com.dalvalix.edu.views.PhoneNumInputView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手机登录
 */
public class MobileLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts unchecked, so each visit needs a tap on the agreement row before login() gets past
     * its checks.
     */
    private boolean agreed = false;
    /**
     * Read from the KILL_APP intent extra in initViews; true makes Back close the whole task and
     * process instead of only this page.
     */
    private boolean killApp;
    /**
     * Set from the login response before fetchUserInfo runs, so the profile callback can use it;
     * the value 100 makes this page post a refresh event and close itself.
     */
    private int pageTogo;

    private PhoneNumInputView phoneInput;
    private CountDownTextView sendCodeButton;
    private EditText codeEditText;
    private TextView loginButton;
    private View divider;
    private ImageView agreeIcon;

    /**
     * Shared by the phone and code fields, so a change in either re-evaluates both buttons.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateLoginState();
            updateSendCodeState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Enables sending a code for any non-blank phone, even a malformed one; the format is checked
     * only when the button is pressed.
     */
    private void updateSendCodeState() {
        String phone = phoneInput.getClearEditView().getContentEditText().getText().toString().trim();
        sendCodeButton.setEnabled(!TextUtils.isEmpty(phone));
    }

    /**
     * Requires only a non-blank phone and code; the six-character length, phone format and
     * agreement are enforced later inside login().
     */
    private void updateLoginState() {
        String phone = phoneInput.getClearEditView().getContentEditText().getText().toString().trim();
        String code = codeEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    /**
     * Trims first, so a phone made only of spaces is reported as empty rather than as a format
     * error.
     */
    private boolean checkPhoneValid() {
        String phone = phoneInput.getClearEditView().getContentEditText().getText().toString().trim();
        if (phone.length() == 0) {
            ToastUtils.show("手机号码不能为空");
            return false;
        }
        if (!CommonUtil.isMobile(phone)) {
            ToastUtils.show("手机号码格式错误");
            return false;
        }
        return true;
    }

    /**
     * Posts the validated phone to the send-code endpoint; the button's countdown starts only
     * after the server accepts, and a failure just shows the server's message.
     */
    private void requestCode() {
        if (!checkPhoneValid()) {
            return;
        }
        LoadingDialogHelper.showLoading(this);
        Map<String, String> params = new HashMap<>(10);
        params.put("mobile", phoneInput.getClearEditView().getContentEditText().getText().toString().trim());
        ApiClient.postForm(this, ApiUrls.SEND_CODE_URL, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String errMsg, String data) {
                sendCodeButton.startCountDown();
            }

            @Override
            public void onFailure(HeadModel headModel) {
                ToastUtils.show(headModel.getErrMsg());
            }
        });
    }

    /**
     * Runs only after the token has been saved, since it is called from the login success
     * callback. The cached profile and pageTogo feed navigateAfterLogin; with pageTogo 100 the
     * page also broadcasts RefreshUserInfoEvent and finishes, otherwise the loading dialog is
     * dismissed and the page stays open.
     */
    private void fetchUserInfo() {
        ApiClient.getForm(this, ApiUrls.USER_INFO_URL, null, new ResultCallback<UserInfoModel>() {
            @Override
            public void onSuccess(String errMsg, UserInfoModel data) {
                UserInfoCache.getInstance().save(data);
                CommonUtil.navigateAfterLogin(MobileLoginActivity.this, data, pageTogo);
                if (pageTogo == 100) {
                    EventBus.getDefault().post(new RefreshUserInfoEvent());
                    MobileLoginActivity.this.finish();
                } else {
                    LoadingDialogHelper.dismissLoading();
                }
            }

            @Override
            public void onFailure(HeadModel headModel) {
                LoadingDialogHelper.dismissLoading();
                ToastUtils.show(headModel.getErrMsg());
            }
        });
    }

    /**
     * Checks the phone, then the code length, then the agreement, returning with a toast at the
     * first failure.
     */
    private void login() {
        if (!checkPhoneValid()) {
            return;
        }
        String code = codeEditText.getText().toString().trim();
        // Needs exactly six characters after trimming: "12345" or "1234567" both stop here.
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            ToastUtils.show("请填写6位验证码");
            return;
        }
        if (!agreed) {
            ToastUtils.show("请阅读并同意相关协议");
            return;
        }
        Map<String, String> params = new HashMap<>(10);
        params.put("mobile", phoneInput.getClearEditView().getContentEditText().getText().toString().trim());
        params.put("code", code);
        ApiClient.postForm(this, ApiUrls.MOBILE_LOGIN_URL, params, new ResultCallback<LoginModel>() {
            @Override
            public void onSuccess(String errMsg, LoginModel data) {
                // Stored before fetchUserInfo is called, because that method's callback reads this
                // field.
                pageTogo = data.getPageTogo();
                // The token is stored with its expiry and the current time in milliseconds, giving
                // a reference point for the expiry value.
                LoginTokenManager.getInstance().saveToken(new LoginTokenManager.LoginToken(data.getToken(), data.getExpire(), System.currentTimeMillis()));
                fetchUserInfo();
            }

            @Override
            public void onFailure(HeadModel headModel) {
                ToastUtils.show(headModel.getErrMsg());
                LoadingDialogHelper.dismissLoading();
            }
        });
        // The dialog appears once the request has been dispatched; it is dismissed by the failure
        // branch here or inside fetchUserInfo.
        LoadingDialogHelper.showLoading(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mobile_login;
    }

    @Override
    protected void initViews() {
        // Defaults to false when the extra is absent.
        killApp = getIntent().getBooleanExtra("KILL_APP", false);
        phoneInput = findViewById(R.id.phone_input_view);
        sendCodeButton = findViewById(R.id.send_code_button);
        codeEditText = findViewById(R.id.code_edit_text);
        divider = findViewById(R.id.divider);
        agreeIcon = findViewById(R.id.agree_icon);
        loginButton = findViewById(R.id.login);
        // Disabled at start because both fields begin empty; the text watcher enables it later.
        loginButton.setEnabled(false);
        agreeIcon.setBackgroundResource(agreed ? R.drawable.icon_checkbox_checked : R.drawable.icon_checkbox_unchecked);
        sendCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        findViewById(R.id.goto_psw_login).setOnClickListener(this);
        // Toggling redraws the checkbox and re-runs updateLoginState, though that method looks
        // only at phone and code.
        findViewById(R.id.agree_container).setOnClickListener(v -> {
            agreed = !agreed;
            agreeIcon.setBackgroundResource(agreed ? R.drawable.icon_checkbox_checked : R.drawable.icon_checkbox_unchecked);
            updateLoginState();
        });
        findViewById(R.id.agreement).setOnClickListener(v -> {
            Intent intent = new Intent(MobileLoginActivity.this, WebViewActivity.class);
            intent.putExtra("TITLE", getString(R.string.title_service_agree));
            intent.putExtra("URL", ApiUrls.SERVICE_AGREEMENT_URL);
            startActivity(intent);
        });
        // Focus on the code field thickens and recolours the divider; losing focus restores it.
        codeEditText.setOnFocusChangeListener((v, hasFocus) -> setDividerExpanded(hasFocus));
        findViewById(R.id.open_helper).setOnClickListener(this);
        phoneInput.getClearEditView().getContentEditText().addTextChangedListener(textWatcher);
        codeEditText.addTextChangedListener(textWatcher);
    }

    /**
     * Focused: theme colour at 2dp; unfocused: divider colour at 0.5dp. The layout params are cast
     * to RelativeLayout's type, so the divider must sit in a RelativeLayout, and setLayoutParams
     * is called again so the new height is applied.
     */
    private void setDividerExpanded(boolean hasFocus) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) divider.getLayoutParams();
        if (hasFocus) {
            divider.setBackgroundColor(ContextCompat.getColor(this, R.color.theme_color));
            lp.height = CommonUtil.dpToPx(2f);
        } else {
            divider.setBackgroundColor(ContextCompat.getColor(this, R.color.color_divider));
            lp.height = CommonUtil.dpToPx(0.5f);
        }
        divider.setLayoutParams(lp);
    }

    /**
     * Closes this page when a FinishAuthProcessEvent arrives; MAIN_ORDERED delivers it on the main
     * thread after the posting call returns.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN_ORDERED)
    public void finishAuthProcessEvent(FinishAuthProcessEvent event) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes every activity of this task first, then the current process is
        // killed.
        if (killApp) {
            finishAffinity();
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the agreement row and agreement link have their own lambdas and
        // never reach here.
        switch (v.getId()) {
            case R.id.goto_psw_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.login:
                login();
                break;
            case R.id.open_helper:
                startActivity(new Intent(this, HelperActivity.class));
                break;
            case R.id.send_code_button:
                requestCode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.status_bar_color_mobile_login_color), 0);
        StatusBarUtil.setLightMode(this);
    }
}
