package com.cast.sdk.app.manager;

import android.content.Context;

import app.browse.manager.LelinkServiceManagerImpl;
import browse.api.BrowseController;

/**
 * Stands in for the casting SDK's controller factory: the controller is the library's LelinkServiceManagerImpl.
 */
public class DeviceManagerFactory {
    public static BrowseController create(Context context) {
        return new LelinkServiceManagerImpl(context);
    }
}
