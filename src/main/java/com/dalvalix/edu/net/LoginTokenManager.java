/*
 * Keeps the login token as one JSON preference entry, which ApiClient reads when building each
 * request and clears on session expiry.
 */
package com.dalvalix.edu.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalvalix.edu.util.PrefsUtils;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

public class LoginTokenManager {

    private static LoginTokenManager instance = new LoginTokenManager();

    public static LoginTokenManager getInstance() {
        return instance;
    }


    public void saveToken(LoginToken token) {
        PrefsUtils.putString("login_token", JSON.toJSONString(token));
    }

    public LoginToken getSavedToken() {
        String obj = PrefsUtils.getStringOrEmpty("login_token");
        if (TextUtils.isEmpty(obj)) {
            return null;
        }
        return JSON.parseObject(obj, LoginToken.class);
    }

    public boolean isTokenExpired() {
        LoginToken token = getSavedToken();
        // expire is in seconds, compared with elapsed milliseconds divided by 1000: saved at
        // 1,000,000 ms with expire 3600, a check at 4,700,000 ms gives 3700 > 3600, so the token
        // is cleared and true returned; exactly 3600 still counts as valid.
        if (token == null || ((System.currentTimeMillis() - token.getSaveTokenTime()) / 1000) > token.getExpire()) {
            clearToken();
            return true;
        }
        return false;
    }


    public void clearToken() {
        PrefsUtils.remove("login_token");
    }


    @NoArgsConstructor
    @AllArgsConstructor
    @Data
    public static class LoginToken implements Serializable {
        private String token;
        private long expire;
        private long saveTokenTime;
    }

}
