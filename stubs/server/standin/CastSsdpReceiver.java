package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for a DLNA media renderer: on the loopback interface (this machine only) it answers SSDP M-SEARCH for
 * MediaRenderer:1 (or ssdp:all), announces itself with NOTIFY ssdp:alive on start and ssdp:byebye on close, and
 * serves its description XML over HTTP at the LOCATION it gives.
 */
public class CastSsdpReceiver implements Closeable {
    private static final String TYPE = "urn:schemas-upnp-org:device:MediaRenderer:1";
    private final String name;
    private final String udn;
    private InetSocketAddress group;
    private MulticastSocket socket;
    private HttpServer http;

    /** udn: "uuid:..." */
    public CastSsdpReceiver(String name, String udn) {
        this.name = name;
        this.udn = udn;
    }

    public CastSsdpReceiver start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/description.xml", exchange -> {
            byte[] body = description().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        NetworkInterface nif = NetworkInterface.getByInetAddress(loopback);
        group = new InetSocketAddress(InetAddress.getByName("239.255.255.250"), 1900);
        socket = new MulticastSocket(1900);
        socket.setNetworkInterface(nif);
        socket.joinGroup(group, nif);
        Thread reader = new Thread(this::answerSearches, "CastSsdpReceiver-" + name);
        reader.setDaemon(true);
        reader.start();
        send(notify("ssdp:alive"), group);
        return this;
    }

    private String location() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/description.xml";
    }

    private String description() {
        return "<?xml version=\"1.0\"?>\n<root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                + "<specVersion><major>1</major><minor>0</minor></specVersion><device>"
                + "<deviceType>" + TYPE + "</deviceType><friendlyName>" + name + "</friendlyName>"
                + "<manufacturer>Stand-in</manufacturer><modelName>Stand-in Renderer</modelName>"
                + "<UDN>" + udn + "</UDN></device></root>";
    }

    private String notify(String nts) {
        return "NOTIFY * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nCACHE-CONTROL: max-age=1800\r\nLOCATION: "
                + location() + "\r\nNT: " + TYPE + "\r\nNTS: " + nts + "\r\nUSN: " + udn + "::" + TYPE + "\r\n\r\n";
    }

    private void answerSearches() {
        byte[] buffer = new byte[4096];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                if (text.startsWith("M-SEARCH") && (text.contains(TYPE) || text.contains("ssdp:all"))) {
                    send("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: " + location()
                            + "\r\nST: " + TYPE + "\r\nUSN: " + udn + "::" + TYPE + "\r\n\r\n", packet.getSocketAddress());
                }
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void send(String message, SocketAddress to) throws IOException {
        byte[] data = message.getBytes(StandardCharsets.UTF_8);
        socket.send(new DatagramPacket(data, data.length, to));
    }

    /** Says ssdp:byebye and stops answering. */
    @Override
    public void close() throws IOException {
        if (socket != null) {
            send(notify("ssdp:byebye"), group);
            socket.close();
        }
        if (http != null) {
            http.stop(0);
        }
    }

    /** Runs one renderer until stopped: java standin.CastSsdpReceiver [name] */
    public static void main(String[] args) throws IOException {
        String name = args.length > 0 ? args[0] : "Stand-in Renderer";
        new CastSsdpReceiver(name, "uuid:standin-" + Math.abs(name.hashCode())).start();
        System.out.println("SSDP renderer \"" + name + "\" on 127.0.0.1");
    }
}
