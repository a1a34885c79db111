/*
 * Runs a receiver that announces itself on the local network and authorizes a controller against
 * CastCloud, then checks that the receiver is reported to the relation path exactly once. The
 * report must come at the right point as Robolectric's clock is moved forward: none early and none
 * repeated. The setup grants a phone-state permission, sets a device id and sets a connected Wi-Fi
 * network.
 */
package app.browse.manager;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import app.CastTestSupport;
import app.config.AppConfig;
import browse.api.BrowseConfig;
import browse.api.BrowseController;
import browse.api.ScanListener;

import com.cast.sdk.app.manager.DeviceManagerFactory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.CastCloud;
import standin.CastMdnsReceiver;

import static app.CastTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LelinkRelationHandlerTest {
    /**
     * The CastCloud path whose received requests the test counts.
     */
    private static final String PATH = "/cast/report/relation";

    @Before
    public void setUp() throws Exception {
        // Must run before anything reads the server address, because it sets the cast.server
        // property.
        CastTestSupport.startCloud();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000017");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * A report counts if its ulist field contains the uid anywhere, so a list of several uids also
     * matches.
     */
    private static boolean reported(String uid) {
        for (Map<String, String> report : CastCloud.received(PATH)) {
            if (report.get("ulist").contains(uid)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void afterAuthTheReceiversBrowsedFor10sAreReportedOnce() throws Exception {
        // try-with-resources stops the receiver even when an assertion fails.
        try (CastMdnsReceiver tv = new CastMdnsReceiver("Relation TV", "rel-1").start()) {
            BrowseController cast = DeviceManagerFactory.create(RuntimeEnvironment.getApplication());
            // Reports left from earlier tests are counted first, so the checks below compare
            // counts against this number and not against zero.
            int before = CastCloud.received(PATH).size();
            // Heard after the controller's own auth listener, which schedules the relation handler.
            final CountDownLatch authorized = new CountDownLatch(1);
            // The listener's start() releases the latch; the test waits on it before moving any
            // clock forward.
            cast.invoke(65540, new ScanListener() {
                @Override
                public void start() {
                    authorized.countDown();
                }

                @Override
                public void stop() {
                }
            });
            // Configuring with the app id and secret that CastCloud accepts is what starts
            // authorization.
            cast.setConfig(new BrowseConfig.Builder(CastCloud.APP_ID, CastCloud.APP_SECRET).build());
            assertTrue(authorized.await(10, TimeUnit.SECONDS));
            // SystemClock.sleep moves Robolectric's clock forward, while Thread.sleep gives
            // background threads real time to send anything that would be early.
            SystemClock.sleep(2000);
            Thread.sleep(8000);
            // After 2 s of clock time, the number of relation reports must still equal the count
            // taken before.
            assertEquals("nothing before 12 s", before, CastCloud.received(PATH).size());
            // Another 10 s of clock time, 12 s in all, after which the report must arrive within
            // 10 real seconds.
            SystemClock.sleep(10000);
            await("the relation report", 10, () -> reported("rel-1"));
            // A further 20 s of clock time plus a short real wait would let a repeated report show
            // up before the count is checked.
            SystemClock.sleep(20000);
            Thread.sleep(500);
            List<Map<String, String>> reports = CastCloud.received(PATH);
            // Exactly one report more than before means the receiver was reported once and not
            // again.
            assertEquals("once", before + 1, reports.size());
            assertEquals("rel-1", reports.get(reports.size() - 1).get("ulist"));
            // The report carries the trace id that AppConfig holds after authorization.
            assertEquals(AppConfig.getInstance().traceId, reports.get(reports.size() - 1).get("tid"));
            cast.invoke(65543, true);
        }
    }
}
