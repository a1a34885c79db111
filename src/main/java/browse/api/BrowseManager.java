/*
 * getInstance returns a single controller made by DeviceManagerFactory, and a BrowseManager
 * forwards each call to that same static delegate. Its methods therefore need getInstance to have
 * run first, because until then the delegate is null.
 */
package browse.api;

import android.content.Context;

import com.cast.sdk.app.manager.DeviceManagerFactory;

public final class BrowseManager implements BrowseController {
    private static BrowseController delegate;

    /**
     * The context is used only on the first call; later calls return the same delegate whatever
     * context they pass.
     */
    public static BrowseController getInstance(Context context) {
        synchronized (BrowseManager.class) {
            if (delegate == null) {
                synchronized (BrowseManager.class) {
                    if (delegate == null) {
                        delegate = DeviceManagerFactory.create(context);
                    }
                }
            }
            return delegate;
        }
    }

    @Override
    public void release() {
        delegate.release();
    }

    @Override
    public void stop() {
        delegate.stop();
    }

    @Override
    public void setConfig(BrowseConfig browseConfig) {
        delegate.setConfig(browseConfig);
    }

    @Override
    public void setBrowseListener(BrowseCallback listener) {
        delegate.setBrowseListener(listener);
    }

    @Override
    public void setMode(int mode) {
        delegate.setMode(mode);
    }

    @Override
    public void reportStart() {
        delegate.reportStart();
    }

    @Override
    public void connectWithListener(String qrCode, ResultListener resultListener) {
        delegate.connectWithListener(qrCode, resultListener);
    }

    @Override
    public void connectWithCallback(String pinCode, ResultCallback callback) {
        delegate.connectWithCallback(pinCode, callback);
    }

    @Override
    public void addDevices(DeviceInfo... deviceInfos) {
        delegate.addDevices(deviceInfos);
    }


    @Override
    public Object invoke(int type, Object... obj) {
        return delegate.invoke(type, obj);
    }
}
