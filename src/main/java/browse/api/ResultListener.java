/*
 * Same shape as ResultCallback: a result code and its device.
 */
package browse.api;

public interface ResultListener {
    void onParceResult(int code, DeviceInfo deviceInfo);
}
