/*
 * Robolectric tests of the certificate application form, run against the fake server. open logs a
 * user in and builds the screen. wheel taps a picker field, then searches the newest dialog's view
 * tree for its WheelView, and swipe feeds that wheel a hand-built touch sequence so it scrolls as
 * it would under a finger. The tests check the prefilled fields, the province picker, the request
 * sent on submit and the screen that follows, the validation toasts, the rejected state, and a
 * fling past the end of the wheel.
 */
package com.dalvalix.edu.activity;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.contrarywind.view.WheelView;
import com.dalvalix.edu.R;
import com.selrero.iphptp.TestEduApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Native graphics: the wheel's row height comes from real font metrics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class MyCertificateInfoActivityTest {
    /** 22 finished lessons, not applied. */
    private static final String READY = "13800000001";

    @After
    public void resetReadyUser() {
        // Submitting moves the shared server user to applyStatus 1, so it is put back to 0 for the
        // next test.
        TestEduApplication.SERVER.user(READY).put("applyStatus", "0");
    }

    private static MyCertificateInfoActivity open(String mobile) {
        TestSession.login(mobile);
        return Robolectric.buildActivity(MyCertificateInfoActivity.class).setup().get();
    }

    private static String text(MyCertificateInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the picker behind the field and returns its wheel. */
    private static WheelView wheel(MyCertificateInfoActivity activity, int field) {
        activity.findViewById(field).performClick();
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static WheelView find(View view) {
        if (view instanceof WheelView) return (WheelView) view;
        // The instanceof check sits in the loop condition, so a leaf view never enters the loop;
        // the search is depth first and returns the first wheel it finds.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WheelView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** A finger moving from y0 to y1: slowly (a drag) or within 40 ms (a fling). */
    private static void swipe(View view, float y0, float y1, boolean fling) {
        // A fling spans 40 ms and a drag 2000 ms, so the same distance gives a high or a low
        // release speed.
        long t = SystemClock.uptimeMillis(), end = t + (fling ? 40 : 2000);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        // The moves land at the midpoint 20 ms in and at y1 10 ms before release, which gives the
        // wheel a speed to measure; all events share the down time t.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, end - 10, MotionEvent.ACTION_MOVE, 100, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, end, MotionEvent.ACTION_UP, 100, y1, 0));
    }

    @Test
    public void applyWithPickedProvinceSendsTheForm() {
        MyCertificateInfoActivity activity = open(READY);
        assertEquals("张明", text(activity, R.id.acmci_et_name));
        assertEquals("男", text(activity, R.id.acmci_tv_gender));
        assertEquals(View.GONE, activity.findViewById(R.id.acmci_rl_notpass).getVisibility());

        WheelView provinces = wheel(activity, R.id.acmci_tv_city);
        TestEduApplication.await(() -> provinces.getItemsCount() > 1);
        // Moving the finger up by one row height scrolls the wheel one item on, from index 0 to 1.
        swipe(provinces, 300, 300 - provinces.getItemHeight(), false);
        TestEduApplication.await(() -> provinces.getCurrentItem() == 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        // Confirming writes item 1 into the province field.
        assertEquals("浙江省", text(activity, R.id.acmci_tv_city));

        ((EditText) activity.findViewById(R.id.acmci_et_idcard)).setText("110101199001011234");
        ((EditText) activity.findViewById(R.id.acmci_et_works)).setText("市第一人民医院");
        // The server keeps every application, so the new one is located by the count taken before
        // submitting.
        int before = TestEduApplication.SERVER.applications().size();
        activity.findViewById(R.id.acmci_tv_submit).performClick();
        TestEduApplication.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MyCertificateSuccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        List<JSONObject> sent = TestEduApplication.SERVER.applications();
        assertEquals(before + 1, sent.size());
        JSONObject form = sent.get(before);
        // Gender 男 is sent as code 1, and the other fields are sent as typed.
        assertEquals("张明|1|110101199001011234|浙江省|市第一人民医院", form.getString("name") + "|" + form.getString("gender") + "|"
                + form.getString("idCardNum") + "|" + form.getString("province") + "|" + form.getString("orgName"));
        assertEquals("1", TestEduApplication.SERVER.user(READY).getString("applyStatus"));
    }

    @Test
    public void eachEmptyFieldToastsAndSendsNothing() {
        MyCertificateInfoActivity activity = open(READY);
        int before = TestEduApplication.SERVER.applications().size();
        // The three arrays run in parallel: a field, a valid value for it, and the toast it raises
        // when it is empty.
        int[] fields = {R.id.acmci_et_name, R.id.acmci_tv_gender, R.id.acmci_et_idcard, R.id.acmci_tv_city, R.id.acmci_et_works};
        String[] values = {"张明", "男", "110101199001011234", "广东省", "市第一人民医院"};
        String[] toasts = {"请填写姓名", "请选择性别", "请填写身份证号", "请选择省份", "请填写工作单位"};
        for (int empty = 0; empty < fields.length; empty++) {
            for (int i = 0; i < fields.length; i++) {
                ((TextView) activity.findViewById(fields[i])).setText(i == empty ? " " : values[i]);
            }
            activity.findViewById(R.id.acmci_tv_submit).performClick();
            // On each pass every other field is valid, so the toast names exactly the blank one.
            assertEquals(toasts[empty], ShadowToast.getTextOfLatestToast());
        }
        TestEduApplication.await(() -> true);
        // None of the five submits reached the server.
        assertEquals(before, TestEduApplication.SERVER.applications().size());
    }

    @Test
    public void rejectedApplicationOffersReasonAndResubmit() {
        // 13800000002 is the rejected user whose reason is also read in the result screen test.
        MyCertificateInfoActivity activity = open("13800000002");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.acmci_rl_notpass).getVisibility());
        assertEquals("重新提交", text(activity, R.id.acmci_tv_submit));
        activity.findViewById(R.id.acmci_rl_notpass).performClick();
        assertEquals(MyCertificateNotPassActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void flingOnTheWheelSettlesOnAnItemThatSubmitReports() {
        MyCertificateInfoActivity activity = open(READY);
        WheelView genders = wheel(activity, R.id.acmci_tv_gender);
        Dialog picker = ShadowDialog.getLatestDialog();
        // 400 px upward in 40 ms is far more than the two gender items need.
        swipe(genders, 600, 200, true);
        // past the last item the wheel bounces back and settles on it
        TestEduApplication.await(() -> genders.getCurrentItem() == 1
                && genders.getTotalScrollY() == genders.getItemHeight());
        // Waiting for the exact offset, not just the index, ensures the bounce has ended before
        // confirming.
        picker.findViewById(R.id.tv_submit).performClick();
        assertEquals("女", text(activity, R.id.acmci_tv_gender));
        // Confirming also dismisses the picker dialog.
        assertFalse(picker.isShowing());
    }
}
