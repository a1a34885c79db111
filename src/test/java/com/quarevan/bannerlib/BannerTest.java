/*
 * Checks Banner's auto-play in a Robolectric activity. Three models and a 1 s delay are loaded,
 * then the main looper is advanced in 16 ms frames for 5.5 s while each new current item of the
 * inner ViewPager is recorded. The assertion pins the exact item order: the pager starts at item
 * 1, reaches 4, then continues from 1.
 */
package com.quarevan.bannerlib;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Test
    public void loadsWithoutGlideOptionsAndAutoPlayTurnsAPageEachDelay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Banner banner = new Banner(activity);
        activity.setContentView(banner, new ViewGroup.LayoutParams(400, 200));
        banner.setBannerModelList(Arrays.asList(new BannerModel(1, "一", ""), new BannerModel(2, "二", ""),
                new BannerModel(3, "三", "")));
        banner.setDelay(1000);
        banner.load();
        ViewPager pager = banner.findViewById(R.id.view_pager);
        // 5.5 s in frames: the first tick turns to the page already shown, then one page a tick
        List<Integer> pages = new ArrayList<>(Arrays.asList(pager.getCurrentItem()));
        // Uptime is Robolectric's simulated clock, so the loop ends after about 344 frames of 16
        // ms, not after real time.
        long end = SystemClock.uptimeMillis() + 5500;
        while (SystemClock.uptimeMillis() < end) {
            // Runs every main-looper task that falls due within the next 16 ms, including the
            // banner's delayed page turns.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Called by hand because nothing draws the pager here, so scroll animations advance
            // only through this call.
            pager.computeScroll();
            // Only changes are recorded, so the list gives the order of pages and not how long
            // each was shown.
            if (pager.getCurrentItem() != pages.get(pages.size() - 1)) {
                pages.add(pager.getCurrentItem());
            }
        }
        assertEquals(Arrays.asList(1, 2, 3, 4, 1, 2), pages);
    }
}
