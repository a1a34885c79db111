/*
 * Helpers shared by the casting library's tests. startCloud runs one CastCloud HTTP server per JVM
 * on a free loopback port and publishes its address in the cast.server system property. await
 * polls a condition until it holds or a time limit passes.
 */
package app;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import standin.CastCloud;

/**
 * For the casting library's tests: the cloud stand-in on a free port of this machine, and waiting.
 */
public final class CastTestSupport {
    /**
     * Started once and never stopped, so every test class in the same JVM shares the server and
     * its record of received requests.
     */
    private static HttpServer server;

    /** Starts the cloud once and points "cast.server" at it; call before anything reads ApiEndpoints. */
    public static synchronized void startCloud() throws IOException {
        if (server == null) {
            // Port 0 asks the system for any free port; the backlog of 0 leaves the default in
            // place.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            CastCloud.register(server);
            server.start();
            // The trailing slash lets paths be appended to the address; the real port is read
            // after start, because it was only chosen at bind time.
            System.setProperty("cast.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
    }

    /** Waits up to seconds for the condition; fails the test when it stays false. */
    public static void await(String what, int seconds, Callable<Boolean> condition) throws Exception {
        // 1000L does the multiplication in long arithmetic, so large second counts cannot overflow
        // an int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        // A null result counts as false; the condition is always called at least once, even with a
        // limit of 0.
        while (!Boolean.TRUE.equals(condition.call())) {
            // The deadline is checked only after a false result, so the total wait can pass the
            // limit by up to one 100 ms sleep plus one call of the condition.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(100);
        }
    }
}
