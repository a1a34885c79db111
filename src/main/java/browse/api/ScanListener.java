/*
 * Callback pair that signals a scan starting and stopping.
 */
package browse.api;

public interface ScanListener {
    void start();

    void stop();
}
