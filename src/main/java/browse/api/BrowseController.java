package browse.api;

/**
 * Operations with no method of their own go through invoke.
 */
public interface BrowseController extends Invoker {
    void start2();
    void setMode(int mode);
    void setBrowseListener(BrowseCallback listerner);
    void setConfig(BrowseConfig browseConfig);
    void connectWithCallback(String deviceId, ResultCallback callback);
    void connectWithListener(String deviceId, ResultListener listener);
    void addDevices(DeviceInfo... deviceInfos);
    void stop();
    void release();
}
