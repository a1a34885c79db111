/*
 * Checks that the rejection screen shows the server's reason and closes on modify. Also checks
 * that the success screen, whichever of its three ways out is used, posts a commit event and then
 * a refresh event before closing. Posted is an EventBus subscriber that records those events in
 * the order they arrive.
 */
package com.dalvalix.edu.activity;

import android.widget.TextView;

import com.dalvalix.edu.R;
import com.dalvalix.edu.event.CertificateCommitEvent;
import com.dalvalix.edu.event.RefreshUserInfoEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The screens after the certificate form: the rejection reason and the submission done. */
@RunWith(RobolectricTestRunner.class)
public class MyCertificateResultActivitiesTest {

    /**
     * The class and its methods are public because EventBus only finds public subscriber methods.
     */
    public static class Posted {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void commit(CertificateCommitEvent event) {
            events.add("commit");
        }

        @Subscribe
        public void refresh(RefreshUserInfoEvent event) {
            events.add("refresh");
        }
    }

    @Test
    public void rejectionShowsReasonAndModifyReturnsToForm() {
        TestSession.login("13800000002");
        MyCertificateNotPassActivity activity = Robolectric.buildActivity(MyCertificateNotPassActivity.class).setup().get();
        assertEquals("身份证号与姓名不一致，请核对后重新提交", ((TextView) activity.findViewById(R.id.amcnp_tv_reason)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.amcnp_tv_status)).getText().toString().contains("未通过"));
        activity.findViewById(R.id.amcnp_btn_modify_info).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void successButtonBackAndHeaderBackEachPostBothEventsAndClose() {
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        // way 0 taps the completed button, way 1 presses back and way 2 taps the header's left
        // button; one registration serves all three screens.
        for (int way = 0; way < 3; way++) {
            MyCertificateSuccessActivity activity = Robolectric.buildActivity(MyCertificateSuccessActivity.class).setup().get();
            // The list is cleared after setup, so only the events of the closing action are
            // compared.
            posted.events.clear();
            if (way == 0) activity.findViewById(R.id.amcs_tv_competed).performClick();
            if (way == 1) activity.onBackPressed();
            if (way == 2) activity.findViewById(R.id.head_left).performClick();
            // The string also fixes the order: commit is posted before refresh.
            assertEquals("way " + way, "[commit, refresh]", posted.events.toString());
            assertTrue(activity.isFinishing());
        }
    }
}
