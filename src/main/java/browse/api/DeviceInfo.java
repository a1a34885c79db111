/*
 * Wraps a DeviceInfoImpl and forwards every call to it. The constructors build the wrapped object
 * from nothing, a BrowserInfo, JSON, a name, or a context and name. Only compareTo unwraps its
 * argument; equals passes its argument to the delegate unchanged.
 */
package browse.api;

import android.content.Context;

import com.hpplay.sdk.source.browse.model.BrowserInfo;
import com.hpplay.sdk.source.browse.model.DeviceInfoImpl;

import java.util.Map;

import org.json.JSONObject;

public class DeviceInfo implements Comparable<DeviceInfo> {
    private DeviceInfoImpl delegate;

    public DeviceInfo() {
        this.delegate = new DeviceInfoImpl();
    }

    public DeviceInfo(BrowserInfo info) {
        delegate = new DeviceInfoImpl(info);
    }

    /**
     * Starts from an empty impl and fills it from the JSON.
     */
    public DeviceInfo(JSONObject json) {
        delegate = new DeviceInfoImpl();
        delegate.parseJson(json);
    }

    public DeviceInfo(Context context, String name) {
        delegate = new DeviceInfoImpl(context, name);
    }

    public DeviceInfo(String name) {
        delegate = new DeviceInfoImpl(name);
    }

    @Override
    public boolean equals(Object oj) {
        return delegate.equals(oj);
    }

    public void addBrowserInfo(BrowserInfo info) {
        delegate.addBrowserInfo(info);
    }

    public boolean isOnline() {
        return delegate.isOnline();
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    public void removeBrowserInfo(BrowserInfo info) {
        delegate.removeBrowserInfo(info);
    }

    public String getName() {
        return delegate.getName();

    }


    public String getIp() {
        return delegate.getIp();
    }

    public String getModel() {
        return delegate.getModel();
    }

    public String getUid() {
        return delegate.getUid();
    }

    public void setDeviceId(String deviceId) {
        delegate.setDeviceId(deviceId);
    }


    public Map<Integer, BrowserInfo> getBrowserInfos() {
        return delegate.getBrowserInfos();
    }

    @Override
    public int compareTo(DeviceInfo another) {
        return delegate.compareWith(another.delegate);
    }
}
