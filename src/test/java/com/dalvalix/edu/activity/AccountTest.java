/*
 * Runs the account screens under Robolectric against the SERVER held by TestEduApplication. It
 * taps through activities with the Screens helpers: start, click, type, next, nextIntent, toast
 * and login. Tests cover code and password login and the screen each one routes to, the form
 * checks that stop a request before it is sent, resetting and changing a password, settings and
 * logout, and the agreement, helper and about screens. SERVER is read to fetch issued codes and
 * user records, and to confirm what reached it. Each test uses its own mobile number.
 */
package com.dalvalix.edu.activity;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvalix.edu.R;
import com.dalvalix.edu.config.ApiUrls;
import com.dalvalix.edu.event.RefreshUserInfoEvent;
import com.dalvalix.edu.net.LoginTokenManager;
import com.dalvalix.edu.net.UserInfoCache;
import com.dalvalix.edu.util.EncryptUtil;
import com.dalvalix.edu.views.PasswordInputView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static com.dalvalix.edu.activity.Screens.*;
import static com.selrero.iphptp.TestEduApplication.SERVER;
import static com.selrero.iphptp.TestEduApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: login, after-login route, passwords, settings, agreement, helper and about screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * An EventBus subscriber that counts RefreshUserInfoEvent posts, so a test can check that
     * login posted exactly one.
     */
    public static class Refreshes {
        int count;

        @Subscribe
        public void on(RefreshUserInfoEvent event) {
            count++;
        }
    }

    /**
     * The mobile goes through the type helper, but the password is set on the EditText inside
     * PasswordInputView.
     */
    private static void typePassword(LoginActivity activity, String mobile, String password) {
        type(activity, R.id.phone_num_input, mobile);
        ((PasswordInputView) activity.findViewById(R.id.password_input)).getPasswordEditText().setText(password);
    }

    /** Jobs 1 and 3: code login of a new user; the route sends who has no identity yet to choose one. */
    @Test
    public void phoneLoginOfNewUserLeadsToChoosingIdentity() {
        Refreshes refreshes = new Refreshes();
        // The subscriber is registered before login so that the refresh posted during login is
        // counted.
        EventBus.getDefault().register(refreshes);
        MobileLoginActivity activity = login("13600000001");
        // After login the send-code button shows a countdown, matched as one or more digits
        // followed by s.
        assertTrue(((TextView) activity.findViewById(R.id.send_code_button)).getText().toString().matches("\\d+s"));
        assertTrue(LoginTokenManager.getInstance().getSavedToken().getToken().length() > 0);
        assertEquals("13600000001", UserInfoCache.getInstance().load().getMobile());
        // nextIntent checks that the next started activity is SelectIdentityActivity, where a user
        // who has no identity yet is sent.
        nextIntent(activity, SelectIdentityActivity.class);
        assertEquals(1, refreshes.count);
    }

    /** Jobs 2 and 3: password login of a user who has proved who they are goes to the main screen. */
    @Test
    public void passwordLoginOfAuthenticatedUserLeadsToMain() {
        MobileLoginActivity mobile = start(MobileLoginActivity.class);
        // The password screen is reached from the code-login screen, as a user would reach it.
        click(mobile, R.id.goto_psw_login);
        LoginActivity activity = next(mobile, LoginActivity.class);
        typePassword(activity, "13800000003", "wang2024");
        // The toggle must be clicked before login. Without it the screen asks for the agreement
        // instead, as wrongPasswordShowsServerMessage shows.
        click(activity, R.id.layout_password_toggle);
        click(activity, R.id.login_button);
        await(activity::isFinishing);
        // The cached record holds user type 2 for this account, and such a user is routed to
        // MainActivity.
        assertEquals(2, UserInfoCache.getInstance().load().getUserType());
        nextIntent(activity, MainActivity.class);
    }

    @Test
    public void phoneLoginChecksSendNothing() {
        MobileLoginActivity activity = start(MobileLoginActivity.class);
        click(activity, R.id.send_code_button);
        // An empty mobile is refused first, then a ten-digit one as malformed. codeFor staying
        // null shows that no send request reached the server.
        assertEquals("手机号码不能为空", toast());
        type(activity, R.id.phone_input_view, "1360000000");
        click(activity, R.id.send_code_button);
        assertEquals("手机号码格式错误", toast());
        assertNull(SERVER.codeFor("1360000000"));

        type(activity, R.id.phone_input_view, "13600000002");
        click(activity, R.id.send_code_button);
        // Sending is asynchronous, so the test waits until the server has issued a code for this
        // number.
        await(() -> SERVER.codeFor("13600000002") != null);
        String code = SERVER.codeFor("13600000002");
        // A five-digit code is refused before the agreement is checked. The right code without the
        // agreement is refused next. The server's code staying the same shows that no login was
        // attempted.
        type(activity, R.id.code_edit_text, "12345");
        click(activity, R.id.login);
        assertEquals("请填写6位验证码", toast());
        type(activity, R.id.code_edit_text, code);
        click(activity, R.id.login);
        assertEquals("请阅读并同意相关协议", toast());
        assertEquals(code, SERVER.codeFor("13600000002"));

        click(activity, R.id.agree_container);
        // Picks a six-digit code that is sure to differ from the real one. This way the server,
        // not the form, rejects it, and the server's message is the toast.
        type(activity, R.id.code_edit_text, code.equals("000000") ? "111111" : "000000");
        click(activity, R.id.login);
        // The error toast only appears after a server round trip, so the test awaits it instead of
        // reading it at once.
        await(() -> "验证码错误".equals(toast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity activity = start(LoginActivity.class);
        typePassword(activity, "13800000003", "wrong1234");
        click(activity, R.id.login_button);
        // The first click, made without the agreement toggle, is refused on the screen itself.
        assertEquals("请阅读并同意相关协议", toast());
        click(activity, R.id.layout_password_toggle);
        click(activity, R.id.login_button);
        await(() -> "密码错误".equals(toast()));
        // No activity is started, so a wrong password leaves the user on the login screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Job 4: from the password screen, reset by SMS code; the new password then logs in. */
    @Test
    public void forgottenPasswordIsResetAndWorks() {
        // The reset changes this user record in place. The old password is saved here and put back
        // in finally, so other tests see the original.
        JSONObject user = SERVER.user("13800000002");
        String oldPasswd = user.getString("passwd");
        try {
            LoginActivity start = start(LoginActivity.class);
            click(start, R.id.forget_password);
            ForgetPasswordActivity forget = next(start, ForgetPasswordActivity.class);
            type(forget, R.id.mobile_edit, "13800000002");
            click(forget, R.id.send_code_text);
            await(() -> SERVER.codeFor("13800000002") != null);
            type(forget, R.id.code_edit, SERVER.codeFor("13800000002"));
            type(forget, R.id.password_edit, "newpass99");
            click(forget, R.id.reset_button);
            await(forget::isFinishing);
            // The toast is read only once the screen has finished, which happens after the server
            // accepts the reset.
            assertEquals("修改成功", toast());

            // After the reset the password-login screen opens, and the new password must work
            // there.
            LoginActivity login = next(forget, LoginActivity.class);
            typePassword(login, "13800000002", "newpass99");
            click(login, R.id.layout_password_toggle);
            click(login, R.id.login_button);
            await(login::isFinishing);
            nextIntent(login, MainActivity.class);
        } finally {
            user.put("passwd", oldPasswd);
        }
    }

    @Test
    public void passwordFormsCheckCodeAndPasswordRule() {
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
        // The checks run in this order: mobile present, mobile format, code length, then the
        // password rule. Each click stops at the first failure, and the test fixes that field
        // before clicking again.
        click(forget, R.id.reset_button);
        assertEquals("手机号码不能为空", toast());
        // This number has eleven digits but is still refused, so the format check does more than
        // count digits.
        type(forget, R.id.mobile_edit, "12345678901");
        click(forget, R.id.reset_button);
        assertEquals("请输入正确手机号", toast());
        type(forget, R.id.mobile_edit, "13600000003");
        type(forget, R.id.code_edit, "123");
        click(forget, R.id.reset_button);
        assertEquals("请填写6位验证码", toast());
        type(forget, R.id.code_edit, "123456");
        // The four values are too short, letters only, digits only, and letters and digits with an
        // underscore. Each breaks the rule of 8 to 32 letters and digits.
        for (String bad : new String[]{"abc1234", "abcdefgh", "12345678", "abc_12345"}) {
            type(forget, R.id.password_edit, bad);
            click(forget, R.id.reset_button);
            assertEquals(bad, "请输入8~32位由字母和数字组成的密码", toast());
        }

        // A user is logged in first, because the modify screen works with the cached user's
        // mobile.
        login("13600000004");
        ModifyPasswordActivity modify = start(ModifyPasswordActivity.class);
        type(modify, R.id.code_edit_text, "12345");
        click(modify, R.id.submit);
        assertEquals("请填写6位验证码", toast());
        type(modify, R.id.code_edit_text, "123456");
        // Six characters, below the minimum of eight.
        type(modify, R.id.password_input, "short1");
        click(modify, R.id.submit);
        assertEquals("请输入8~32位由字母和数字组成的密码", toast());
        assertFalse(modify.isFinishing());
    }

    /** Job 5: change password from Settings, with a code sent to the cached mobile. */
    @Test
    public void passwordIsChangedFromSettings() {
        login("13600000005");
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.modifyPasswordLayout);
        ModifyPasswordActivity modify = next(setting, ModifyPasswordActivity.class);
        // The mobile is filled in from the cached user, not typed.
        assertEquals("13600000005", ((TextView) modify.findViewById(R.id.phone_text)).getText().toString());
        click(modify, R.id.send_code_button);
        await(() -> SERVER.codeFor("13600000005") != null);
        type(modify, R.id.code_edit_text, SERVER.codeFor("13600000005"));
        type(modify, R.id.password_input, "changed88");
        click(modify, R.id.submit);
        await(modify::isFinishing);
        // The server stores EncryptUtil.encrypt of the plain password, so the expected value is
        // encrypted the same way before comparing.
        assertEquals(EncryptUtil.encrypt("changed88"), SERVER.user("13600000005").getString("passwd"));
    }

    /** Job 6: version, agreement and privacy pages, logout. */
    @Test
    public void settingsShowPagesAndLogOut() {
        login("13600000006");
        SettingActivity activity = start(SettingActivity.class);
        // The version name shown must match the app's version string exactly.
        assertEquals("1.0.8", ((TextView) activity.findViewById(R.id.versionName)).getText().toString());
        click(activity, R.id.accountAgreementLayout);
        assertEquals(ApiUrls.USER_AGREEMENT, nextIntent(activity, WebViewActivity.class).getStringExtra("URL"));
        click(activity, R.id.privacyPolicyLayout);
        assertEquals(ApiUrls.PRIVACY_POLICY, nextIntent(activity, WebViewActivity.class).getStringExtra("URL"));
        // Logout clears both the saved token and the cached user, then opens the code-login screen
        // with KILL_APP set to true.
        click(activity, R.id.logoutButton);
        assertNull(LoginTokenManager.getInstance().getSavedToken());
        assertNull(UserInfoCache.getInstance().load());
        assertTrue(nextIntent(activity, MobileLoginActivity.class).getBooleanExtra("KILL_APP", false));
    }

    /** Job 7: the agreement links of both login screens open the stand-in's page. */
    @Test
    public void agreementLinksOpenServedPage() throws Exception {
        MobileLoginActivity mobile = start(MobileLoginActivity.class);
        click(mobile, R.id.agreement);
        WebViewActivity page = next(mobile, WebViewActivity.class);
        // The WebView's last loaded URL must lie under ApiUrls.BASE. The test then fetches that
        // URL itself to confirm the server returns an HTML page.
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url.startsWith(ApiUrls.BASE));
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes the Scanner return the whole stream as a single token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h3>"));
        }
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.agreement_text);
        // The password-login screen's agreement link opens the same URL, passed as the URL extra.
        assertEquals(url, nextIntent(login, WebViewActivity.class).getStringExtra("URL"));
    }

    /** Job 8: the helper screen from the phone-login screen dials the number it shows. */
    @Test
    public void helperDialsHelpline() {
        MobileLoginActivity mobile = start(MobileLoginActivity.class);
        click(mobile, R.id.open_helper);
        HelperActivity helper = next(mobile, HelperActivity.class);
        String number = ((TextView) helper.findViewById(R.id.helper_phone)).getText().toString();
        click(helper, R.id.callup_button);
        // The call button must produce an ACTION_DIAL intent whose data is tel: followed by the
        // number the screen shows.
        Intent dial = appIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
    }

    /** Job 9. */
    @Test
    public void aboutUsShowsTitleAndApp() {
        AboutUsActivity activity = start(AboutUsActivity.class);
        assertEquals("关于我们", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
    }
}
