package com.hpplay.sdk.source.browse.model;

import java.util.Map;

/**
 * Stands in for the casting SDK's record of one receiver as one protocol found it.
 */
public class BrowserInfo {
    /** 1 Lelink (mDNS), 3 DLNA (SSDP), 4 IM (cloud). */
    private int type;
    /** 0 reached over the LAN (probed by the liveness task), 1 through the cloud. */
    private int connectType;
    /** Where the record came from: 3 the cloud's pin code answer; 0 otherwise. */
    private int source;
    private int status;
    private int rank;
    private int port;
    private String name;
    private String ip;
    private String uid;
    private volatile boolean online;
    private volatile boolean checked;
    private Map<String, String> extras;

    public BrowserInfo() {
    }

    public BrowserInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getConnectType() {
        return connectType;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    @Override
    public String toString() {
        return "BrowserInfo{type=" + type + ", name='" + name + "', ip='" + ip + "', port=" + port + ", uid='" + uid
                + "', online=" + online + ", checked=" + checked + ", source=" + source + ", status=" + status
                + ", rank=" + rank + ", extras=" + extras + '}';
    }
}
