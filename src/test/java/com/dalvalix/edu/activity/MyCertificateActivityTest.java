/*
 * Robolectric tests of the certificate status screen, run against the fake server in
 * TestEduApplication. The open helper writes the user's applyStatus on the server before logging
 * in, then waits until the status text is filled. Each case therefore checks one server state:
 * issued, too few lessons, ready, under review and in production. The server user is shared
 * between tests, so the After hook puts the ready user back to not applied, with no certificate
 * image.
 */
package com.dalvalix.edu.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvalix.edu.R;
import com.dalvalix.edu.event.CertificateCommitEvent;
import com.selrero.iphptp.TestEduApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCertificateActivityTest {
    /** 22 finished lessons, not applied. */
    private static final String READY = "13800000001";

    @After
    public void resetReadyUser() {
        // fluentPut returns the same JSON object, which lets the certificate URL be removed in the
        // same chain.
        TestEduApplication.SERVER.user(READY).fluentPut("applyStatus", "0").remove("certUrl");
    }

    /** Logs the user in with the given application state and opens the screen once it has loaded. */
    private static MyCertificateActivity open(String mobile, String applyStatus) {
        JSONObject user = TestEduApplication.SERVER.user(mobile);
        // A null applyStatus leaves the stored state alone, as for the user with too few lessons.
        if (applyStatus != null) {
            user.put("applyStatus", applyStatus);
        }
        TestSession.login(mobile);
        MyCertificateActivity activity = Robolectric.buildActivity(MyCertificateActivity.class).setup().get();
        // An empty status text means the user data has not arrived yet.
        TestEduApplication.await(() -> status(activity).length() > 0);
        return activity;
    }

    private static TextView button(MyCertificateActivity activity) {
        return activity.findViewById(R.id.action_button);
    }

    private static String status(MyCertificateActivity activity) {
        return ((TextView) activity.findViewById(R.id.status_text)).getText().toString();
    }

    @Test
    public void issuedCertificateShowsLargeAndSaves() {
        // certUrl is set before open, so the data the screen loads already carries the image.
        TestEduApplication.SERVER.user(READY).put("certUrl", "cert_ready.png");
        MyCertificateActivity activity = open(READY, "6");
        assertEquals("点击证书图片进行保存", status(activity));
        assertEquals(View.GONE, button(activity).getVisibility());
        ImageView image = activity.findViewById(R.id.cert_image);
        TestEduApplication.await(() -> image.getDrawable() != null);

        image.performClick();
        Dialog large = ShadowDialog.getLatestDialog();
        assertTrue(large.isShowing());
        large.findViewById(R.id.save_text).performClick();
        // String.valueOf turns a missing toast into the text null, so the wait keeps polling
        // instead of throwing.
        TestEduApplication.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已保存到"));
    }

    @Test
    public void twentyLessonRuleThenStatusTexts() {
        // 3 lessons: the action asks for more lessons
        MyCertificateActivity few = open("13800000004", null);
        assertEquals("尚未满足申请要求", status(few));
        button(few).performClick();
        AlertDialog required = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("需学完20节课程才能申请证书", shadowOf(required).getMessage().toString());

        MyCertificateActivity ready = open(READY, "0");
        assertEquals("立即申请", button(ready).getText().toString());
        button(ready).performClick();
        // Applying opens the form screen rather than sending anything.
        assertEquals(MyCertificateInfoActivity.class.getName(), shadowOf(ready).getNextStartedActivity().getComponent().getClassName());

        MyCertificateActivity review = open(READY, "1");
        assertEquals("您的申请正在审核中", status(review));
        button(review).performClick();
        // Under review, the button only closes the screen.
        assertTrue(review.isFinishing());

        MyCertificateActivity making = open(READY, "5");
        assertEquals("您的证书正在制作中", status(making));
        assertEquals(View.GONE, button(making).getVisibility());

        // a committed application closes the screen
        EventBus.getDefault().post(new CertificateCommitEvent());
        // Both screens that are still open and listening finish on the event, including the ready
        // screen, even though its button only started another activity.
        assertTrue(making.isFinishing() && ready.isFinishing());
    }
}
