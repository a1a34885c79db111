/*
 * Each auth call sends one signed request through the shared async manager. The query carries the
 * app id, the cached uid, an optional user id, a timestamp and the sign. The response callback
 * parses the body. Only status 200 with a data object counts as success, and in that case the
 * session values are stored on AppConfig before the listeners hear of it. A listener added after a
 * response has arrived is not called for that response.
 */
package app.datareport;

import android.content.Context;

import app.config.AppConfig;
import app.netutil.NetUtils;
import browse.api.ScanListener;

import com.hpplay.common.asyncmanager.AsyncManager;
import com.hpplay.common.asyncmanager.HttpTask;
import com.hpplay.common.asyncmanager.HttpTaskListener;
import com.hpplay.common.utils.HashUtil;
import com.hpplay.common.utils.LogUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;


/**
 * Authorizes the app with the cloud (ApiEndpoints.AUTH). The secret is not sent: the request carries
 * sign = md5(appid + ts + secret). On success it sets AppConfig's traceId, userName and sessionKey and calls each
 * listener's start(); on refusal or failure their stop(). Listeners are called on a background thread.
 */
public class AuthManager {
    private static final String TAG = "AuthManager";
    /**
     * Copy-on-write, so a listener can be added while a response callback is iterating.
     */
    private final List<ScanListener> listeners = new CopyOnWriteArrayList<>();

    public AuthManager(Context context) {
        // AppConfig must exist before auth calls getInstance for the cached uid.
        AppConfig.init(context);
    }

    /** A null listener is ignored. */
    public void addAuthListener(ScanListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void auth(String appId, String secret, String userId) {
        // One ts value goes into both the query and the sign, so the server can recompute the sign
        // from the query.
        String ts = String.valueOf(System.currentTimeMillis());
        // A LinkedHashMap keeps insertion order, so the query lists the parameters in the order
        // they are put.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("appid", appId);
        params.put("uid", AppConfig.getInstance().getCachedUid());
        // A null user id leaves tuid out of the query entirely instead of sending it empty.
        if (userId != null) {
            params.put("tuid", userId);
        }
        params.put("ts", ts);
        params.put("sign", HashUtil.hash(appId + ts + secret));
        AsyncManager.getInstance().execute(new HttpTask(ApiEndpoints.AUTH, NetUtils.buildQuery(params)),
                new HttpTaskListener() {
                    @Override
                    public void onRequestResult(HttpTask task) {
                        // Only result type 0 leads to parsing. Any other type sends stop() to
                        // every listener without reading the body.
                        boolean ok = task.result.type == 0 && accept(task.result.getData());
                        for (ScanListener listener : listeners) {
                            if (ok) {
                                listener.start();
                            } else {
                                listener.stop();
                            }
                        }
                    }
                });
    }

    /** {"status":200,"data":{"tid","uname","token"}} is a success. */
    private static boolean accept(String body) {
        try {
            JSONObject answer = new JSONObject(body);
            JSONObject data = answer.optJSONObject("data");
            // A missing status reads as 0 and so counts as a refusal.
            if (answer.optInt("status") != 200 || data == null) {
                LogUtil.w(TAG, "auth refused: " + body);
                return false;
            }
            AppConfig config = AppConfig.getInstance();
            // optString gives "" for a missing field, so a success can still leave some of these
            // fields empty.
            config.traceId = data.optString("tid");
            config.userName = data.optString("uname");
            config.sessionKey = data.optString("token");
            return true;
        } catch (Exception e) {
            // A body that is not JSON is logged and counts as a failure.
            LogUtil.w(TAG, e);
            return false;
        }
    }
}
