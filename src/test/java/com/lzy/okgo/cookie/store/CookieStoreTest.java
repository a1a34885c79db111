/*
 * Tests OkGo's CookieJarImpl over a DBCookieStore against a local JDK HttpServer that sets any
 * cookie given in the query and echoes back the Cookie header it receives. Every client is built
 * through restartApp, so a second client over the same database shows what was persisted. The
 * tests run under a plain Application instead of the app's own class.
 */
package com.lzy.okgo.cookie.store;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lzy.okgo.cookie.CookieJarImpl;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Cookies the server sets go back to it, also after a restart, until they expire. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CookieStoreTest {

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which get reads back from the server's address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /set?<Set-Cookie value> sets that cookie; every path answers with the Cookie header it got
        server.createContext("/", exchange -> {
            // getQuery returns the decoded query, so %20 becomes the space in a Set-Cookie value
            // such as sid=abc; Max-Age=3600.
            String setCookie = exchange.getRequestURI().getQuery();
            if (setCookie != null) {
                exchange.getResponseHeaders().add("Set-Cookie", setCookie);
            }
            String sent = exchange.getRequestHeaders().getFirst("Cookie");
            byte[] body = (sent == null ? "" : sent).getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no body follows, which is the case when the
            // request carried no Cookie header.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** A new store over the same database stands for the app after a restart. */
    private OkHttpClient restartApp() {
        return new OkHttpClient.Builder()
                .cookieJar(new CookieJarImpl(new DBCookieStore(RuntimeEnvironment.getApplication()))).build();
    }

    private String get(OkHttpClient client, String path) throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        try (okhttp3.Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void cookiesAreSentBackAndSurviveRestart() throws Exception {
        OkHttpClient client = restartApp();
        // This response sets the cookie, but the request carried none, so the body is empty; the
        // next request sends the cookie back.
        assertEquals("", get(client, "/set?sid=abc;%20Max-Age=3600"));
        assertEquals("sid=abc", get(client, "/echo"));
        // This request still sends the old value, while its response replaces the cookie with a
        // new value under the same name.
        assertEquals("sid=abc", get(client, "/set?sid=xyz;%20Max-Age=3600"));
        assertEquals("sid=xyz", get(client, "/echo"));

        assertEquals("sid=xyz", get(restartApp(), "/echo"));
    }

    @Test
    public void expiredCookiesAreDropped() throws Exception {
        OkHttpClient client = restartApp();
        get(client, "/set?sid=abc;%20Max-Age=3600");
        get(client, "/set?tmp=1;%20Max-Age=1");
        get(client, "/set?gone=1;%20Max-Age=3600");
        // the server deletes one cookie at once, the other runs out while stored
        get(client, "/set?gone=;%20Max-Age=0");
        // 1100 ms passes tmp's one-second Max-Age with a small margin.
        Thread.sleep(1100);
        assertEquals("sid=abc", get(client, "/echo"));

        // Neither the deleted cookie nor the expired one is loaded back from the database.
        assertEquals("sid=abc", get(restartApp(), "/echo"));
    }
}
