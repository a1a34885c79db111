/*
 * Receives a browse result as a type code and a device list.
 */
package browse.api;

import java.util.List;

public interface BrowseCallback {
    void onBrowse(int type, List<DeviceInfo> devices);
}
