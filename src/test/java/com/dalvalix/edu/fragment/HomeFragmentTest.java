/*
 * Robolectric tests for the home tab of the main screen. Each test logs in through TestSession,
 * starts MainActivity, finds HomeFragment's views and waits until the banner pager, the policy
 * article list and the recommended course list are filled from the test server. The first test
 * taps each of these and checks the Intent the activity started. The second drives the
 * pull-to-refresh scroll view to page the course list up, reload it down, and end a refresh whose
 * request fails. Every tap is read through getNextStartedActivity, which removes the Intent from
 * the queue, so each check sees only the latest tap.
 */
package com.dalvalix.edu.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvalix.edu.R;
import com.dalvalix.edu.activity.CourseDetailActivity;
import com.dalvalix.edu.activity.MainActivity;
import com.dalvalix.edu.activity.PolicyFocusDetailActivity;
import com.dalvalix.edu.activity.PolicyFocusListActivity;
import com.dalvalix.edu.activity.TestSession;
import com.dalvalix.edu.activity.WebViewActivity;
import com.dalvalix.edu.config.ApiUrls;
import com.dalvalix.edu.model.CourseModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.dalvalix.edu.activity.TestSession.fragment;
import static com.selrero.iphptp.TestEduApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /** Taps the built banner page showing this title; returns what it started. */
    private static Intent tapBanner(MainActivity activity, View root, String title) {
        // Pages are looked up among the pager's current children, not by adapter position, so only
        // pages the ViewPager has already built can be found.
        ViewGroup pages = root.findViewById(R.id.view_pager);
        for (int i = 0; i < pages.getChildCount(); i++) {
            TextView text = pages.getChildAt(i).findViewById(R.id.tv_title);
            // The first built child with a matching title wins, so a copy page with the same title
            // would be tapped if it came first.
            if (title.equals(text.getText().toString())) {
                pages.getChildAt(i).performClick();
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        // This fails when the wanted page has not been built, for example when the pager has not
        // yet been moved next to it.
        throw new AssertionError("no banner page " + title);
    }

    @Test
    public void homeShowsBannersArticlesCoursesAndRoutesTaps() {
        TestSession.login("13922220002", "测试乙");
        MainActivity activity = TestSession.startMain();
        View root = fragment(activity, HomeFragment.class).getView();
        ViewPager banner = root.findViewById(R.id.view_pager);
        ListView articles = root.findViewById(R.id.policyFocusListView);
        ListView courses = root.findViewById(R.id.recommendCourseListView);
        // All three lists load asynchronously, so the test waits for the banner adapter, 3
        // articles and 4 courses before reading any counts.
        await(() -> banner.getAdapter() != null && articles.getCount() == 3 && courses.getCount() == 4);
        // three banners online at pos 1: pages are the items plus two copies
        assertEquals(5, banner.getAdapter().getCount());

        Intent article = tapBanner(activity, root, "医疗机构依法执业自查");
        assertEquals(PolicyFocusDetailActivity.class.getName(), article.getComponent().getClassName());
        // The extra is read with a default of 0, so a missing ARTICLE extra fails the check
        // instead of passing by accident.
        assertEquals(1, article.getIntExtra("ARTICLE", 0));
        Intent course = tapBanner(activity, root, "心电图快速判读");
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(5, course.getIntExtra("COURSE_ID", 0));
        // page 3 holds the third item; page 0, its copy, is shown only while the carousel wraps
        banner.setCurrentItem(3, false);
        // With ViewPager's default offscreen limit of one, moving to item 3 builds pages 2, 3 and
        // 4, which gives three children; waiting for this also lets the pager settle before the
        // tap.
        await(() -> banner.getChildCount() == 3 && banner.getCurrentItem() == 3);
        Intent web = tapBanner(activity, root, "用户服务协议");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ApiUrls.USER_AGREEMENT, web.getStringExtra("URL"));

        // performItemClick with a null view goes straight to the list's item click listener for
        // position 0.
        articles.performItemClick(null, 0, 0);
        assertEquals(PolicyFocusDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.textViewSeeMore).performClick();
        assertEquals(PolicyFocusListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Position 1 is the second recommended course, which is expected to carry id 2.
        courses.performItemClick(null, 1, 1);
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("COURSE_ID", 0));

        root.findViewById(R.id.textViewOpenCourseList).performClick();
        // The link switches tabs inside MainActivity rather than starting an activity, so the
        // check is which fragment is hidden once the switch has been applied.
        await(() -> !fragment(activity, CourseFragment.class).isHidden());
        assertTrue(fragment(activity, HomeFragment.class).isHidden());
    }

    @Test
    public void pullUpPagesCoursesByLastIdUntilEmptyAndPullDownReloads() {
        TestSession.login("13922220002", "测试乙");
        MainActivity activity = TestSession.startMain();
        View root = fragment(activity, HomeFragment.class).getView();
        ListView courses = root.findViewById(R.id.recommendCourseListView);
        PullToRefreshBase scroll = root.findViewById(R.id.scrollView);
        await(() -> courses.getCount() == 4);

        // Pulling up (true) loads the next page, adding 4 rows and then the last 2, which gives 8
        // and then 10; the tenth row having id 10 shows that pages arrive in order without
        // repeats.
        TestSession.pull(scroll, true);
        await(() -> courses.getCount() == 8);
        TestSession.pull(scroll, true);
        await(() -> courses.getCount() == 10);
        assertEquals(10, ((CourseModel) courses.getItemAtPosition(9)).getId());
        // A third pull up gets no rows back, so the fragment shows the toast and the count stays
        // at 10.
        TestSession.pull(scroll, true);
        await(() -> "没有更多".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, courses.getCount());

        // Pulling down (false) replaces the list with the first page, so the 10 rows drop back to
        // 4, starting again at id 1.
        TestSession.pull(scroll, false);
        await(() -> courses.getCount() == 4);
        assertEquals(1, ((CourseModel) courses.getItemAtPosition(0)).getId());

        // a pull whose request fails ends too
        TestSession.offline();
        // In the pull-to-refresh library, setRefreshing(false) puts the view into its refreshing
        // state without scrolling, so the wait below passes only once the failed request's handler
        // ends it.
        scroll.setRefreshing(false);
        TestSession.pull(scroll, true);
        await(() -> !scroll.isRefreshing());
    }
}
