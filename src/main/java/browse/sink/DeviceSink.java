/*
 * Receives discovery events for a BrowserInfo: still alive, newly found, or lost.
 */
package browse.sink;

import com.hpplay.sdk.source.browse.model.BrowserInfo;

public interface DeviceSink {
    void onDeviceAlive(BrowserInfo deviceInfo);

    void onDeviceFound(BrowserInfo deviceInfo);

    void onDeviceLost(BrowserInfo deviceInfo);
}
