/*
 * Robolectric tests of the main screen's bottom tabs and of its back-press exit guard. The test
 * object itself subscribes to the default EventBus and collects the tab index of every
 * TabLoadDataEvent, so the first test can check which tabs a tap announces. The second test
 * reaches into the private lastBackPressTime field to age the first press.
 */
package com.dalvalix.edu.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.dalvalix.edu.R;
import com.dalvalix.edu.event.TabLoadDataEvent;
import com.dalvalix.edu.fragment.CourseFragment;
import com.dalvalix.edu.fragment.HomeFragment;
import com.dalvalix.edu.fragment.MyFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dalvalix.edu.activity.TestSession.fragment;
import static com.dalvalix.edu.activity.TestSession.startMain;
import static com.dalvalix.edu.activity.TestSession.tapTab;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Filled by onTabLoad in posting order; JUnit builds a new test instance for each test method,
     * so every test starts with an empty list.
     */
    private final List<Integer> posted = new ArrayList<>();

    @Subscribe
    public void onTabLoad(TabLoadDataEvent event) {
        posted.add(event.getTabIndex());
    }

    @Test
    public void tabTapShowsItsFragmentSetsStatusBarAndPostsEvent() {
        TestSession.login("13922220001", "测试甲");
        MainActivity activity = startMain();
        // Registered after startMain, so events posted while the screen starts are not recorded
        // and posted holds only the two taps.
        EventBus.getDefault().register(this);
        assertFalse(fragment(activity, HomeFragment.class).isHidden());

        tapTab(activity, 3);
        assertTrue(fragment(activity, HomeFragment.class).isHidden());
        assertFalse(fragment(activity, MyFragment.class).isHidden());
        assertEquals(ContextCompat.getColor(activity, R.color.white_main), activity.getWindow().getStatusBarColor());
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        // The white My tab asks for dark status bar icons; the bg-coloured course tab below clears
        // that flag.
        assertTrue((flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        tapTab(activity, 1);
        assertFalse(fragment(activity, CourseFragment.class).isHidden());
        assertTrue(fragment(activity, MyFragment.class).isHidden());
        assertEquals(ContextCompat.getColor(activity, R.color.bg), activity.getWindow().getStatusBarColor());
        flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(0, flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        assertEquals("[3, 1]", posted.toString());
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void backTwiceWithinThreeSecondsLeavesOnceOnlyWarns() throws Exception {
        TestSession.login("13922220001", "测试甲");
        MainActivity activity = startMain();
        activity.onBackPressed();
        assertEquals("再按一次返回键退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // the first press lies 3.5 s back: the second only warns again
        Field last = MainActivity.class.getDeclaredField("lastBackPressTime");
        last.setAccessible(true);
        // 3500 ms is beyond the three-second window, so the next press counts as a new first
        // press.
        last.setLong(activity, System.currentTimeMillis() - 3500);
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals("再按一次返回键退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // This press comes straight after the previous one, inside the window, so the activity
        // finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
