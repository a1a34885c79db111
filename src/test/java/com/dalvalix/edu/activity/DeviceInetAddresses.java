/*
 * Robolectric shadow of android.net.InetAddresses whose isNumericAddress only inspects the text.
 */
package com.dalvalix.edu.activity;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's InetAddresses.isNumericAddress resolves host names ("localhost" counts as numeric);
 * on a device it only parses the text. This shadow parses, as the device does.
 */
@Implements(InetAddresses.class)
public class DeviceInetAddresses {
    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("[0-9.]+") || address.contains(":");
    }
}
