/*
 * Lets the signed-in user set a new password after confirming a code sent to the phone number from
 * the cached profile. A shared watcher enables submit only while both code and password are
 * non-blank. submitPassword then checks for a six-character code and applies the password rule,
 * encrypts the password and posts it, closing the page on success. The send-code button works as
 * on the login page: validate, post, and start the countdown once the server accepts.
 */
package com.dalvalix.edu.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import com.dalvalix.edu.config.ApiUrls;

import com.dalvalix.edu.R;
import com.dalvalix.edu.model.HeadModel;
import com.dalvalix.edu.net.ApiClient;
import com.dalvalix.edu.net.ResultCallback;
import com.dalvalix.edu.net.UserInfoCache;
import com.dalvalix.edu.util.CommonUtil;
import com.dalvalix.edu.util.EncryptUtil;
import com.dalvalix.edu.util.KeyboardUtils;
import com.dalvalix.edu.util.LoadingDialogHelper;
import com.dalvalix.edu.util.ToastUtils;
import com.dalvalix.edu.views.ClearEditView;
import com.dalvalix.edu.views.CountDownTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码页面
 */
public class ModifyPasswordActivity extends BaseActivity {

    private TextView phoneText;
    private CountDownTextView sendCodeButton;
    private ClearEditView codeInput;
    private ClearEditView passwordInput;
    private TextView submitButton;

    /**
     * Registered on both fields, so an edit to either re-checks the submit button.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSubmitState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Only blank-ness is checked here; the length and password rules wait for the submit tap.
     */
    private void updateSubmitState() {
        String code = codeInput.getContentEditText().getText().toString().trim();
        String newPsw = passwordInput.getContentEditText().getText().toString().trim();
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(newPsw)) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    /**
     * The number comes from the phone text filled in initViews, and checkMobile must accept it
     * before the request goes out.
     */
    private void requestCode() {
        String mobile = phoneText.getText().toString().trim();
        if (!checkMobile(mobile)) {
            return;
        }
        LoadingDialogHelper.showLoading(this);
        Map<String, String> params = new HashMap<>(10);
        params.put("mobile", mobile);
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
     * Hides the keyboard before any check, so it closes even when validation then fails.
     */
    private void submitPassword() {
        KeyboardUtils.getInstance(this).hideKeyboard(submitButton);
        String code = codeInput.getContentEditText().getText().toString().trim();
        // The six-character input filter blocks longer codes, so in practice this rejects codes of
        // one to five characters.
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            ToastUtils.show("请填写6位验证码");
            return;
        }
        String newPsw = passwordInput.getContentEditText().getText().toString().trim();
        // The toast describes the rule as 8 to 32 letters and digits; CommonUtil.isValidPassword
        // makes the actual decision.
        if (!CommonUtil.isValidPassword(newPsw)) {
            ToastUtils.show("请输入8~32位由字母和数字组成的密码");
            return;
        }
        Map<String, String> params = new HashMap<>(10);
        params.put("mobile", phoneText.getText().toString().trim());
        params.put("code", code);
        // The password is sent only in its encrypted form, while the code and phone go as plain
        // form fields.
        params.put("newPasswd", EncryptUtil.encrypt(newPsw));
        LoadingDialogHelper.showLoading(this);
        ApiClient.postForm(this, ApiUrls.MODIFY_PASSWORD_URL, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String errMsg, String data) {
                // Success just closes the page, without a toast.
                finish();
            }

            @Override
            public void onFailure(HeadModel headModel) {
                ToastUtils.show(headModel.getErrMsg());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void initViews() {
        phoneText = findViewById(R.id.phone_text);
        sendCodeButton = findViewById(R.id.send_code_button);
        codeInput = findViewById(R.id.code_edit_text);
        passwordInput = findViewById(R.id.password_input);
        submitButton = findViewById(R.id.submit);
        submitButton.setEnabled(false);
        headView.getTitleTextView().setText(R.string.title_update_password);
        // Reads the cached profile, so the page depends on load() returning a user when it opens.
        phoneText.setText(UserInfoCache.getInstance().load().getMobile());
        codeInput.getContentEditText().setHint(R.string.hint_verify_code);
        // Caps the code at six characters, matching the length check in submitPassword.
        codeInput.getContentEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // Masks typed characters and marks the field as a password input.
        passwordInput.getContentEditText().setTransformationMethod(new PasswordTransformationMethod());
        passwordInput.getContentEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.getContentEditText().setHint(R.string.hint_new_password);
        // Typing is capped at 32 characters, the rule's longest. isValidPassword still decides acceptance.
        passwordInput.getContentEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        codeInput.getContentEditText().addTextChangedListener(textWatcher);
        passwordInput.getContentEditText().addTextChangedListener(textWatcher);
        sendCodeButton.setOnClickListener(v -> requestCode());
        submitButton.setOnClickListener(v -> submitPassword());
    }
}
