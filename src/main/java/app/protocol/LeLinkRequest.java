/*
 * Extends the header builder with protocol-specific lines for a streaming POST request, all
 * appended to the inherited request string. Callers chain addPostLine first, then the header
 * methods, then the parent's build(true) to terminate the block.
 */
package app.protocol;

public class LeLinkRequest extends HttpHeaders {
    private String lelinkClientIdHeader = "LeLink-Client-ID: ";
    private String lelinkSessionIdHeader = "LeLink-Session-ID: ";
    private String lelinkClientNameHeader = "LeLink-Client-Name: ";
    private String lelinkClientAppIdHeader = "LeLink-Client-APPID: ";
    private String lelinkClientVersionHeader = "LeLink-Client-Version: ";
    private String lelinkClientDidHeader = "LeLink-Client-DID: ";
    private String lelinkClientCuHeader = "LeLink-Client-CU: ";
    private String lelinkClientUidHeader = "LeLink-Client-UID:  ";
    private String cseqHeader = "CSeq: ";
    private String lelinkPlatformHeader = "LeLink-Platform: ";
    private String lelinkPurposeHeader = "LeLink-Purpose: ";

    public LeLinkRequest() {

    }

    public LeLinkRequest sessionId(String sessionId) {
        request += lelinkSessionIdHeader + sessionId + "\r\n";
        return this;
    }

    /**
     * Appends the request line. HTTP needs it first, and because the builder only appends, calling
     * this after any header would place it in the middle of the block.
     */
    public LeLinkRequest addPostLine() {
        request += "POST /lelink-streaming HTTP/1.1\r\n";
        return this;
    }

    /**
     * Re-declared to return LeLinkRequest, so a chain can continue into this class's own methods
     * after the inherited header is written.
     */
    public LeLinkRequest contentType(String value) {
        super.addContentType(value);
        return this;
    }

    public LeLinkRequest userAgent(String value) {
        super.addUserAgent(value);
        return this;
    }

    /**
     * The platform value is fixed, so the caller passes nothing.
     */
    public LeLinkRequest addPlatform() {
        request += lelinkPlatformHeader + "Android" + "\r\n";
        return this;
    }
}
