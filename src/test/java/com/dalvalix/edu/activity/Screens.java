/*
 * Wraps Robolectric activity building and the shadows' queues of started intents, so a test can
 * follow a flow from screen to screen. next takes the intent the previous screen queued, checks
 * its target class and builds that activity with it. The typing helper unwraps the app's composite
 * input views down to their EditText. The list helpers allow for the pull-to-refresh list's header
 * row. login walks the phone-login screen end to end against SERVER.
 */
package com.dalvalix.edu.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.dalvalix.edu.R;
import com.dalvalix.edu.views.ClearEditView;
import com.dalvalix.edu.views.PhoneNumInputView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selrero.iphptp.TestEduApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the tests of these screens share: start, type, click, follow to the next screen. */
final class Screens {
    /**
     * Only static helpers; the class is never instantiated.
     */
    private Screens() {
    }

    static <T extends Activity> T start(Class<T> type) {
        // setup drives the activity through create, start and resume, so its views exist when the
        // test gets it.
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The screen `from` started last, which must be of the given type, started with its intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, nextIntent(from, type)).setup().get();
    }

    static Intent nextIntent(Activity from, Class<?> type) {
        // Each call takes one intent off the shadow's queue. If nothing was started, intent is
        // null and getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The next activity started through the application context. */
    static Intent appIntent() {
        // Activities started from the application context are recorded on the application's
        // shadow, not an activity's, so they need this separate queue.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Forgets the screens started so far. */
    static void drain() {
        // Each call removes one intent, so the loop ends once the queue returns null.
        while (appIntent() != null) {
            // next
        }
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Types into an EditText, a ClearEditView or a PhoneNumInputView. */
    static void type(Activity activity, int id, String text) {
        Object view = activity.findViewById(id);
        // A PhoneNumInputView holds a ClearEditView, which holds the EditText, so the two checks
        // peel one layer each. A plain EditText passes both checks untouched, and any other view
        // fails the cast.
        if (view instanceof PhoneNumInputView) {
            view = ((PhoneNumInputView) view).getClearEditView();
        }
        if (view instanceof ClearEditView) {
            view = ((ClearEditView) view).getContentEditText();
        }
        ((EditText) view).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps row `index` of a pull-to-refresh list (its header row comes first). */
    static void tapRow(Activity activity, int id, int index) {
        ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
        // Passes no view. The position is index + 1 to skip the header, and the index itself
        // serves as the row id.
        list.performItemClick(null, index + 1, index);
    }

    static int rows(Activity activity, int id) {
        ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
        // The wrapped adapter's count leaves out the header row.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Logs a user in through the phone-login screen (a new mobile makes a new user); returns that screen. */
    static MobileLoginActivity login(String mobile) {
        MobileLoginActivity activity = start(MobileLoginActivity.class);
        type(activity, R.id.phone_input_view, mobile);
        click(activity, R.id.send_code_button);
        // The code is sent asynchronously, so the test waits until SERVER holds one for this
        // mobile before typing it.
        TestEduApplication.await(() -> TestEduApplication.SERVER.codeFor(mobile) != null);
        type(activity, R.id.code_edit_text, TestEduApplication.SERVER.codeFor(mobile));
        click(activity, R.id.agree_container);
        click(activity, R.id.login);
        // The login screen finishing is the sign that login succeeded, so the helper returns only
        // after that.
        TestEduApplication.await(activity::isFinishing);
        return activity;
    }
}
