/*
 * Collects string and integer entries in a dd-plist NSDictionary through chainable puts, then
 * serialises them with toXml as an XML property list. A repeated key replaces its earlier value.
 */
package app.protocol;

import java.util.HashMap;
import java.util.Map;

public class PlistBuilder {

    private Map<String, com.dd.plist.NSObject> parameters = new HashMap<>();
    private com.dd.plist.NSDictionary dict = new com.dd.plist.NSDictionary();

    public PlistBuilder() {

    }

    public PlistBuilder put(String key, String value) {
        dict.put(key, value);
        return this;
    }

    public PlistBuilder putInt(String key, int value) {
        dict.put(key, Integer.valueOf(value));
        return this;
    }

    public String toXml() {
        return dict.toXMLPropertyList();
    }
}
