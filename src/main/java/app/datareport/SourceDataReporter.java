/*
 * Builds query strings for analytics events and hands them to ReportClient as HttpTask jobs. Most
 * reports start from buildBaseParams, which reads the shared AppConfig fields and cached device
 * ids at call time, then append event-specific pairs; reportRelation instead builds a map and
 * joins it with NetUtils.buildQuery. Every report passes through send, which forces a Connection:
 * close header and tags the job before queuing it. init must run after AppConfig.init, because the
 * constructor fetches AppConfig.getInstance(), and before getInstance, which throws until then.
 * Login reports also persist their device parameters in PrefStore to decide when the full set must
 * be resent.
 */
package app.datareport;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.config.AppConfig;
import app.config.PrefStore;
import app.netutil.NetUtils;
import com.hpplay.common.asyncmanager.HttpTask;
import com.hpplay.common.asyncmanager.HttpTaskListener;
import com.hpplay.common.utils.LogUtil;
import com.hpplay.common.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import log.config.LogConfig;
import log.config.ReportClient;

public class SourceDataReporter {
    private static SourceDataReporter instance;

    private Context context;
    private AppConfig appConfig;
    /**
     * Used as the header map of any request that reaches send without one.
     */
    private Map<String, String> defaultHeaders = new HashMap<>();

    //创建实例时的时间戳，作为 as 参数上报
    public String sessionTime = "";

    private SourceDataReporter(Context context) {
        this.context = context;
        appConfig = AppConfig.getInstance();
        defaultHeaders.put("Connection", "close");
    }

    public static void init(Context context) {
        LogUtil.d("SourceDataReportImpl", "initDataReport");
        // ReportClient is initialised before the instance exists, so reports sent after init go to
        // an initialised client.
        ReportClient.init(context.getApplicationContext(), "YOUR_REPORT_APP_KEY");
        createInstance(context.getApplicationContext());
    }

    public static SourceDataReporter getInstance() {
        if (instance == null) {
            throw new NullPointerException("must call after initDataReport");
        }
        return instance;
    }

    private String buildBaseParams() {
        // Fields are read on each call, so changes to traceId or appId apply to later reports;
        // sessionTime is empty until createInstance sets it.
        return "tid=" + appConfig.traceId
                + "&cu=" + AppConfig.getInstance().getCachedUid()
                + "&suc=" + AppConfig.getInstance().getCachedSuc()
                + "&v=2.1&a=2004&as=" + sessionTime + "&sc="
                + appConfig.appId + "&hid=" + AppConfig.getInstance().getMacAddress() + "&rsv=3.15.3";
    }

    private static void createInstance(Context context) {
        synchronized (SourceDataReporter.class) {
            synchronized (SourceDataReporter.class) {
                if (instance == null) {
                    instance = new SourceDataReporter(context);
                    // Stamped once per process in milliseconds, so every report from this instance
                    // carries the same as value.
                    getInstance().sessionTime = String.valueOf(System.currentTimeMillis());
                }
            }
        }
    }

    public String generateSessionId() {
        String time = String.valueOf(System.currentTimeMillis());
        // Two calls in the same millisecond give the same id, since the input is only suc plus the
        // current time, uppercased before and after hashing.
        String hash = com.hpplay.common.utils.HashUtil.hash((AppConfig.getInstance().getCachedSuc() + time).toUpperCase());
        return hash.toUpperCase();
    }

    public String generateDeviceHash() {
        // Math.random makes each result differ even within one millisecond; if the hash comes back
        // empty, the raw concatenation is returned uppercased instead.
        String str = appConfig.getMacAddress() + appConfig.getCachedSuc() + System.currentTimeMillis() + Math.random();
        String hash = com.hpplay.common.utils.HashUtil.hash(str);
        if (TextUtils.isEmpty(hash)) {
            return str.toUpperCase();
        } else {
            return hash.toUpperCase();
        }
    }

