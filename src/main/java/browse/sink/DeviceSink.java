package browse.sink;

import com.hpplay.sdk.source.browse.model.BrowserInfo;

/**
 * Browsers report device changes through this sink as BrowserInfo.
 */
public interface DeviceSink {
    void onDeviceAdded(BrowserInfo deviceInfo);

    void onDeviceRemoved(BrowserInfo deviceInfo);

    void onDeviceUpdated(BrowserInfo deviceInfo);
}
