/*
 * Receives a result code and the device it refers to.
 */
package browse.api;

public interface ResultCallback {
    void onParceResult(int code, DeviceInfo deviceInfo);
}
