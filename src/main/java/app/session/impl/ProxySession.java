/*
 * Adapts a SessionBase to the BrowseListener callbacks. A device change sends the same DeviceInfo
 * array on to the session, and refresh starts it.
 */
package app.session.impl;

import app.session.base.SessionBase;
import browse.api.DeviceInfo;
import browse.listener.BrowseListener;

/**
 * Forwards listener calls to a {@link SessionBase}.
 */
public class ProxySession implements BrowseListener {
    private SessionBase delegate;

    /**
     * The delegate is not null-checked here, so a null one fails only on the first forwarded
     * callback.
     */
    public ProxySession(SessionBase delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onDevicesChanged(DeviceInfo... info) {
        this.delegate.send(info);
    }

    @Override
    public void addListener(Observer observer) {

    }

    @Override
    public void refresh() {
        this.delegate.start();
    }
}
