/*
 * A polling thread. run loops: it fetches a JSON array from the interact endpoint, passes each
 * event to the callback, then sleeps POLL_MILLIS. release sets the volatile flag and interrupts
 * the thread. A sleeping thread ends at once; a busy one stops after the current event. isFinished
 * reports either state. A failing round is logged, and the next round runs as usual.
 */
package app.browse.task;

import android.text.TextUtils;

import app.datareport.ApiEndpoints;
import browse.api.EventCallback;

import com.hpplay.common.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Polls the cloud (ApiEndpoints.INTERACT) every few seconds for interaction events of the given apps and hands
 * each one, {"type": int, "data": text}, to the callback on this thread, until release.
 */
public class InteractThread extends Thread {
    private static final long POLL_MILLIS = 3000;
    private final EventCallback callback;
    private final List<String> appIds;
    /**
     * Volatile, so the loop sees a write from release on another thread without locking.
     */
    private volatile boolean released;

    public InteractThread(EventCallback callback, List<String> appIds) {
        super("InteractThread");
        this.callback = callback;
        this.appIds = appIds;
    }

    @Override
    public void run() {
        while (!released) {
            try {
                JSONArray events = new JSONArray(fetch());
                // Checking released for each event stops delivery partway through a batch once
                // release is called.
                for (int i = 0; i < events.length() && !released; i++) {
                    JSONObject event = events.getJSONObject(i);
                    callback.onEvent(event.optInt("type"), event.optString("data"));
                }
            } catch (Exception e) {
                LogUtil.w("InteractThread", e);
            }
            try {
                Thread.sleep(POLL_MILLIS);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    private String fetch() throws Exception {
        // The comma is encoded too. For example, ids ["a","b"] give "?appids=a%2Cb".
        String url = ApiEndpoints.INTERACT + "?appids=" + URLEncoder.encode(TextUtils.join(",", appIds), "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream. It does not return 0 for a non-empty buffer, so
            // the loop ends only at the end of the body.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        } finally {
            // The finally block closes the connection even when reading throws.
            connection.disconnect();
        }
        return body.toString("UTF-8");
    }

    /** True once released or once the thread has ended. */
    public boolean isFinished() {
        // A thread that was never started is in state NEW, so it counts as unfinished until
        // release is called.
        return released || (getState() == State.TERMINATED);
    }

    public void release() {
        released = true;
        interrupt();
    }
}
