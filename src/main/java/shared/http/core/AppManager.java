/*
 * Cancels network requests tied to an Activity when release is called with that Activity.
 */
package shared.http.core;

import android.app.Activity;

import com.lzy.okgo.OkGo;

/**
 * Ties requests to the screen that made them: a closed screen's requests are cancelled, so no
 * reply reaches it.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();

    public static AppManager getInstance() {
        return instance;
    }

    public void release(Activity activity) {
        // OkGo cancels every request whose tag is this same Activity object; a request tagged in
        // any other way is left alone.
        OkGo.getInstance().cancelTag(activity);
    }
}
