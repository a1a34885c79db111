/*
 * Turns a nine-character pin code into a DeviceInfo and reports it through a ResultCallback: 1
 * with the device on success, 0 with null on failure. Codes are either decoded locally by the
 * DeviceInfo constructor or sent, with session values from AppConfig, to a remote endpoint through
 * AsyncManager. The reply's "data" object is mapped by parseDevice into a DeviceInfo holding one
 * BrowserInfo. The local branch calls back before parsePinCode returns, while the cloud branch
 * calls back from the HTTP listener.
 */
package app.browse.manager;

import android.content.Context;
import android.text.TextUtils;

import browse.api.DeviceInfo;
import browse.api.ResultCallback;
import app.config.AppConfig;
import app.datareport.ApiEndpoints;
import app.netutil.NetUtils;

import com.hpplay.common.asyncmanager.AsyncManager;
import com.hpplay.common.asyncmanager.HttpTask;
import com.hpplay.common.asyncmanager.HttpTaskListener;
import com.hpplay.common.utils.LogUtil;
import com.hpplay.sdk.source.browse.model.BrowserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PinCodeControl {
    /**
     * A null callback is tolerated on every path. For example, "712345678" is built locally and
     * reported as 1, "123456789" goes to the cloud, and "12345" is reported as 0 at once.
     */
    public static void parsePinCode(final Context context, String pinCode, final ResultCallback callback) {
        if (!TextUtils.isEmpty(pinCode) && pinCode.length() == 9) {
            // Only the first character picks the route; the length test counts characters, so the
            // other eight are not checked to be digits here.
            char firstc = pinCode.toCharArray()[0];
            // Codes starting with 7, 8 or 9 are resolved locally, all others are queried from the cloud
            if (firstc == '7' || firstc == '8' || firstc == '9') {
                // The raw pin code goes to the DeviceInfo constructor for decoding, and no network
                // request is made on this branch.
                DeviceInfo deviceInfo = new DeviceInfo(context, pinCode);
                if (callback != null) {
                    callback.onParceResult(1, deviceInfo);
                }
            } else {
                queryCloudPinCode(pinCode, callback);
            }
        } else {
            LogUtil.debug("PinCodeControl", "PinCode is empty or PinCode length not equlas 9");
            if (callback != null) {
                callback.onParceResult(0, null);
            }
        }
    }

    private static void queryCloudPinCode(String pinCode, final ResultCallback callback) {
        Map<String, String> maps = new HashMap<>();
        // The token, uid and app id are read from the AppConfig singleton at call time and sent
        // along with the code.
        maps.put("token", AppConfig.getInstance().sessionKey);
        maps.put("uid", AppConfig.getInstance().getCachedUid());
        maps.put("appid", AppConfig.getInstance().appId);
        maps.put("code", pinCode);
        // NetUtils.buildQuery joins the map into the parameter string handed to HttpTask with the
        // pin code endpoint.
        String params = NetUtils.buildQuery(maps);
        HttpTask task = new HttpTask(ApiEndpoints.PIN_CODE_URL, params);
        AsyncManager.getInstance().execute(task, new HttpTaskListener() {
            @Override
            public void onRequestResult(HttpTask response) {
                // result type 2: the request was cancelled
                if (response.result.type == 2) {
                    // Returning here means a cancelled request never reaches the callback, so the
                    // caller gets neither 1 nor 0.
                    LogUtil.info("PinCodeControl", "CastControl cancel request");
                    return;
                }
                // result type 0: the request completed
                if (response.result.type == 0) {
                    LogUtil.debug("PinCodeControl", "addPinCodeServiceInfo onRequestResult result:" + response.result.getData());
                    String dataStr = response.result.getData();
                    if (!TextUtils.isEmpty(dataStr)) {
                        try {
                            JSONObject jobject = new JSONObject(dataStr);
                            int status = jobject.optInt("status");
                            // Success needs status 200, a non-empty "data" object and a non-null
                            // DeviceInfo; any other reply, a JSONException, or a result type other
                            // than 0 and 2 falls through to the failure path below.
                            if (status == 200) {
                                JSONObject data = jobject.optJSONObject("data");
                                if (data != null && data.length() > 0) {
                                    DeviceInfo deviceInfo = parseDevice(data);
                                    // With a null callback the return is skipped, so the failure
                                    // log below is written even for a good reply.
                                    if (deviceInfo != null && callback != null) {
                                        callback.onParceResult(1, deviceInfo);
                                        return;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            LogUtil.error("PinCodeControl", e);
                        }
                    }
                }

                // Shared failure path for every non-cancelled outcome that did not return early.
                LogUtil.error("PinCodeControl", "Cloud PinCode parce Error:" + response.result.getData());
                if (callback != null) {
                    callback.onParceResult(0, null);
                }
            }
        });
    }

    private static DeviceInfo parseDevice(JSONObject deviceObj) {
        // optString gives a default instead of throwing for an absent key, so parseDevice returns
        // a DeviceInfo whatever fields the reply holds.
        String host = deviceObj.optString("ip");
        String raopPort = deviceObj.optString("raop_port");
        String airplayPort = deviceObj.optString("airplay_port");
        String mirrorPort = deviceObj.optString("mirror_port");
        String lelinkPort = deviceObj.optString("link_port");
        deviceObj.optString("agent_port");
        String remotePort = deviceObj.optString("remote_port");
        String deviceMac = deviceObj.optString("mac");
        String version = deviceObj.optString("version");
        deviceObj.optString("tmp");
        deviceObj.optString("hostname");
        deviceObj.optString("name");
        deviceObj.optString("extendStr");
        DeviceInfo deviceInfo = new DeviceInfo();
        // The host IP serves both as the device id and as the BrowserInfo address.
        deviceInfo.setDeviceId(host);
        BrowserInfo browserInfo = new BrowserInfo();
        browserInfo.setIp(host);
        browserInfo.setType(1);
        browserInfo.setSource(3);
        browserInfo.setStatus(1);
        Map<String, String> map = new HashMap<>();
        // The extras use different key names from the reply: "link_port" becomes "lelinkport",
        // "airplay_port" becomes "airplay", "mac" becomes "devicemac", and so on.
        map.put("ip", host);
        map.put("lelinkport", lelinkPort);
        map.put("airplay", airplayPort);
        map.put("mirror", mirrorPort);
        map.put("remote", remotePort);
        map.put("raop", raopPort);
        map.put("version", version);
        map.put("devicemac", deviceMac);
        browserInfo.setExtras(map);
        deviceInfo.addBrowserInfo(browserInfo);
        return deviceInfo;
    }
}
