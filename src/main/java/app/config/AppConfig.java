/*
 * Holds one process-wide configuration object: public fields that callers set and read directly,
 * plus device identifiers fetched through DeviceIdUtil and cached in memory. init must run before
 * getInstance, which otherwise throws. Only the first init call builds the object, so its context
 * is the one used for every later identifier lookup. The cached getters fetch on first use and
 * again whenever the stored value is empty, while refreshCache re-fetches uid and suc
 * unconditionally.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import com.hpplay.common.utils.DeviceIdUtil;

public class AppConfig {
    private static AppConfig instance;
    private Context context;

    public String appId;
    public String clientSecret;
    public String sessionKey = "";
    public String traceId = "";

    public boolean enabled = true;
    public int sdkType;
    public boolean testMode;
    public com.hpplay.common.utils.DeviceInfo deviceInfo;
    public String userName = "";
    public String channelId;
    public String userId;
    public boolean loginFlag;

    private String cachedUid;
    private String cachedSuc;
    private String cachedMac;


    private AppConfig(Context context) {
        this.context = context;
        deviceInfo = com.hpplay.common.utils.DeviceInfo.getInstance(context, 2);
    }

    /**
     * Later calls with another context are ignored once the instance exists.
     */
    public static void init(Context context) {
        synchronized (AppConfig.class) {
            if (instance == null) {
                instance = new AppConfig(context);
            }
        }
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            throw new NullPointerException("must call init method first");
        }
        return instance;
    }

    public String getCachedUid() {
        if (TextUtils.isEmpty(cachedUid)) {
            cachedUid = String.valueOf(DeviceIdUtil.getUid(context));
        }
        return cachedUid;
    }

    public String getCachedSuc() {
        if (TextUtils.isEmpty(cachedSuc)) {
            cachedSuc = String.valueOf(DeviceIdUtil.getSuc(context));
        }
        return cachedSuc;
    }

    public void refreshCache() {
        cachedUid = String.valueOf(DeviceIdUtil.getUid(context));
        cachedSuc = String.valueOf(DeviceIdUtil.getSuc(context));
    }

    /**
     * An empty hardware id is not kept, so the lookup repeats on each call until a non-empty one
     * is returned.
     */
    public String getMacAddress() {
        if (TextUtils.isEmpty(cachedMac)) {
            cachedMac = DeviceIdUtil.getHardwareId(context);
        }
        return cachedMac;
    }
}
