package com.hpplay.cybergarage.upnp;

/**
 * Stands in for the UPnP library's device: what a device's description says, where
 * it is, and the SSDP message that announced it.
 */
public class Device {
    private final String udn;
    private final String deviceType;
    private final String friendlyName;
    private final String manufacturer;
    private final String location;
    private final byte[] ssdpPacket;
    /** When the announcement runs out (max-age), in System.currentTimeMillis() terms. */
    volatile long expiresAt;

    Device(String udn, String deviceType, String friendlyName, String manufacturer, String location, byte[] ssdpPacket) {
        this.udn = udn;
        this.deviceType = deviceType;
        this.friendlyName = friendlyName;
        this.manufacturer = manufacturer;
        this.location = location;
        this.ssdpPacket = ssdpPacket;
    }

    public String getUDN() {
        return udn;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    /** The description URL (LOCATION). */
    public String getLocation() {
        return location;
    }

    public byte[] getSSDPPacket() {
        return ssdpPacket;
    }

    @Override
    public String toString() {
        return "Device{" + friendlyName + ", " + deviceType + ", " + udn + ", " + location + '}';
    }
}
