/*
 * Calls AuthManager.auth against CastCloud and records which of the listener's two callbacks
 * fires. A correct app id and secret must succeed, fill AppConfig and send the expected fields
 * without the secret. A wrong secret or an unknown app id must fail.
 */
package app.datareport;

import android.app.Application;

import app.CastTestSupport;
import app.config.AppConfig;
import browse.api.ScanListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.CastCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthManagerTest {
    /**
     * JUnit creates a new instance for each test, so every test starts with an empty queue.
     */
    private final BlockingQueue<String> heard = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        CastTestSupport.startCloud();
    }

    /**
     * Each call makes a fresh AuthManager with its own listener; start() is read as success and
     * stop() as failure.
     */
    private String auth(String appId, String secret) throws InterruptedException {
        AuthManager manager = new AuthManager(RuntimeEnvironment.getApplication());
        manager.addAuthListener(new ScanListener() {
            @Override
            public void start() {
                heard.add("success");
            }

            @Override
            public void stop() {
                heard.add("failure");
            }
        });
        manager.auth(appId, secret, "user-7");
        // Returns null if neither callback fires within 10 s, which makes the assertEquals fail.
        return heard.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void authWithTheRightSecretSucceedsAndSetsTheConfig() throws Exception {
        AppConfig.init(RuntimeEnvironment.getApplication());
        // Clearing the trace id first means the assertNotEquals below can only pass if auth set a
        // new one.
        AppConfig.getInstance().traceId = "";
        assertEquals("success", auth(CastCloud.APP_ID, CastCloud.APP_SECRET));
        AppConfig config = AppConfig.getInstance();
        assertNotEquals("", config.traceId);
        assertEquals(CastCloud.APP_ID, config.userName);
        assertNotEquals("", config.sessionKey);

        // The last request CastCloud received on the auth path is the one this call sent.
        List<Map<String, String>> asked = CastCloud.received("/cast/auth");
        Map<String, String> last = asked.get(asked.size() - 1);
        assertEquals("user-7", last.get("tuid"));
        // The uid sent is the one AppConfig has cached.
        assertEquals(config.getCachedUid(), last.get("uid"));
        // Searches every field of the request, keys and values, for the secret.
        assertFalse("the secret is not sent", last.toString().contains(CastCloud.APP_SECRET));
    }

    @Test
    public void authWithAWrongSecretOrAnUnknownAppFails() throws Exception {
        // Both cases go through the same helper, so each failure is read from a newly registered
        // listener.
        assertEquals("failure", auth(CastCloud.APP_ID, "wrong"));
        assertEquals("failure", auth("unknown-app", CastCloud.APP_SECRET));
    }
}
