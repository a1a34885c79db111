/*
 * Abstract PlayerBase subclass, marked for lint as targeting Honeycomb, that adds nothing.
 */
package app.player;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class HoneycombPlayer extends PlayerBase {
    public HoneycombPlayer() {
    }
}