    public void reportLogin(String version) {
        // sn=1 and the uppercased MAC are sent with every login report, whether full or short.
        String extPar = "&st=5&sn=1&m=" + com.hpplay.common.utils.DeviceUtil.getMac(context).toUpperCase();
        String im = null;
        try {
            im = com.hpplay.common.utils.DeviceUtil.getImei(context);
        } catch (Exception e) {
            // On failure im stays null and the query carries the text null.
            LogUtil.w("SourceDataReportImpl", e);
        }
        String devPar = "&im=" + im + "&cml=" + Build.MODEL + "&cut=1&pk=" + context.getPackageName();
        String ownPar = "&cn=" + Build.MODEL + "&csv=3.15.3&l=" + Locale.getDefault().getLanguage()
                + "&sv=" + Build.VERSION.RELEASE + "&n=" + NetworkUtil.getConnectType(context);
        if ("com.hpplay.sdk.source.test".equalsIgnoreCase(context.getPackageName())) {
            // cav becomes part of ownPar, so a version change for this package also triggers a
            // full report.
            ownPar += "&cav=" + version;
        }

        String cacheParams = PrefStore.getInstance().getString("key_login_params", null);
        long nextPoint = PrefStore.getInstance().getLong("key_login_params_time", 0);
        // On the first run nothing is cached, so difChange is true and the full set is sent.
        boolean difChange = !TextUtils.equals(ownPar, cacheParams);

        // The threshold is 24*60*60*30*1000 = 2,592,000,000 ms, 30 days; the int product 2,592,000
        // is widened only at the final long factor, so it does not overflow.
        boolean timeTo = System.currentTimeMillis() - nextPoint > 1 * 24 * 60 * 60 * 30 * 1000L;

        // 参数未变且距上次成功上报不超过30天时，只上报基础参数
        String url;
        if (difChange || timeTo) {
            url = buildBaseParams() + extPar + devPar + ownPar;
            PrefStore.getInstance().putString("key_login_params", ownPar);
            // -1 marks the full report as pending; if it fails, the stored -1 keeps timeTo true
            // next time, since now minus -1 exceeds 30 days.
            PrefStore.getInstance().putLong("key_login_params_time", -1);
        } else {
            url = buildBaseParams() + extPar;
        }
        HttpTaskListener listener = new HttpTaskListener() {
            @Override
            public void onRequestResult(HttpTask response) {
                // Only type 0 counts as success here; the stamp is written only while the stored
                // value is still -1 or 0, so a successful short report does not move the 30-day
                // window forward.
                if (response.result.type == 0) {
                    LogUtil.d("SourceDataReportImpl", "authSDK onRequestResult  type: " + response.result.type + " result:" + response.result.getData());
                    long nextPoint = PrefStore.getInstance().getLong("key_login_params_time", 0);
                    if (nextPoint <= 0) {
                        PrefStore.getInstance().putLong("key_login_params_time", System.currentTimeMillis());
                    }
                }
            }
        };
        LogConfig logConfig = new LogConfig();
        logConfig.listener = listener;
        logConfig.task = new HttpTask(ApiEndpoints.LOGIN, url);
        send(logConfig);
    }

    /**
     * status goes out as st and function as sn; all four values are appended without URL encoding.
     */
    public void reportStatus(String sessionId, String status, String akv, String function) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("&");
        buffer.append("st=");
        buffer.append(status);
        buffer.append("&");
        buffer.append("sn=");
        buffer.append(function);
        buffer.append("&");
        buffer.append("s=");
        buffer.append(sessionId);
        buffer.append("&");
        buffer.append("akv=");
        buffer.append(akv);

