/*
 * Sets up a logged-in state without going through the UI. login posts the send-code and
 * mobile-login forms with its own OkHttpClient and optionally rewrites the user's record in
 * SERVER. It then saves the token to LoginTokenManager and the fetched user to UserInfoCache,
 * which activities built afterwards read. The other helpers build the main and course screens, tap
 * bottom-bar tabs and find a fragment by type. They also trigger pull-to-refresh listeners by
 * reflection and cut the app's OkGo client off the network.
 */
package com.dalvalix.edu.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.lzy.okgo.OkGo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalvalix.edu.R;
import com.dalvalix.edu.config.ApiUrls;
import com.dalvalix.edu.model.UserInfoModel;
import com.dalvalix.edu.net.LoginTokenManager;
import com.dalvalix.edu.net.UserInfoCache;
import com.selrero.iphptp.TestEduApplication;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.robolectric.Shadows.shadowOf;

/**
 * Logs a fresh user of the tests in through the server stand-in (SMS code), gives it a name and
 * the studied lessons, and leaves the token and the cached user where the app keeps them.
 */
public class TestSession {
    /**
     * This client is separate from the app's OkGo client, so its calls run synchronously and the
     * interceptor added by offline never reaches them.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    /** Logs a seeded user in as it is. */
    public static UserInfoModel login(String mobile) {
        // A null name skips the rewrite, so the user's record in SERVER is used unchanged.
        return login(mobile, null);
    }

    /** Logs in; with a name, the user first becomes a medical staff member with these studied lessons. */
    public static UserInfoModel login(String mobile, String name, Integer... studiedLessons) {
        call(ApiUrls.SEND_CODE_URL, new FormBody.Builder().add("mobile", mobile).build());
        JSONObject session = call(ApiUrls.MOBILE_LOGIN_URL, new FormBody.Builder().add("mobile", mobile)
                .add("code", TestEduApplication.SERVER.codeFor(mobile)).build()).getJSONObject("data");
        if (name != null) {
            // The record is changed after login but before USER_INFO is fetched, so the cached
            // user already carries it. With no lessons passed, studied becomes an empty array.
            TestEduApplication.SERVER.user(mobile).fluentPut("name", name).fluentPut("userType", 1).fluentPut("applyStatus", "0")
                    .fluentPut("studied", new JSONArray(Arrays.asList((Object[]) studiedLessons))).fluentPut("answers", new JSONObject());
        }
        String token = session.getString("token");
        // Stores the token with the expire value from the reply, and with the current time as the
        // moment it was saved.
        LoginTokenManager.getInstance().saveToken(new LoginTokenManager.LoginToken(token, session.getLongValue("expire"), System.currentTimeMillis()));
        // The token goes in the query string. The reply's data field is re-serialized and parsed
        // into UserInfoModel.
        UserInfoModel info = JSON.parseObject(call(ApiUrls.USER_INFO + "?token=" + token, null).getString("data"), UserInfoModel.class);
        UserInfoCache.getInstance().save(info);
        return info;
    }

    public static CourseDetailActivity openCourse(int courseId) {
        return Robolectric.buildActivity(CourseDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CourseDetailActivity.class).putExtra("COURSE_ID", courseId)).setup().get();
    }

    public static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps tab i of the bottom bar. */
    public static void tapTab(MainActivity activity, int i) {
        ViewGroup bar = activity.findViewById(R.id.navigation_bar);
        ((ViewGroup) bar.getChildAt(1)).getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Throws instead of returning null, so a missing fragment fails the test at this point
        // with the type named.
        throw new AssertionError(type + " not added");
    }

    /** What a pull (up: from the end) on the view does, through its own listener. */
    @SuppressWarnings("unchecked")
    public static void pull(PullToRefreshBase view, boolean up) {
        try {
            // Raw types are used because the listener's generic parameter depends on the kind of
            // pulled view.
            Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            field.setAccessible(true);
            PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) field.get(view);
            if (up) {
                listener.onPullUpToRefresh(view);
            } else {
                listener.onPullDownToRefresh(view);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the replies in flight land, then takes the app off the network: from here on in the test every request fails to connect. */
    public static void offline() {
        // Waits for calls already in flight, so none of them fails because of the cut. The idle
        // then delivers the callbacks they posted to the main thread.
        TestEduApplication.await(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Swaps in a copy of the app's client whose interceptor throws IOException before any
        // connection is made.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            throw new IOException("offline");
        }).build());
    }

    private static JSONObject call(String url, FormBody form) {
        Request.Builder request = new Request.Builder().url(url);
        if (form != null) {
            // Without a form the request stays a GET.
            request.post(form);
        }
        try (okhttp3.Response response = HTTP.newCall(request.build()).execute()) {
            // The whole body is parsed as a JSON object. IOException is rethrown unchecked so
            // callers need not declare it.
            return JSON.parseObject(response.body().string());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
