/*
 * Browse operations: mode, listener and config setup, connecting by pin or QR code, adding
 * devices, stopping, releasing, and generic invoke.
 */
package browse.api;

public interface BrowseController extends Invoker {
    void reportStart();
    void setMode(int mode);
    void setBrowseListener(BrowseCallback listener);
    void setConfig(BrowseConfig browseConfig);
    void connectWithCallback(String pinCode, ResultCallback callback);
    void connectWithListener(String qrCode, ResultListener listener);
    void addDevices(DeviceInfo... deviceInfos);
    void stop();
    void release();
}