        LogConfig config = new LogConfig();
        String url = buildBaseParams() + buffer.toString();
        config.task = new HttpTask(ApiEndpoints.STATUS, url);
        send(config);
        LogUtil.i("SourceDataReportImpl", ApiEndpoints.STATUS + url);
    }

    /**
     * A browse session started: status 1.
     */
    public void reportStart(String sessionId, String akv) {
        reportStatus(sessionId, "1", akv, "1");
    }

    /**
     * Whether browsing found receivers: status 3, with found "1" or "2" (none) as sn.
     */
    public void reportBrowse(String sessionId, String found, String akv) {
        reportStatus(sessionId, "3", akv, found);
    }

    /**
     * Sends st=2, sn=2 and the current time as ls; only uri is URL-encoded, and et and ec are
     * added only when non-empty.
     */
    public void reportPlayback(String sessionId, String uri, int positionTime, int durationTime, String et, String ec) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("&");
        buffer.append("st=");
        buffer.append(2);
        buffer.append("&");
        buffer.append("sn=");
        buffer.append(2);
        buffer.append("&");
        buffer.append("ls=");
        buffer.append(System.currentTimeMillis());
        buffer.append("&");
        buffer.append("s=");
        buffer.append(sessionId);
        buffer.append("&");
        buffer.append("uri=");
        buffer.append(Uri.encode(uri));
        buffer.append("&");
        buffer.append("p=");
        buffer.append(positionTime);
        buffer.append("&");
        buffer.append("sta=");
        buffer.append(durationTime);
        if (!TextUtils.isEmpty(et)) {
            buffer.append("&");
            buffer.append("et=");
            buffer.append(et);
        }
        if (!TextUtils.isEmpty(ec)) {
            buffer.append("&");
            buffer.append("ec=");
            buffer.append(ec);
        }
        LogConfig config = new LogConfig();
        String url = buildBaseParams() + buffer.toString();
        config.task = new HttpTask(ApiEndpoints.PLAYBACK, url);
        send(config);
    }

    /**
     * Unlike the other reports this skips buildBaseParams, so it carries tid, cu and suc but no
     * as, sc or hid, and the parameter order follows the HashMap.
     */
    public void reportRelation(String list, String dList, double longitude, double latitude) {
        LogUtil.i("SourceDataReportImpl", "relation");
        Map<String, String> params = new HashMap<>();
        params.put("tid", AppConfig.getInstance().traceId);
        params.put("cu", AppConfig.getInstance().getCachedUid());
        params.put("suc", AppConfig.getInstance().getCachedSuc());
        if (!TextUtils.isEmpty(dList)) {
            params.put("dlst", dList);
        }
        try {
            // If reading the IMEI throws, im is simply absent from the map.
            params.put("im", com.hpplay.common.utils.DeviceUtil.getImei(context));
        } catch (Exception e) {
            LogUtil.w("SourceDataReportImpl", e);
        }
        params.put("lip", com.hpplay.common.utils.DeviceUtil.getLocalIp(context));
        params.put("mac", com.hpplay.common.utils.DeviceUtil.getMac(context));
        params.put("cut", "1");
        params.put("appid", AppConfig.getInstance().appId);
        if (!TextUtils.isEmpty(AppConfig.getInstance().userId)) {
            params.put("tuid", AppConfig.getInstance().userId);
        }
        params.put("ulist", list);
        params.put("n", String.valueOf(getNetworkCode(context)));
        // A coordinate equal to 200 is left out of the query.
        if (longitude != 200) {
            params.put("lng", String.valueOf(longitude));
        }
        if (latitude != 200) {
            params.put("lat", String.valueOf(latitude));
        }
        int networkType = NetworkUtil.getConnectType(context);
        // bssid and bss_wifi are added only for connect types 1 and 2.
        if(networkType == 1 || networkType == 2) {
            params.put("bssid", NetworkUtil.getBssid(context));
            params.put("bss_wifi", NetworkUtil.getBssWifi(context));
        }
        String query = NetUtils.buildQuery(params);
        LogUtil.i("SourceDataReportImpl", "relation url-->" + ApiEndpoints.RELATION);
        LogUtil.i("SourceDataReportImpl", "relation param-->" + query);
        LogConfig config = new LogConfig();
        config.task = new HttpTask(ApiEndpoints.RELATION, query);
        send(config);
    }

    //互动广告相关接口上报
    public void reportInteractiveAd(int state,
                                    int adMessageId,
                                    int subAdMessageId,
                                    String ads,
                                    int timerDuration,
                                    int reason,
                                    String adPos) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("&");
        buffer.append("st=");
        // st is fixed at 100 and the caller's state goes out as sn; reason is sent as sta, while
        // timerDuration is sent as dr only when state is 102.
        buffer.append(100);
        buffer.append("&");
        buffer.append("sn=");
        buffer.append(state);
        buffer.append("&");
        buffer.append("amid=");
        buffer.append(adMessageId);
        buffer.append("&");
        buffer.append("subamid=");
        buffer.append(subAdMessageId);
        buffer.append("&");
        buffer.append("ads=");
        buffer.append(ads);
        buffer.append("&");
        buffer.append("sta=");
        buffer.append(reason);
        buffer.append("&");
        buffer.append("adpos=");
        buffer.append(adPos);
        if (state == 102) {
            buffer.append("&");
            buffer.append("dr=");
            buffer.append(String.valueOf(timerDuration));
        }
        try {
            // Unlike reportLogin, a failed IMEI read leaves im out entirely.
            String im = com.hpplay.common.utils.DeviceUtil.getImei(context);
            buffer.append("&");
            buffer.append("im=");
            buffer.append(im);
        } catch (Exception e) {
            LogUtil.w("SourceDataReportImpl", e);
        }

        LogConfig config = new LogConfig();
        String params = buildBaseParams() + buffer.toString();
        LogUtil.i("SourceDataReportImpl", "onInteractiveAdEvent params:" + params);
        config.task = new HttpTask(ApiEndpoints.INTERACTIVE_AD, params);
        send(config);
    }

    /**
     * Maps the network type to the n code: 2G, 3G or 4G give 5, Wi-Fi gives 1 when getWifiState
     * returns 0 and 2 otherwise, and any other type gives 0.
     */
    private static int getNetworkCode(Context context) {
        NetworkUtil.NetworkType type = NetworkUtil.getNetworkType(context);
        int lan = 0;
        switch (type) {
            case NETWORK_2G:
            case NETWORK_3G:
            case NETWORK_4G:
                lan = 5;
                break;
            case NETWORK_WIFI:
                if (NetworkUtil.getWifiState(context) == 0) {
                    lan = 1;
                } else {
                    lan = 2;
                }
                break;
        }
        return lan;
    }

    private void send(LogConfig config) {
        HttpTask.Request request = config.task.request;
        Map<String, String> headers = request.headers;
        // Existing headers are kept and Connection: close is added to them; a request without a
        // header map gets the shared defaultHeaders, which hold that same single entry.
        if (headers != null) {
            headers.put("Connection", "close");
        } else {
            request.headers = defaultHeaders;
        }
        // The tag is set on every report, overwriting any value the caller put in config.
        config.tag = "2.1";
        ReportClient.send(config);
    }

}
