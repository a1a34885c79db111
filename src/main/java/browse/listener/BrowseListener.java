/*
 * Takes observers, receives changed devices and can refresh; Observer declares no methods.
 */
package browse.listener;

import browse.api.DeviceInfo;

public interface BrowseListener {
    void addListener(Observer observer);
    void onDevicesChanged(DeviceInfo... deviceInfos);
    void refresh();

    interface Observer {

    }
}
