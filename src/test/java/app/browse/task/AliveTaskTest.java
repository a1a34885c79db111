/*
 * Tests AliveTask, which connects to each device record's IP and port to set its online flag. One
 * test calls checkAll directly; the other runs the task in rounds and collects onDeviceAlive
 * calls.
 */
package app.browse.task;

import android.app.Application;

import browse.sink.DeviceSink;

import com.hpplay.sdk.source.browse.model.BrowserInfo;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static app.CastTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliveTaskTest {
    /**
     * Builds a loopback record whose online flag starts at the given value, so each test can see
     * that the probe changes it.
     */
    private static BrowserInfo record(String name, String uid, int port, boolean online) {
        BrowserInfo info = new BrowserInfo(1);
        info.setName(name);
        info.setUid(uid);
        info.setIp("127.0.0.1");
        info.setPort(port);
        info.setOnline(online);
        return info;
    }

    /**
     * Binds a free port and closes it again, so the port was free a moment ago and nothing listens
     * on it afterwards.
     */
    private static int closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The socket closes when the try block ends, after the port number has been read.
            return socket.getLocalPort();
        }
    }

    @Test
    public void probesMarkRecordsOnlineOrNot() throws Exception {
        try (ServerSocket open = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            BrowserInfo up = record("up", "u-1", open.getLocalPort(), false);
            // Starts online, so a result of offline shows that the failed connection was detected.
            BrowserInfo down = record("down", "u-2", closedPort(), true);
            // Port 0 is expected to come out offline, even though the record starts online.
            BrowserInfo noPort = record("no port", "u-3", 0, true);
            // Runs synchronously; all three flags are set when it returns.
            AliveTask.checkAll(Arrays.asList(up, down, noPort));
            assertTrue(up.isOnline());
            assertFalse(down.isOnline());
            assertFalse(noPort.isOnline());
        }
    }

    @Test
    public void reportsEachRecordAliveEveryRoundAndSkipsTheSameDevice() throws Exception {
        final List<String> alive = new CopyOnWriteArrayList<>();
        try (ServerSocket open = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // The name and the two numbers are passed exactly as the task takes them; the test
            // relies only on rounds that finish within 10 s.
            AliveTask task = new AliveTask("test-alive", 2, 1);
            task.setListener(new DeviceSink() {
                @Override
                public void onDeviceAlive(BrowserInfo info) {
                    // Records the name together with the online flag, so each entry shows which
                    // record was reported and whether the probe found it.
                    alive.add(info.getName() + ":" + info.isOnline());
                }

                @Override
                public void onDeviceFound(BrowserInfo info) {
                }

                @Override
                public void onDeviceLost(BrowserInfo info) {
                }
            });
            task.addInfo(record("tv", "u-1", open.getLocalPort(), false));
            // Same uid as the record above; if it were reported too, one of the first two entries
            // would read "tv again:true".
            task.addInfo(record("tv again", "u-1", open.getLocalPort(), false));
            task.start();
            // Waits for two entries, which means at least two rounds for the single record that is
            // kept.
            await("two rounds", 10, () -> alive.size() >= 2);
            task.release();
            // true although the record was added offline, so the probe of the open port set it in
            // each round.
            assertEquals("tv:true", alive.get(0));
            assertEquals("tv:true", alive.get(1));
        }
    }
}
