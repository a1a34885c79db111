/*
 * Runs JmdnsBrowser against receivers announced on the local network by CastMdnsReceiver. The
 * first test checks that onDeviceFound reports exactly the receivers expected to pass and that
 * stopping one receiver reports it lost. The second test checks that release still frees the
 * multicast lock taken by the first start after a restart.
 */
package app.browse.task;

import android.app.Application;
import android.net.wifi.WifiManager;

import app.config.AppConfig;
import browse.sink.DeviceSink;

import com.hpplay.sdk.source.browse.model.BrowserInfo;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.CastMdnsReceiver;

import static app.CastTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JmdnsBrowserTest {
    /**
     * Copy-on-write lists, because the browser calls the listener from its own threads while the
     * test reads the lists.
     */
    private final List<String> found = new CopyOnWriteArrayList<>();
    private final List<String> lost = new CopyOnWriteArrayList<>();

    @Test
    public void reportsOnlyReceiversPassingTheFilterAndThoseThatLeave() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.init(app);
        // The flag is set after AppConfig.init, so init does not overwrite it.
        AppConfig.getInstance().enabled = true;
        JmdnsBrowser browser = new JmdnsBrowser(app);
        browser.setListener(new DeviceSink() {
            @Override
            public void onDeviceAlive(BrowserInfo info) {
            }

            @Override
            public void onDeviceFound(BrowserInfo info) {
                // The full name/uid/ip:port string checks that the announced address and port
                // reach the record.
                found.add(info.getName() + "/" + info.getUid() + "/" + info.getIp() + ":" + info.getPort());
            }

            @Override
            public void onDeviceLost(BrowserInfo info) {
                lost.add(info.getName());
            }
        });
        // Four receivers with different version and last-field values; only "Filter Pass" and
        // "Filter 60001" are expected to come through.
        try (CastMdnsReceiver pass = new CastMdnsReceiver("Filter Pass", "f-1", "3.2", "a-b-c-d").start();
             CastMdnsReceiver old = new CastMdnsReceiver("Filter Old", "f-2", "2.5", "a-b-c-d").start();
             CastMdnsReceiver v501 = new CastMdnsReceiver("Filter 501", "f-3", "3.2", "a-b-c-5.0.1.7").start();
             CastMdnsReceiver code = new CastMdnsReceiver("Filter 60001", "f-4", "2.0", "a-b-c-60001").start()) {
            browser.start();
            // A set is used because the same receiver may be reported more than once.
            await("two receivers", 30, () -> new HashSet<>(found).size() >= 2);
            // Gives the two receivers that should be filtered out time to show up, so the exact
            // comparison below would notice a late one.
            Thread.sleep(3000);
            assertEquals(new HashSet<>(Arrays.asList("Filter Pass/f-1/127.0.0.1:" + pass.port(),
                    "Filter 60001/f-4/127.0.0.1:" + code.port())), new HashSet<>(found));

            // Closing one receiver ends its announcement; only that receiver should be reported
            // lost.
            pass.close();
            await("the stopped receiver lost", 30, () -> lost.contains("Filter Pass"));
            // The receiver that is still running must not be reported lost along with the one that
            // stopped.
            assertFalse(lost.contains("Filter 60001"));
        } finally {
            // Stops and releases the browser even when an assertion fails.
            browser.stop();
            browser.release();
        }
    }

    @Test
    public void releaseAfterARestartFreesTheMulticastLock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.init(app);
        JmdnsBrowser browser = new JmdnsBrowser(app);
        // Reflection reads the private field, because the lock is not exposed any other way.
        Field field = JmdnsBrowser.class.getDeclaredField("multicastLock");
        field.setAccessible(true);
        browser.start();
        // The lock held after the first start; the checks below are about this object.
        WifiManager.MulticastLock first = (WifiManager.MulticastLock) field.get(browser);
        browser.stop();
        // A second start may put a different lock in the field, which is why the first one was
        // kept.
        browser.start();
        browser.stop();
        browser.release();
        // Only the first lock is checked: release must have freed it even though it was created
        // before the restart.
        assertFalse(first.isHeld());
    }
}
