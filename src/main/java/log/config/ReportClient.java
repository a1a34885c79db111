/*
 * Holds the app key that init records and adds it to every report before AsyncManager runs the
 * report task. Until init has run, send only logs a warning and drops the report.
 */
package log.config;

import android.content.Context;

import com.hpplay.common.asyncmanager.AsyncManager;
import com.hpplay.common.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the reports that SourceDataReporter builds. init must run first; until then reports are dropped.
 */
public class ReportClient {
    /**
     * volatile, so a send on a worker thread sees the key set by init on another thread.
     */
    private static volatile String appKey;

    public static void init(Context context, String key) {
        appKey = key;
    }

    /** Sends config.task, with the report version (config.tag) and the app key as headers. */
    public static void send(LogConfig config) {
        // A missing task is dropped in the same way, with the same warning.
        if (appKey == null || config.task == null) {
            LogUtil.w("ReportClient", "report dropped: not initialized");
            return;
        }
        // A new map starts from any headers the request already has, so those are kept and the two
        // report headers are added on top.
        Map<String, String> headers = new HashMap<>();
        if (config.task.request.headers != null) {
            headers.putAll(config.task.request.headers);
        }
        // put replaces a header of the same name that the request already carried.
        headers.put("X-Report-Version", config.tag);
        headers.put("X-Report-Key", appKey);
        // Stores the merged map back on the request, which the task carries when it runs.
        config.task.request.headers = headers;
        AsyncManager.getInstance().execute(config.task, config.listener);
    }
}
