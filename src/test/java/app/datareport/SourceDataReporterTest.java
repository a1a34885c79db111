/*
 * Makes each SourceDataReporter call and reads back what CastCloud received, checking the
 * request's fields. Every report is found by a fresh random trace id, or for status reports by
 * session id, so requests from other calls or earlier tests never match.
 */
package app.datareport;

import android.app.Application;

import app.CastTestSupport;
import app.config.AppConfig;
import app.config.PrefStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.CastCloud;

import static app.CastTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SourceDataReporterTest {
    private SourceDataReporter reporter;

    @Before
    public void setUp() throws Exception {
        CastTestSupport.startCloud();
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.init(app);
        // This app id is expected to reappear in the reports' sc and appid fields.
        AppConfig.getInstance().appId = "report-app";
        PrefStore.init(app);
        SourceDataReporter.init(app);
        reporter = SourceDataReporter.getInstance();
    }

    /** Runs the report under a fresh trace id and gives what the cloud received for it on path. */
    private static Map<String, String> sent(final String path, Runnable report) throws Exception {
        // A new UUID per call lets sent pick out its own request among everything received on the
        // path.
        final String traceId = UUID.randomUUID().toString();
        AppConfig.getInstance().traceId = traceId;
        report.run();
        final AtomicReference<Map<String, String>> found = new AtomicReference<>();
        // Polls up to 10 s; if several requests carry the trace id, the last one in the received
        // list wins.
        await(path, 10, () -> {
            for (Map<String, String> params : CastCloud.received(path)) {
                if (traceId.equals(params.get("tid"))) {
                    found.set(params);
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    /**
     * Collects the status reports for one session id, each formatted as one string with its st, sn
     * and akv fields.
     */
    private static List<String> statusOf(String sessionId) {
        List<String> found = new ArrayList<>();
        for (Map<String, String> status : CastCloud.received("/cast/report/status")) {
            if (sessionId.equals(status.get("s"))) {
                found.add("st=" + status.get("st") + " sn=" + status.get("sn") + " akv=" + status.get("akv"));
            }
        }
        // Sorted so the comparison does not depend on the order in which the reports arrived.
        Collections.sort(found);
        return found;
    }

    @Test
    public void eachReportReachesTheCloudWithItsFields() throws Exception {
        String base = "/cast/report/";
        // Clearing the stored login parameters and their time makes the next login count as the
        // first one.
        PrefStore.getInstance().putString("key_login_params", null);
        PrefStore.getInstance().putLong("key_login_params_time", 0);
        Map<String, String> login = sent(base + "login", () -> reporter.reportLogin("1.0"));
        assertEquals("5", login.get("st"));
        assertEquals("report-app", login.get("sc"));
        assertEquals("2.1", login.get("v"));
        assertTrue("the first login sends the device", login.containsKey("cn"));
        // The second login has to wait until the first has stored its time; without that it could
        // be taken as a first login as well.
        await("login time kept", 10, () -> PrefStore.getInstance().getLong("key_login_params_time", 0) > 0);
        // With the device unchanged, the second login leaves out the cn field.
        assertFalse("unchanged device: base only", sent(base + "login", () -> reporter.reportLogin("1.0")).containsKey("cn"));

        reporter.reportStart("sid-1", "akv-1");
        // Together with the start report this gives the two status reports of "sid-1": st=1 with
        // sn=1 for start, and st=3 with sn=2 for browse.
        reporter.reportBrowse("sid-1", "2", "akv-1");
        await("start and browse", 10, () -> statusOf("sid-1").size() == 2);
        assertEquals("[st=1 sn=1 akv=akv-1, st=3 sn=2 akv=akv-1]", statusOf("sid-1").toString());

        Map<String, String> playback = sent(base + "playback",
                () -> reporter.reportPlayback("sid-2", "http://127.0.0.1/v.mp4?a=1&sta=2", 10, 100, null, "e1"));
        assertEquals("sid-2", playback.get("s"));
        assertEquals("http://127.0.0.1/v.mp4?a=1&sta=2", playback.get("uri"));
        assertEquals("100", playback.get("sta"));
        assertEquals("e1", playback.get("ec"));
        // No et field is sent for this call.
        assertFalse(playback.containsKey("et"));

        Map<String, String> relation = sent(base + "relation", () -> reporter.reportRelation("u1,u2", null, 200, 200));
        assertEquals("u1,u2", relation.get("ulist"));
        assertEquals("report-app", relation.get("appid"));
        // 200 for both coordinates leaves lng and lat out of the request.
        assertFalse("200 means no coordinate", relation.containsKey("lng") || relation.containsKey("lat"));

        // 102 comes back as sn, 5 as amid and 30 as dr.
        Map<String, String> ad = sent(base + "ad", () -> reporter.reportInteractiveAd(102, 5, 6, "ads-1", 30, 0, "top"));
        assertEquals("102", ad.get("sn"));
        assertEquals("5", ad.get("amid"));
        assertEquals("30", ad.get("dr"));
    }
}
