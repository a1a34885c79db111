/*
 * Session type whose send takes DeviceInfo varargs and whose start takes nothing; ProxySession
 * forwards calls to both.
 */
package app.session.base;

import browse.api.DeviceInfo;

public class SessionBase {
    public void send(DeviceInfo... info) {
        throw null;
    }

    public void start() {
        throw null;
    }
}
