/*
 * Checks the course tab of the main screen. After login, tapping bottom tab 1 shows CourseFragment
 * with a banner pager and three catalogue lists loaded from SERVER. The compulsory and
 * professional lists come from the first child fragment and the public list from the second.
 * Tapping a compulsory catalogue opens CourseListActivity with that catalogue's type and id.
 */
package com.dalvalix.edu.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalvalix.edu.R;
import com.dalvalix.edu.activity.CourseListActivity;
import com.dalvalix.edu.activity.MainActivity;
import com.dalvalix.edu.activity.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dalvalix.edu.activity.TestSession.fragment;
import static com.selrero.iphptp.TestEduApplication.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseFragmentTest {

    @Test
    public void courseTabShowsBannerAndCataloguesAndOpensTheCourseList() {
        TestSession.login("13922220003", "测试丙");
        MainActivity activity = TestSession.startMain();
        TestSession.tapTab(activity, 1);
        CourseFragment tab = fragment(activity, CourseFragment.class);
        ViewPager banner = tab.getView().findViewById(R.id.view_pager);
        // Child fragments are taken by index, so the first holds both training lists and the
        // second holds the public catalogue.
        View training = tab.getChildFragmentManager().getFragments().get(0).getView();
        View open = tab.getChildFragmentManager().getFragments().get(1).getView();
        RecyclerView compulsory = training.findViewById(R.id.recyclerView1);
        RecyclerView professional = training.findViewById(R.id.recyclerView2);
        RecyclerView publicCourses = open.findViewById(R.id.recyclerViewCatalogue);
        // two banners at pos 2; catalogues: 2 of category 1, 2 of category 2, 1 of category 4
        await(() -> banner.getAdapter() != null && compulsory.getChildCount() == 2
                && professional.getAdapter().getItemCount() == 2 && publicCourses.getAdapter().getItemCount() == 1);
        assertEquals(4, banner.getAdapter().getCount());

        // The second compulsory entry carries catalogue type 1 and id 2 into the started intent.
        compulsory.getChildAt(1).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("CourseCatalogueType", 0));
        assertEquals(2, list.getIntExtra("CourseCatalogueId", 0));
    }
}
