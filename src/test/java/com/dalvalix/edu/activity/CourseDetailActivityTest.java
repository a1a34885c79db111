/*
 * Robolectric test of the course detail screen: it logs a test session in and opens course 1. It
 * then checks the tab strip, the lesson list on the first tab's page, which lesson file the video
 * player is given, and the page loaded into the introduction tab's web view. The page helper
 * reaches a tab's content through the fragment manager, so it relies on the fragments being held
 * in tab order.
 */
package com.dalvalix.edu.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalvalix.edu.R;
import com.dalvalix.edu.config.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.selrero.iphptp.TestEduApplication.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {

    /** The page of tab i. */
    static View page(CourseDetailActivity activity, int i) {
        // getView is null until a fragment has built its view, so this is only read after the
        // activity has been set up.
        return activity.getSupportFragmentManager().getFragments().get(i).getView();
    }

    @Test
    public void detailHostsLessonsIntroductionAndQuizAndPlaysTheTappedLesson() {
        // The trailing 101 marks lesson 101 as studied, which is why row 0 shows its study status
        // view below.
        TestSession.login("13922220007", "测试庚", 101);
        CourseDetailActivity activity = TestSession.openCourse(1);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("测验", tabs.getTabAt(2).getText().toString());
        RecyclerView lessons = page(activity, 0).findViewById(R.id.recyclerView);
        await(() -> lessons.getChildCount() == 4);
        assertEquals(View.VISIBLE, lessons.getChildAt(0).findViewById(R.id.studyStatusTextView).getVisibility());
        assertEquals("20分钟", ((TextView) lessons.getChildAt(1).findViewById(R.id.timeTextView)).getText().toString());

        // before any choice the player plays the first lesson, then the tapped one
        activity.findViewById(R.id.videoPlay).performClick();
        assertEquals(ApiUrls.BASE + "files/lesson101.mp4", shadowOf((VideoView) activity.findViewById(R.id.videoView)).getVideoURIString());
        lessons.getChildAt(2).performClick();
        // Tapping row 2 switches the player to lesson 103, the third lesson counting from 101 at
        // row 0.
        assertEquals(ApiUrls.BASE + "files/lesson103.mp4", shadowOf((VideoView) activity.findViewById(R.id.videoView)).getVideoURIString());

        WebView intro = page(activity, 1).findViewById(R.id.webView);
        assertEquals(ApiUrls.getCourseIntroduceUrl(1), shadowOf(intro).getLastLoadedUrl());
    }
}
