/*
 * Covers SplashActivity's routing. On first start a consent dialog shows with two links, and
 * agreeing stores a flag and later routes to login. Exit finishes with no next screen. Once the
 * flag is set, the route is chosen by the saved token and the user type. Routing is checked by
 * advancing the main looper 3 s and reading the next started intent.
 */
package com.selrero.iphptp.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalvalix.edu.R;
import com.dalvalix.edu.activity.MainActivity;
import com.dalvalix.edu.activity.MobileLoginActivity;
import com.dalvalix.edu.activity.SelectIdentityActivity;
import com.dalvalix.edu.activity.WebViewActivity;
import com.dalvalix.edu.config.ApiUrls;
import com.dalvalix.edu.model.UserInfoModel;
import com.dalvalix.edu.net.LoginTokenManager;
import com.dalvalix.edu.net.UserInfoCache;
import com.dalvalix.edu.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import android.text.style.ClickableSpan;
import android.text.Spanned;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void grantPermissions() {
        // Grants the runtime permissions up front, so the activity's checks for them succeed.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
    }

    /**
     * Moves main-looper time on 3 s so the splash's delayed routing runs, checks that the activity
     * is finishing, then pops the intent it started. getNextStartedActivity removes the intent
     * from the queue, so each call sees the next one.
     */
    private static Intent startAndRoute(SplashActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstStartAsksConsentThenAgreeLeadsToLogin() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView privacy = dialog.findViewById(R.id.tv_privacy);
        // The spans are collected over the whole text. Exactly two are expected, and the second
        // must open the user agreement.
        ClickableSpan[] links = ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(privacy);
        // Popping the WebViewActivity intent here keeps it from being taken as the route by
        // startAndRoute later.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ApiUrls.USER_AGREEMENT, page.getStringExtra("URL"));

        // Agreeing must close the dialog and store SP_HAS_SHOW_DIALOG. With no saved token, the
        // delayed route then goes to MobileLoginActivity.
        dialog.findViewById(R.id.tv_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PrefsUtils.getBoolean("SP_HAS_SHOW_DIALOG", false));
        assertEquals(MobileLoginActivity.class.getName(), startAndRoute(activity).getComponent().getClassName());
        // No toast may appear during start-up; the message names Umeng as the part that must start
        // without complaint.
        assertNull("Umeng starts with no complaint", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitCloses() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Exit finishes the activity at once. Idling 3 s afterwards proves that the delayed route
        // does not fire after exit.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit).performClick();
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void secondStartSkipsConsentAndRoutesBySavedUser() {
        // Setting the flag skips the consent dialog. The token is issued now with a lifetime of
        // 7200, so it is still valid.
        PrefsUtils.putBoolean("SP_HAS_SHOW_DIALOG", true);
        LoginTokenManager.getInstance().saveToken(new LoginTokenManager.LoginToken("t", 7200, System.currentTimeMillis()));
        UserInfoModel user = new UserInfoModel();
        user.setUserType(1);
        UserInfoCache.getInstance().save(user);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        // User type 1 routes to MainActivity; after the cache is changed to 0, a new splash routes
        // to SelectIdentityActivity.
        assertEquals(MainActivity.class.getName(), startAndRoute(controller.get()).getComponent().getClassName());

        user.setUserType(0);
        UserInfoCache.getInstance().save(user);
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(SelectIdentityActivity.class.getName(), startAndRoute(again).getComponent().getClassName());

        // A lifetime of 1 issued 5000 ms ago has lapsed whether the unit is seconds or
        // milliseconds. The splash must then route to login and clear the cached user, so load()
        // returns null.
        LoginTokenManager.getInstance().saveToken(new LoginTokenManager.LoginToken("t", 1, System.currentTimeMillis() - 5000));
        SplashActivity expired = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MobileLoginActivity.class.getName(), startAndRoute(expired).getComponent().getClassName());
        assertNull(UserInfoCache.getInstance().load());
    }
}
