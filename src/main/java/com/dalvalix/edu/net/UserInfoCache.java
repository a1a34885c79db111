/*
 * Keeps the user model as a fastjson string under one preference key. load parses it again on
 * every call, so each call returns a new object, and changes to it last only if save is called.
 */
package com.dalvalix.edu.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalvalix.edu.model.UserInfoModel;
import com.dalvalix.edu.util.PrefsUtils;

/**
 * The logged-in user's info, kept across starts like the login token.
 */
public class UserInfoCache {

    private static UserInfoCache instance = new UserInfoCache();

    public static UserInfoCache getInstance() {
        return instance;
    }

    /**
     * Null when no user is cached.
     */
    public UserInfoModel load() {
        String obj = PrefsUtils.getStringOrEmpty("user_info");
        // A missing key and an empty stored value both read as no cached user.
        if (TextUtils.isEmpty(obj)) {
            return null;
        }
        return JSON.parseObject(obj, UserInfoModel.class);
    }

    public void save(UserInfoModel userInfo) {
        PrefsUtils.putString("user_info", JSON.toJSONString(userInfo));
    }

    public void clear() {
        // After this, load returns null until the next save.
        PrefsUtils.remove("user_info");
    }
}
