package browse.api;

import android.content.Context;

import com.hpplay.sdk.source.browse.model.BrowserInfo;
import com.hpplay.sdk.source.browse.model.DeviceInfoImpl;

import java.util.Map;

import org.json.JSONObject;

/**
 * Wraps a DeviceInfoImpl; every method here forwards to it.
 */
public class DeviceInfo implements Comparable<DeviceInfo> {
    private DeviceInfoImpl delegate;

    public DeviceInfo() {
        this.delegate = new DeviceInfoImpl();
    }

    public DeviceInfo(BrowserInfo listener) {
        delegate = new DeviceInfoImpl(listener);
    }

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

    /**
     * The argument is passed on unwrapped, not as its delegate.
     */
    @Override
    public boolean equals(Object oj) {
        return delegate.equals(oj);
    }

    public void addCallback(BrowserInfo listener) {
        delegate.addCallback(listener);
    }

    public boolean isOnline() {
        return delegate.isOnline();
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    public void removeCallback(BrowserInfo listener) {
        delegate.removeCallback(listener);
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

    public String getProtocol() {
        return delegate.getProtocol();
    }

    public void setDeviceId(String deviceId) {
        delegate.setDeviceId(deviceId);
    }


    public Map<Integer, BrowserInfo> getCallbacks() {
        return delegate.getCallbacks();
    }

    /**
     * Ordering is decided by the delegates. A null argument throws NullPointerException.
     */
    @Override
    public int compareTo(DeviceInfo another) {
        return delegate.compareWith(another.delegate);
    }
}
