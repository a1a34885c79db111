/*
 * Checks two request helpers. The first is the builder chain of LeLinkRequest, which produces an
 * HTTP-style request head made of CRLF-terminated lines. The second is PlistBuilder, whose XML
 * output is parsed back with the dd-plist PropertyListParser to confirm that a string entry and an
 * integer entry survive the round trip.
 */
package app.protocol;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LeLinkRequestTest {
    @Test
    public void buildsTheRequestHead() {
        String head = new LeLinkRequest().addPostLine().sessionId("s-1").contentType("text/x-plist")
                .userAgent("Client/1.0").addPlatform().build(true);
        // A split limit of -1 keeps trailing empty strings. A head of five header lines followed
        // by a blank line therefore yields five entries plus two empty ones, which is the length
        // of 7 checked below.
        String[] lines = head.split("\r\n", -1);
        assertTrue(lines[0], lines[0].matches("POST /\\S+-streaming HTTP/1.1"));
        assertTrue(lines[1], lines[1].endsWith("-Session-ID: s-1"));
        assertEquals("Content-Type: text/x-plist", lines[2]);
        assertEquals("User-Agent: Client/1.0", lines[3]);
        assertTrue(lines[4], lines[4].endsWith("-Platform: Android"));
        assertTrue("a blank line ends the head", head.endsWith("\r\n\r\n") && lines.length == 7);
        // With build(false) the blank line is left off, so the head ends right after the request
        // line's CRLF.
        assertTrue(new LeLinkRequest().addPostLine().build(false).endsWith(" HTTP/1.1\r\n"));
    }

    @Test
    public void buildsPlistXml() throws Exception {
        String xml = new PlistBuilder().put("name", "Stand-in TV").putInt("port", 7000).toXml();
        assertTrue(xml, xml.contains("<!DOCTYPE plist"));
        NSDictionary dict = (NSDictionary) PropertyListParser.parse(xml.getBytes(StandardCharsets.UTF_8));
        assertEquals("Stand-in TV", dict.objectForKey("name").toJavaObject());
        assertEquals(7000, dict.objectForKey("port").toJavaObject());
    }
}
