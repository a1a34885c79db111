package com.dalvalix.edu.activity;

import com.dalvalix.edu.config.ApiUrls;
import com.dalvalix.edu.model.HeadModel;
import com.dalvalix.edu.model.LoginModel;
import com.dalvalix.edu.model.UserInfoModel;
import com.dalvalix.edu.net.ApiClient;
import com.dalvalix.edu.net.LoginTokenManager;
import com.dalvalix.edu.net.ResultCallback;
import com.dalvalix.edu.net.UserInfoCache;
import com.selrero.iphptp.TestEduApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs a seeded user in through the app's client as the SMS login screen does: saves the token and
 * caches the user.
 */
final class SeedUserLogin {

    static UserInfoModel login(String mobile) {
        Object[] box = new Object[3];
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        ApiClient.postForm(null, ApiUrls.SEND_CODE_URL, params, new ResultCallback<String>() {
            public void onSuccess(String msg, String data) { box[0] = "sent"; }
            public void onFailure(HeadModel head) { throw new AssertionError(head.getErrMsg()); }
        });
        TestEduApplication.await(() -> box[0] != null);
        params.put("code", TestEduApplication.SERVER.codeFor(mobile));
        ApiClient.postForm(null, ApiUrls.MOBILE_LOGIN_URL, params, new ResultCallback<LoginModel>() {
            public void onSuccess(String msg, LoginModel data) { box[1] = data; }
            public void onFailure(HeadModel head) { throw new AssertionError(head.getErrMsg()); }
        });
        TestEduApplication.await(() -> box[1] != null);
        LoginModel login = (LoginModel) box[1];
        LoginTokenManager.getInstance().saveToken(new LoginTokenManager.LoginToken(login.getToken(), login.getExpire(), System.currentTimeMillis()));
        ApiClient.getForm(null, ApiUrls.USER_INFO_URL, null, new ResultCallback<UserInfoModel>() {
            public void onSuccess(String msg, UserInfoModel data) { box[2] = data; }
            public void onFailure(HeadModel head) { throw new AssertionError(head.getErrMsg()); }
        });
        TestEduApplication.await(() -> box[2] != null);
        UserInfoCache.getInstance().save((UserInfoModel) box[2]);
        return (UserInfoModel) box[2];
    }
}
