/*
 * Robolectric test of the profile tab. It logs in a user with two studied lessons, adds
 * department, level and study-day fields to that user on the test server, opens tab 3 of
 * MainActivity, and checks the header, the study figures and the five-entry ranking strip. It then
 * taps each row and reads the class of the activity that was started. Between taps it changes the
 * user stored in UserInfoCache, which shows that the row targets follow the cached auth status,
 * application status and login state at the moment of the tap.
 */
package com.dalvalix.edu.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvalix.edu.R;
import com.dalvalix.edu.activity.AboutUsActivity;
import com.dalvalix.edu.activity.MainActivity;
import com.dalvalix.edu.activity.MobileLoginActivity;
import com.dalvalix.edu.activity.MyCertificateActivity;
import com.dalvalix.edu.activity.MyCertificateInfoActivity;
import com.dalvalix.edu.activity.MyCourseActivity;
import com.dalvalix.edu.activity.RealNameAuthActivity;
import com.dalvalix.edu.activity.SettingActivity;
import com.dalvalix.edu.activity.StudyRankActivity;
import com.dalvalix.edu.activity.TestSession;
import com.dalvalix.edu.adapter.StudyTopRankingAdapter;
import com.dalvalix.edu.model.UserInfoModel;
import com.dalvalix.edu.net.UserInfoCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dalvalix.edu.activity.TestSession.fragment;
import static com.selrero.iphptp.TestEduApplication.SERVER;
import static com.selrero.iphptp.TestEduApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * If the click starts nothing, getNextStartedActivity returns null and getComponent throws, so
     * taps that are meant to open nothing are checked with assertNull instead.
     */
    private static String tapTarget(MainActivity activity, View root, int id) {
        root.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void myTabShowsProfileWithTopFiveAndRowsOpenTheirScreens() {
        // lessons of 15 + 20 minutes: ranked below the seed users, so the strip puts the user fifth
        UserInfoModel user = TestSession.login("13922220005", "测试戊", 101, 102);
        // These fields are changed on the server after login, so the tab can only show them by
        // loading the profile from the server when it opens.
        SERVER.user("13922220005").fluentPut("department", "内科").fluentPut("level", "医师").fluentPut("studyDayCount", 3);
        MainActivity activity = TestSession.startMain();
        TestSession.tapTab(activity, 3);
        View root = fragment(activity, MyFragment.class).getView();
        RecyclerView top = root.findViewById(R.id.recyclerView);
        // The name and the ranking strip load separately, so the wait covers both before any field
        // is read.
        await(() -> "测试戊".equals(text(root, R.id.txtName)) && top.getAdapter().getItemCount() == 5);
        assertEquals("内科", text(root, R.id.txtDepartment));
        assertEquals("医师", text(root, R.id.txtUserLevel));
        assertEquals("未提交", text(root, R.id.txtAuthStatus));
        assertEquals("3", text(root, R.id.txtStudyDays));
        // 15 + 20 = 35 minutes of study is 35 / 60 ≈ 0.58 hours, which is shown with one decimal
        // as 0.6.
        assertEquals("0.6", text(root, R.id.txtStudyHours));
        // Only the shape of the sentence is checked, because the percentage depends on how long
        // the seed users have studied.
        assertTrue(text(root, R.id.txtRanking).matches("您已超过了\\d+%的学员"));
        // The fifth entry is matched to this user by id, not by the name it displays.
        assertEquals(user.getId(), ((StudyTopRankingAdapter) top.getAdapter()).getItems().get(4).getId());

        root.findViewById(R.id.txtAuthStatus).performClick();
        Intent auth = shadowOf(activity).getNextStartedActivity();
        assertEquals(RealNameAuthActivity.class.getName(), auth.getComponent().getClassName());
        // Before anything has been submitted, the status text opens RealNameAuthActivity and
        // passes the cached status as AUTH_STATUS, which here is 1.
        assertEquals(1, auth.getIntExtra("AUTH_STATUS", 0));
        assertEquals(StudyRankActivity.class.getName(), tapTarget(activity, root, R.id.layoutUserStudyData));
        assertEquals(MyCourseActivity.class.getName(), tapTarget(activity, root, R.id.layoutCourses));
        assertEquals(MyCertificateActivity.class.getName(), tapTarget(activity, root, R.id.layoutCertificate));
        assertEquals(SettingActivity.class.getName(), tapTarget(activity, root, R.id.layoutSettings));
        assertEquals(AboutUsActivity.class.getName(), tapTarget(activity, root, R.id.layoutAboutUs));

        // approved: the status opens nothing; application refused: the certificate row opens the form
        UserInfoModel cached = UserInfoCache.getInstance().load();
        cached.setAuthStatus(3);
        cached.setApplyStatus("2");
        // The click handlers below read the status from this saved model, not from what was loaded
        // when the tab opened.
        UserInfoCache.getInstance().save(cached);
        root.findViewById(R.id.txtAuthStatus).performClick();
        // With auth status 3, the click starts nothing, so the next started activity is null.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(MyCertificateInfoActivity.class.getName(), tapTarget(activity, root, R.id.layoutCertificate));
        // logged out meanwhile: the certificate row leads to login
        UserInfoCache.getInstance().clear();
        // With the cache cleared, the same certificate row starts MobileLoginActivity.
        assertEquals(MobileLoginActivity.class.getName(), tapTarget(activity, root, R.id.layoutCertificate));
        // The user is stored again so that the remaining steps run logged in.
        UserInfoCache.getInstance().save(cached);

        root.findViewById(R.id.txtGoToCourse).performClick();
        // Like the home tab's link, this switches MainActivity to CourseFragment instead of
        // starting an activity.
        await(() -> !fragment(activity, CourseFragment.class).isHidden());
    }
}
