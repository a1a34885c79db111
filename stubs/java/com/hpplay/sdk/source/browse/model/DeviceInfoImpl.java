package com.hpplay.sdk.source.browse.model;

import android.content.Context;
import android.text.TextUtils;

import com.hpplay.common.utils.NetworkUtil;

import browse.api.DeviceInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stands in for the casting SDK's device: one receiver with the records (BrowserInfo) each protocol found for it,
 * keyed by protocol type.
 */
public class DeviceInfoImpl {
    private final Map<Integer, BrowserInfo> browserInfos = new ConcurrentHashMap<>();
    private String deviceId;
    private String name;
    private String model;

    public DeviceInfoImpl() {
    }

    public DeviceInfoImpl(BrowserInfo info) {
        addBrowserInfo(info);
    }

    public DeviceInfoImpl(String name) {
        this.name = name;
    }

    /**
     * A local pin code "Kcccdddnn" (K is 7, 8 or 9) names a receiver on this phone's network: its address is the
     * first two octets of this phone's address, then ccc and ddd; nn is (ccc + ddd) % 100. A code that fails
     * this check gets no record, so the device is not online.
     */
    public DeviceInfoImpl(Context context, String pinCode) {
        deviceId = pinCode;
        name = pinCode;
        if (pinCode == null || !pinCode.matches("[789][0-9]{8}")) {
            return;
        }
        int c = Integer.parseInt(pinCode.substring(1, 4));
        int d = Integer.parseInt(pinCode.substring(4, 7));
        if (c > 255 || d > 255 || (c + d) % 100 != Integer.parseInt(pinCode.substring(7))) {
            return;
        }
        byte[] own = NetworkUtil.getLocalAddress(context).getAddress();
        BrowserInfo info = new BrowserInfo(1);
        info.setIp((own[0] & 0xff) + "." + (own[1] & 0xff) + "." + c + "." + d);
        info.setName(pinCode);
        info.setUid(pinCode);
        info.setOnline(true);
        addBrowserInfo(info);
    }

    /** Reads {"name", "ip", "u" (uid), "lelinkport", "model"} into a Lelink record, as a QR code carries them. */
    public void parseJson(JSONObject json) {
        BrowserInfo info = new BrowserInfo(1);
        info.setName(json.optString("name"));
        info.setIp(json.optString("ip"));
        info.setUid(json.optString("u"));
        info.setPort(json.optInt("lelinkport"));
        info.setOnline(true);
        deviceId = info.getUid();
        model = json.optString("model");
        addBrowserInfo(info);
    }

    /** Keeps the record for its protocol type, replacing an earlier one of that type. */
    public void addBrowserInfo(BrowserInfo info) {
        if (info != null) {
            browserInfos.put(info.getType(), info);
        }
    }

    public void removeBrowserInfo(BrowserInfo info) {
        if (info != null) {
            browserInfos.remove(info.getType());
        }
    }

    public Map<Integer, BrowserInfo> getBrowserInfos() {
        return browserInfos;
    }

    /** Online when any of its records is. */
    public boolean isOnline() {
        for (BrowserInfo info : browserInfos.values()) {
            if (info.isOnline()) {
                return true;
            }
        }
        return false;
    }

    private BrowserInfo first() {
        for (int type : new int[]{1, 3, 4}) {
            BrowserInfo info = browserInfos.get(type);
            if (info != null) {
                return info;
            }
        }
        return browserInfos.isEmpty() ? null : browserInfos.values().iterator().next();
    }

    public String getName() {
        BrowserInfo info = first();
        return !TextUtils.isEmpty(name) || info == null ? name : info.getName();
    }

    public String getIp() {
        BrowserInfo info = first();
        return info == null ? null : info.getIp();
    }

    public String getModel() {
        return model;
    }

    /** The receiver's uid, as its records carry it. */
    public String getUid() {
        for (BrowserInfo info : browserInfos.values()) {
            if (!TextUtils.isEmpty(info.getUid())) {
                return info.getUid();
            }
        }
        return null;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /** By name (ignoring case), then by address. */
    public int compareWith(DeviceInfoImpl other) {
        String a = getName() == null ? "" : getName();
        String b = other.getName() == null ? "" : other.getName();
        int byName = a.compareToIgnoreCase(b);
        if (byName != 0) {
            return byName;
        }
        return String.valueOf(getIp()).compareTo(String.valueOf(other.getIp()));
    }

    /**
     * Handed a DeviceInfo, as its wrapper passes the argument on: the same uid, or without uids the same address
     * and name.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DeviceInfo)) {
            return false;
        }
        DeviceInfo other = (DeviceInfo) o;
        if (!TextUtils.isEmpty(getUid()) || !TextUtils.isEmpty(other.getUid())) {
            return TextUtils.equals(getUid(), other.getUid());
        }
        return TextUtils.equals(getIp(), other.getIp()) && TextUtils.equals(getName(), other.getName());
    }

    @Override
    public int hashCode() {
        String uid = getUid();
        return uid != null ? uid.hashCode() : String.valueOf(getIp()).hashCode();
    }

    @Override
    public String toString() {
        return getName() + " (" + getIp() + ", uid " + getUid() + ", protocols " + browserInfos.keySet()
                + (deviceId != null ? ", id " + deviceId : "") + ")";
    }
}
