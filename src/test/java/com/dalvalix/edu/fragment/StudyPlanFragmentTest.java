/*
 * Robolectric tests of the study plan tab, which is tab 2 of MainActivity. The first test checks
 * the greeting, the two category progress labels and the list of courses in progress for a user
 * with two studied lessons, then checks where a course row and the start button lead. The second
 * test checks that closing the warning banner stores today's date under SP_STUDY_PLAN_WARN, and
 * that the banner stays hidden when the tab is opened again in a new activity.
 */
package com.dalvalix.edu.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvalix.edu.R;
import com.dalvalix.edu.activity.CourseDetailActivity;
import com.dalvalix.edu.activity.CourseListActivity;
import com.dalvalix.edu.activity.MainActivity;
import com.dalvalix.edu.activity.TestSession;
import com.dalvalix.edu.util.DateUtils;
import com.dalvalix.edu.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import static com.dalvalix.edu.activity.TestSession.fragment;
import static com.selrero.iphptp.TestEduApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyPlanFragmentTest {

    /**
     * Switches the given started MainActivity to tab 2 and returns the plan fragment's root view.
     */
    private static View openPlan(MainActivity activity) {
        TestSession.tapTab(activity, 2);
        return fragment(activity, StudyPlanFragment.class).getView();
    }

    @Test
    public void planShowsGreetingProgressAndCoursesInProgress() {
        // 2 of the 13 lessons of category 1 studied, both in course 1 (4 lessons)
        TestSession.login("13922220004", "测试丁", 101, 102);
        MainActivity activity = TestSession.startMain();
        View plan = openPlan(activity);
        TextView label1 = plan.findViewById(R.id.progress_label_1);
        RecyclerView studying = plan.findViewById(R.id.recycler_view);
        // 2 of 13 lessons is about 15.4%, shown as 15%. The course list holds only the one course
        // that has studied lessons.
        await(() -> "已学15%".equals(label1.getText().toString()) && studying.getChildCount() == 1);
        assertEquals("已学0%", ((TextView) plan.findViewById(R.id.progress_label_2)).getText().toString());
        assertTrue(((TextView) plan.findViewById(R.id.welcome_text)).getText().toString().startsWith("测试丁同学"));
        // Course 1 has 4 lessons, 2 of which were studied, so its row reads 50%.
        assertEquals("已学50%", ((TextView) studying.getChildAt(0).findViewById(R.id.progressTextView)).getText().toString());

        studying.getChildAt(0).performClick();
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(1, course.getIntExtra("COURSE_ID", 0));
        plan.findViewById(R.id.start_study_button).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseListActivity.class.getName(), list.getComponent().getClassName());
        // The start button opens the course list for category 1, the category whose progress is
        // shown first.
        assertEquals(1, list.getIntExtra("CourseCatalogueType", 0));
    }

    @Test
    public void closedWarningStaysClosedForTheDay() {
        TestSession.login("13922220004", "测试丁");
        // A date long past means the warning was closed on an earlier day, which must not hide
        // today's banner.
        PrefsUtils.putString("SP_STUDY_PLAN_WARN", "2000.01.01");
        View plan = openPlan(TestSession.startMain());
        View warn = plan.findViewById(R.id.warn_layout);
        assertEquals(View.VISIBLE, warn.getVisibility());
        plan.findViewById(R.id.warn_close_button).performClick();
        assertEquals(View.GONE, warn.getVisibility());
        // Closing the banner stores today's date in yyyy.MM.dd form, and that stored value decides
        // whether the banner shows on a later visit.
        assertEquals(DateUtils.formatDate(new Date(), "yyyy.MM.dd"), PrefsUtils.getStringOrEmpty("SP_STUDY_PLAN_WARN"));

        // A fresh MainActivity builds a new fragment, so the hidden banner can only come from the
        // stored date.
        View again = openPlan(TestSession.startMain());
        assertEquals(View.GONE, again.findViewById(R.id.warn_layout).getVisibility());
    }
}
