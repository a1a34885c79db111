/*
 * Checks NetUtils' URL parsing, its query building and getLocalIp.
 */
package app.netutil;

import android.app.Application;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetUtilsTest {
    @Test
    public void readsHostAndPortFromUrls() {
        assertEquals("127.0.0.1", NetUtils.getHostFromUrl("http://127.0.0.1:49152/description.xml"));
        assertEquals(49152, NetUtils.getPortFromUrl("http://127.0.0.1:49152/description.xml"));
        // A URL without a port gives 1000, and so does a string that is not a URL; the host of a
        // non-URL is "".
        assertEquals("no port: 1000", 1000, NetUtils.getPortFromUrl("http://127.0.0.1/description.xml"));
        assertEquals("", NetUtils.getHostFromUrl("not a url"));
        assertEquals(1000, NetUtils.getPortFromUrl("not a url"));
    }

    @Test
    public void buildsQueries() {
        // A LinkedHashMap keeps insertion order, which the expected "a=1&b=two" depends on.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        params.put("b", "two");
        assertEquals("a=1&b=two", NetUtils.buildQuery(params));
        assertEquals("", NetUtils.buildQuery(new LinkedHashMap<String, String>()));
        // An empty map and null both give the empty string.
        assertEquals("", NetUtils.buildQuery(null));
    }

    @Test
    public void localIpIsAnIpv4AddressOffLoopback() {
        String ip = NetUtils.getLocalIp();
        // Passes when no address is found (null) or when the address is dotted IPv4 outside
        // 127.x.x.x; the message shows the address if the check fails.
        assertTrue(String.valueOf(ip), ip == null || (ip.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") && !ip.startsWith("127.")));
    }
}
