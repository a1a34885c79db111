/*
 * Builds an HTTP header block as text by appending lines to the public request string. Each add
 * method writes its fixed prefix, the value and CRLF, then returns this so calls can chain, and
 * build returns what has accumulated. Nothing ever clears request, so one instance serves exactly
 * one message. Subclasses append their own lines to the same field, so the order of calls is the
 * order of lines.
 */
package app.protocol;

public class HttpHeaders {
    private String deviceIdHeader = "X-LeLink-Device-ID: ";
    private String appleDeviceIdHeader = "X-Apple-Device-ID: ";
    private String devicesNameHeader = "Mobile-Devices-Name: ";
    private String devicesChannelHeader = "Mobile-Devices-Channel: ";
    private String devicesVersionHeader = "Mobile-Devices-Version: ";
    private String deviceTypeHeader = "DeviceType: ";
    private String contentLocationHeader = "Content-Location: ";
    private String contentLengthHeader = "Content-Length: ";
    private String contentTypeHeader = "Content-Type: ";
    private String startPositionHeader = "Start-Position: ";
    private String userAgentHeader = "User-Agent: ";
    private String sessionIdHeader = "X-LeLink-Session-ID: ";
    private String sendEndHeader = "X-LeLink-Send-End: ";
    private String upgradeHeader = "Upgrade: ";
    private String connectionHeader = "Connection: ";
    private String purposeHeader = "X-Apple-Purpose: ";
    private String assetKeyHeader = "X-Apple-AssetKey: ";
    private String deviceNameHeader = "X-Apple-Device-Name: ";
    private String protocolVersionHeader = "X-Apple-ProtocolVersion: ";
    private String clientNameHeader = "X-Apple-Client-Name: ";
    private String hpplayHeader = "Hpplay:";
    private String streamTimeHeader = "Stream-Time: ";
    private String devicesCuHeader = "Mobile-Devices-CU: ";
    private String idfaHeader = "Mobile-Devices-IDFA: ";
    private String platformHeader = "X-LeLink-Platform: ";
    private String contentUrlIdHeader = "Content-URLID: ";
    private String authorizationHeader = "Authorization: ";

    /**
     * This is the shared accumulator for every line. It starts empty and is public, so subclasses
     * and callers can read or extend it directly.
     */
    public String request = "";

    private String sessionIdParam = " X-LeLink-Session-ID=";
    private String contentUrlIdParam = " Content-URLID=";

    private String imageItemId = "image-item-42";
    private String itemRestriction = "3";
    private String itemWritable = "0";
    private String picTitle = "MagazinePic-01-2.3.001-bigpicture_01_3";
    private String upnpClass = "object.item.imageItem";
    private String protocolInfo = "\"http-get:*:image/jpeg:*\" ";
    private String itemTitle = "";
    private String itemCreator = "";
    private String itemParent = "";
    private int itemCount = 0;
    private String itemId = "";
    private String itemRef = "";

    public HttpHeaders addContentLength(String value) {
        request += contentLengthHeader + value + "\r\n";
        return this;
    }

    public HttpHeaders addContentType(String value) {
        request += contentTypeHeader + value + "\r\n";
        return this;
    }

    public HttpHeaders addUserAgent(String value) {
        request += userAgentHeader + value + "\r\n";
        return this;
    }

    /**
     * Passing true appends the empty CRLF line that ends an HTTP header section. For example,
     * addContentLength("5") then build(true) gives "Content-Length: 5\r\n\r\n". Passing false
     * leaves the block open for more lines. Each true call adds another blank line, because
     * request is never reset.
     */
    public String build(boolean end) {
        if (end) {
            request += "\r\n";
        }
        return request;
    }
}
