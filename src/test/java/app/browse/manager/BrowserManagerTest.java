/*
 * Checks that a BrowserManager that has not been authorized answers a browse at once with code -1
 * and no devices.
 */
package app.browse.manager;

import android.app.Application;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowserManagerTest {
    @Test
    public void browsingBeforeAuthAnswersMinusOne() {
        BrowserManager manager = new BrowserManager(RuntimeEnvironment.getApplication());
        final AtomicReference<String> answer = new AtomicReference<>();
        // Records the code and the device list as one string, for example "-1 []".
        manager.setBrowseCallback((code, devices) -> answer.set(code + " " + devices));
        manager.browse(0);
        // The answer is read right after browse returns, without waiting, so the callback has to
        // run on the calling thread.
        assertEquals("-1 []", answer.get());
    }
}
