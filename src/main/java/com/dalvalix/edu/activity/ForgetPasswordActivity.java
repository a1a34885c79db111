/*
 * Resets a forgotten password in two server calls: one sends a verification code to the typed
 * mobile number, the other submits number, code and new password. The send-code button stays
 * disabled until the mobile field holds non-blank text, and both buttons route through onClick by
 * view id. Each call checks its inputs locally first and stops with a toast on the first failure.
 * A successful send starts the button's countdown, and a successful reset opens the login screen
 * and closes this one.
 */
package com.dalvalix.edu.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;

import com.dalvalix.edu.config.ApiUrls;

import com.dalvalix.edu.R;
import com.dalvalix.edu.model.HeadModel;
import com.dalvalix.edu.net.ApiClient;
import com.dalvalix.edu.net.ResultCallback;
import com.dalvalix.edu.util.CommonUtil;
import com.dalvalix.edu.util.EncryptUtil;
import com.dalvalix.edu.util.LoadingDialogHelper;
import com.dalvalix.edu.util.ToastUtils;
import com.dalvalix.edu.views.ClearEditView;
import com.dalvalix.edu.views.CountDownTextView;

import java.util.HashMap;
import java.util.Map;

/** 忘记密码 */
public class ForgetPasswordActivity extends BaseActivity {

    private ClearEditView mobileEdit, codeEdit, passwordEdit;
    private CountDownTextView sendCodeButton;
    /**
     * Attached only in initViews, after mobileEdit and sendCodeButton are assigned, so both are
     * set whenever it runs.
     */
    private TextWatcher mobileWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String mobile = mobileEdit.getContentEditText().getText().toString().trim();
            sendCodeButton.setEnabled(!TextUtils.isEmpty(mobile));
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initViews() {
        headView.getTitleTextView().setText(getString(R.string.forget_password));
        mobileEdit = findViewById(R.id.mobile_edit);
        sendCodeButton = findViewById(R.id.send_code_text);
        codeEdit = findViewById(R.id.code_edit);
        passwordEdit = findViewById(R.id.password_edit);
        // 输入框
        mobileEdit.getContentEditText().setHint("请输入手机号");
        // Caps the number at 11 characters; its format is checked only on submit by checkMobile.
        mobileEdit.getContentEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mobileEdit.getContentEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        codeEdit.getContentEditText().setHint(R.string.hint_verify_code);
        // With this six-character cap, the length check in resetPassword can only reject codes
        // that are empty or too short.
        codeEdit.getContentEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        codeEdit.getContentEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        passwordEdit.getContentEditText().setHint(getResources().getString(R.string.hint_new_password));
        passwordEdit.getContentEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.getContentEditText().setTransformationMethod(new PasswordTransformationMethod());
        passwordEdit.getContentEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // 发送验证码按钮
        sendCodeButton.setEnabled(false);
        // The button starts disabled just above and is enabled only by this watcher once text is
        // typed.
        mobileEdit.getContentEditText().addTextChangedListener(mobileWatcher);
        // Both buttons use this activity as listener, so their clicks land in onClick and are told
        // apart by id.
        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.reset_button).setOnClickListener(this);
    }

    // 发送验证码
    private void sendVerifyCode() {
        String mobile = mobileEdit.getContentEditText().getText().toString().trim();
        // An empty or badly formed number stops here with a toast, before any loading dialog or
        // request.
        if (!checkMobile(mobile)) return;
        LoadingDialogHelper.showLoading(this);
        Map<String, String> params = new HashMap<>(10);
        params.put("mobile", mobile);
        ApiClient.postForm(this, ApiUrls.SEND_CODE, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String info, String data) {
                // The countdown starts only once the server reports success; a failure only shows
                // the error toast.
                sendCodeButton.startCountDown();
            }

            @Override
            public void onFailure(HeadModel headModel) {
                ToastUtils.show(headModel.getErrMsg());
            }
        });
    }

    // 忘记密码
    private void resetPassword() {
        String mobile = mobileEdit.getContentEditText().getText().toString().trim();
        if (!checkMobile(mobile)) return;
        String code = codeEdit.getContentEditText().getText().toString().trim();
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            ToastUtils.show("请填写6位验证码");
            return;
        }
        String password = passwordEdit.getContentEditText().getText().toString().trim();
        // The rule lives in CommonUtil.isValidPassword, while the toast below describes it as 8 to
        // 32 letters and digits, so the two must change together.
        if (!CommonUtil.isValidPassword(password)) {
            ToastUtils.show("请输入8~32位由字母和数字组成的密码");
            return;
        }
        LoadingDialogHelper.showLoading(this);
        Map<String, String> params = new HashMap<>(10);
        params.put("mobile", mobile);
        params.put("code", code);
        // Only the EncryptUtil output of the password is sent; mobile and code go as typed.
        params.put("newPasswd", EncryptUtil.encrypt(password));
        ApiClient.postForm(this, ApiUrls.RESET_PASSWORD, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String info, String data) {
                ToastUtils.show("修改成功");
                // The login screen opens and this one finishes, so going back does not return to
                // the reset form.
                startActivity(new Intent(ForgetPasswordActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(HeadModel headModel) {
                ToastUtils.show(headModel.getErrMsg());
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Runs the base handler first, which does nothing in BaseActivity.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.send_code_text:
                sendVerifyCode();
                break;
            case R.id.reset_button:
                resetPassword();
                break;
        }
    }
}
