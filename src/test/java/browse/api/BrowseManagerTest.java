/*
 * Drives BrowseController end to end under Robolectric, against CastCloud and the CastMdnsReceiver
 * and CastSsdpReceiver that each test starts. A test first authorizes through invoke(65540,
 * ScanListener) with the cloud's app id and secret. The listener's start callback signals success,
 * and browse reports then arrive through the BrowseListener. Tests check that receivers are found
 * and later dropped, that PIN and QR codes resolve to a DeviceInfo through callbacks, and what the
 * invoke options answer. Callback results go into blocking queues so the test thread can wait on
 * them with a timeout.
 */
package browse.api;

import android.app.Application;

import app.CastTestSupport;
import app.config.AppConfig;

import com.cast.sdk.app.manager.DeviceManagerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.CastCloud;
import standin.CastMdnsReceiver;
import standin.CastSsdpReceiver;

import static app.CastTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowseManagerTest {
    /**
     * Each connect callback lands here as a {code, device} pair. A poll that times out gives null,
     * so a callback that never fires shows up as a failed assertion or a NullPointerException
     * rather than a hang.
     */
    private final BlockingQueue<Object[]> results = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        // The cloud is started before every test because each test's authorization and PIN lookups
        // talk to it.
        CastTestSupport.startCloud();
    }

    /** The README example: authorize, then browse once authorized. */
    private BrowseController authorized(final AtomicReference<List<DeviceInfo>> found) throws Exception {
        final BrowseController cast = BrowseManager.getInstance(RuntimeEnvironment.getApplication());
        final BlockingQueue<Boolean> auth = new LinkedBlockingQueue<>();
        // The listener is registered before setConfig supplies the credentials. Both start and
        // stop report into the auth queue that is read at the end. When a list holder is passed,
        // setMode(0) is issued from start, so it runs only once authorization has succeeded.
        cast.invoke(65540, new ScanListener() {
            @Override
            public void start() {
                if (found != null) {
                    cast.setMode(0);
                }
                auth.add(true);
            }

            @Override
            public void stop() {
                auth.add(false);
            }
        });
        cast.setConfig(new BrowseConfig.Builder(CastCloud.APP_ID, CastCloud.APP_SECRET).build());
        // Only reports with code 1 are kept. Each is copied into a new list, so the test reads a
        // snapshot. A null holder means the test is not browsing.
        cast.setBrowseListener((code, devices) -> {
            if (code == 1 && found != null) {
                found.set(new ArrayList<>(devices));
            }
        });
        // The poll yields null on timeout and true only when start fired, so both a stop and
        // silence fail here.
        assertEquals(true, auth.poll(10, TimeUnit.SECONDS));
        return cast;
    }

    private static List<String> names(List<DeviceInfo> devices) {
        List<String> names = new ArrayList<>();
        // A null list, seen before the first report arrives, is treated as empty so that the await
        // predicates can call names at any time.
        for (DeviceInfo device : devices == null ? Collections.<DeviceInfo>emptyList() : devices) {
            names.add(device.getName());
        }
        return names;
    }

    @Test
    public void browseFindsBothReceiversThenDropsOneThatStops() throws Exception {
        AtomicReference<List<DeviceInfo>> found = new AtomicReference<>();
        // Try-with-resources closes both receivers even when an assertion fails. The inner finally
        // releases the controller before that happens.
        try (CastMdnsReceiver tv = new CastMdnsReceiver("Stand-in TV", "tv-1").start();
             CastSsdpReceiver renderer = new CastSsdpReceiver("Stand-in Renderer", "uuid:renderer-1").start()) {
            BrowseController cast = authorized(found);
            try {
                // Each new report replaces the whole list in found, so the predicate is checked
                // against the latest report, for up to 30 seconds.
                await("both receivers", 30, () -> names(found.get()).containsAll(
                        Arrays.asList("Stand-in TV", "Stand-in Renderer")));
                DeviceInfo tvInfo = found.get().get(names(found.get()).indexOf("Stand-in TV"));
                assertEquals("127.0.0.1", tvInfo.getIp());
                // The renderer's name sorts before the TV's, so finding it at index 0 shows that
                // the list is ordered by name.
                assertEquals("sorted by name", "Stand-in Renderer", found.get().get(0).getName());

                // A QR code of a browsed receiver gives that receiver.
                cast.connectWithListener("{\"name\":\"Other name\",\"ip\":\"127.0.0.1\",\"u\":\"tv-1\"}",
                        (code, device) -> results.add(new Object[]{code, device}));
                Object[] qr = results.poll(5, TimeUnit.SECONDS);
                assertEquals(1, qr[0]);
                // assertSame demands the very object from the browse list, not an equal copy, even
                // though the payload carries a different name.
                assertSame(tvInfo, qr[1]);

                // the liveness probe's reports keep a running receiver listed throughout
                for (int i = 0; i < 60; i++) {
                    Thread.sleep(100);
                    assertTrue(names(found.get()).contains("Stand-in TV"));
                }

                // Only the mDNS receiver is stopped. The renderer must then be the sole name left.
                tv.close();
                await("the stopped receiver dropped", 30, () -> !names(found.get()).contains("Stand-in TV"));
                assertEquals(Collections.singletonList("Stand-in Renderer"), names(found.get()));
            } finally {
                cast.release();
            }
        }
    }

    @Test
    public void aRendererThatSaysByebyeIsDropped() throws Exception {
        AtomicReference<List<DeviceInfo>> found = new AtomicReference<>();
        // This renderer is not in try-with-resources, because closing it is the step under test.
        CastSsdpReceiver renderer = new CastSsdpReceiver("Stand-in Renderer", "uuid:renderer-2").start();
        BrowseController cast = authorized(found);
        try {
            await("the renderer", 30, () -> names(found.get()).contains("Stand-in Renderer"));
            renderer.close();
            await("the renderer dropped", 30, () -> !names(found.get()).contains("Stand-in Renderer"));
        } finally {
            cast.release();
        }
    }

    @Test
    public void pinCodesResolveLocallyOrThroughTheCloud() throws Exception {
        BrowseController cast = authorized(null);
        ResultCallback callback = (code, device) -> results.add(new Object[]{code, device});

        // All calls in this test share the results queue, so each poll reads the answer to the
        // call made just before it.
        cast.connectWithCallback("700000101", callback);
        Object[] local = results.poll(5, TimeUnit.SECONDS);
        assertEquals(1, local[0]);
        assertEquals("127.0.0.1", ((DeviceInfo) local[1]).getIp());

        cast.connectWithCallback(CastCloud.PIN_CODE, callback);
        Object[] remote = results.poll(10, TimeUnit.SECONDS);
        assertEquals(1, remote[0]);
        DeviceInfo device = (DeviceInfo) remote[1];
        assertEquals("127.0.0.1", device.getIp());
        // The cloud's answer gives a device whose browser info at index 1 carries the lelinkport
        // extra.
        assertEquals("52266", device.getBrowserInfos().get(1).getExtras().get("lelinkport"));
        List<java.util.Map<String, String>> asked = CastCloud.received("/cast/pincode");
        // The last request the cloud received on /cast/pincode must carry the session key from
        // AppConfig as its token. This ties the lookup to the authorization done above.
        assertEquals(AppConfig.getInstance().sessionKey, asked.get(asked.size() - 1).get("token"));

        // A nine-digit code the cloud does not know and a five-digit code both answer code 0 with
        // a null device.
        cast.connectWithCallback("123456780", callback);
        assertTrue(Arrays.equals(new Object[]{0, null}, results.poll(10, TimeUnit.SECONDS)));
        cast.connectWithCallback("12345", callback);
        assertTrue(Arrays.equals(new Object[]{0, null}, results.poll(5, TimeUnit.SECONDS)));
        // A local code whose check digits do not match names no receiver.
        cast.connectWithCallback("700000199", callback);
        // Unlike the rejected codes above, this code still yields a DeviceInfo, but one reported
        // as offline.
        assertFalse(((DeviceInfo) results.poll(5, TimeUnit.SECONDS)[1]).isOnline());
    }

    @Test
    public void qrCodeGivesANewDeviceOrNothing() throws Exception {
        BrowseController cast = authorized(null);
        ResultListener listener = (code, device) -> results.add(new Object[]{code, device});

        cast.connectWithListener("{\"name\":\"QR Screen\",\"ip\":\"127.0.0.1\",\"u\":\"qr-1\",\"lelinkport\":\"1\"}", listener);
        Object[] result = results.poll(5, TimeUnit.SECONDS);
        assertEquals(1, result[0]);
        assertEquals("QR Screen", ((DeviceInfo) result[1]).getName());
        assertEquals("qr-1", ((DeviceInfo) result[1]).getUid());

        cast.connectWithListener("not a receiver", listener);
        assertTrue(Arrays.equals(new Object[]{0, null}, results.poll(5, TimeUnit.SECONDS)));
        cast.connectWithListener("{\"name\":\"no address\"}", listener);
        assertTrue(Arrays.equals(new Object[]{0, null}, results.poll(5, TimeUnit.SECONDS)));
        cast.release();
    }

    @Test
    public void optionsAnswerOneOrZero() throws Exception {
        // This controller comes straight from DeviceManagerFactory rather than getInstance, and
        // every option answers through invoke's return value.
        BrowseController cast = DeviceManagerFactory.create(RuntimeEnvironment.getApplication());
        cast.setConfig(new BrowseConfig.Builder(CastCloud.APP_ID, CastCloud.APP_SECRET).build());
        ScanListener auth = new ScanListener() {
            @Override
            public void start() {
            }

            @Override
            public void stop() {
            }
        };
        // Option 65540 answers 1 only when its argument is a ScanListener. A string, or no
        // argument at all, gives 0.
        assertEquals(1, cast.invoke(65540, auth));
        assertEquals(0, cast.invoke(65540, "no listener"));
        assertEquals(0, cast.invoke(65540));

        // Option 65541 sets AppConfig.enabled to the boolean it is given and answers 1 in both
        // directions.
        assertEquals(1, cast.invoke(65541, false));
        assertFalse(AppConfig.getInstance().enabled);
        assertEquals(1, cast.invoke(65541, true));
        assertTrue(AppConfig.getInstance().enabled);

        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        EventCallback onEvent = (type, data) -> events.add(type + ":" + data);
        List<String> apps = Collections.singletonList("options-app");
        // The event is pushed for options-app before any subscription exists, and it still reaches
        // the callback once the subscription starts.
        CastCloud.pushEvent("options-app", 7, "hello");
        // Without the app list, option 65539 answers 0. With both the callback and the list it
        // answers 1.
        assertEquals(0, cast.invoke(65539, onEvent));
        assertEquals(1, cast.invoke(65539, onEvent, apps));
        assertEquals("7:hello", events.poll(10, TimeUnit.SECONDS));
        // A second start while the first is still running answers 0.
        assertEquals("one thread at a time", 0, cast.invoke(65539, onEvent, apps));

        // Option 65543 returns null rather than a number. After it, 65539 can start again, and the
        // last call releases that one too.
        assertNull(cast.invoke(65543, true));
        assertEquals("released, so a new one may start", 1, cast.invoke(65539, onEvent, apps));
        cast.invoke(65543, true);
    }
}
