package standin;

import app.browse.task.JmdnsBrowser;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

/**
 * Stand-in for a cast receiver found over mDNS: advertises itself on the loopback interface (this machine only)
 * under the service type JmdnsBrowser browses, with the TXT keys it reads (version, channel, u, lelinkport), and
 * accepts TCP connections on lelinkport so the liveness probe passes.
 */
public class CastMdnsReceiver implements Closeable {
    private final String name;
    private final Map<String, String> txt = new HashMap<>();
    private ServerSocket server;
    private JmDNS jmdns;

    /** A receiver that passes the browser's filter. */
    public CastMdnsReceiver(String name, String uid) {
        this(name, uid, "3.2", "standin-tv-1-60001");
    }

    public CastMdnsReceiver(String name, String uid, String version, String channel) {
        this.name = name;
        txt.put("u", uid);
        txt.put("version", version);
        txt.put("channel", channel);
    }

    /** Opens the port and registers the service; returns once the name is claimed (a second or so). */
    public CastMdnsReceiver start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = new ServerSocket(0, 50, loopback);
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket ignored = server.accept()) {
                    // a probe only connects
                } catch (IOException e) {
                    // closed
                }
            }
        }, "CastMdnsReceiver-" + name);
        acceptor.setDaemon(true);
        acceptor.start();
        txt.put("lelinkport", String.valueOf(server.getLocalPort()));
        jmdns = JmDNS.create(loopback, name.replaceAll("[^A-Za-z0-9]", "").toLowerCase());
        jmdns.registerService(ServiceInfo.create(JmdnsBrowser.SERVICE_TYPE, name, server.getLocalPort(), 0, 0, txt));
        return this;
    }

    /** The TCP port it advertises as lelinkport. */
    public int port() {
        return server.getLocalPort();
    }

    /** Sends the goodbye and closes the port. */
    @Override
    public void close() throws IOException {
        if (jmdns != null) {
            jmdns.unregisterAllServices();
            jmdns.close();
        }
        if (server != null) {
            server.close();
        }
    }

    /** Runs one receiver until stopped: java standin.CastMdnsReceiver [name] */
    public static void main(String[] args) throws IOException {
        String name = args.length > 0 ? args[0] : "Stand-in TV";
        new CastMdnsReceiver(name, "standin-" + name.hashCode()).start();
        System.out.println("mDNS receiver \"" + name + "\" on 127.0.0.1");
    }
}
