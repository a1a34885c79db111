package app.protocol;

import java.util.HashMap;
import java.util.Map;

public class PlistBuilder {

    private Map<String, com.dd.plist.b_2> parameters = new HashMap<>();
    private com.dd.plist.e_2 dict = new com.dd.plist.e_2();

    public PlistBuilder() {

    }

    public PlistBuilder put(String key, String value) {
        dict.a(key, value);
        return this;
    }

    public PlistBuilder putInt(String key, int value) {
        dict.a(key, Integer.valueOf(value));
        return this;
    }

    public String toXml() {
        return dict.a();
    }
}
