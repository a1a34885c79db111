/*
 * Checks the my-course screen for a user logged in with a known set of studied lessons. It shows
 * finished and unstudied lesson counts, a progress text and bar, and a row for the most recently
 * studied course that opens its detail screen. Each test logs in through TestSession before
 * building the activity, so the saved token and cached user are already in place. Each test then
 * waits with await, because the views are filled only after the asynchronous replies land.
 */
package com.dalvalix.edu.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvalix.edu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.selrero.iphptp.TestEduApplication.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCourseActivityTest {

    /**
     * Casts the view, so the id must name a TextView; returns its current text as a plain String.
     */
    private static String text(MyCourseActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void countsProgressAndLastCourseOpeningItsDetail() {
        // 7 lessons, the last one in course 3
        TestSession.login("13922220010", "测试癸", 101, 102, 103, 104, 201, 202, 301);
        MyCourseActivity activity = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.amc_list);
        // The list fills only after the network reply, so every later assertion must wait until
        // its single row exists.
        await(() -> list.getChildCount() == 1);
        assertEquals("7", text(activity, R.id.amc_tv_finished_count));
        assertEquals("13", text(activity, R.id.amc_tv_unstudy_count));
        assertEquals("已完成7/20", text(activity, R.id.amc_tv_progress_percent));
        // The bar holds a percentage of finished lessons: 7 of 20 gives 7 * 100 / 20 = 35.
        assertEquals(35, ((ProgressBar) activity.findViewById(R.id.amc_progressbar)).getProgress());
        assertEquals("医疗纠纷预防与处理条例", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());

        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Lesson 301 is the last one passed to login, so the row shows course 3 and its click
        // carries 3 as COURSE_ID.
        assertEquals(3, detail.getIntExtra("COURSE_ID", 0));
    }

    @Test
    public void finishedLessonsCountUpToTwenty() {
        TestSession.login("13922220010", "测试癸", 101, 102, 103, 104, 201, 202, 203, 301, 302, 303, 401, 402, 403,
                501, 502, 503, 504, 601, 602, 603, 701, 702);
        MyCourseActivity activity = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        // There is no list row to wait for here, so the test waits on the finished counter
        // reaching its final value.
        await(() -> "20".equals(text(activity, R.id.amc_tv_finished_count)));
        assertEquals("0", text(activity, R.id.amc_tv_unstudy_count));
        // With all 20 lessons studied, the unstudied count is 20 - 20 = 0 and the bar is 20 * 100
        // / 20 = 100.
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.amc_progressbar)).getProgress());
    }
}
