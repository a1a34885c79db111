package com.hpplay.common.asyncmanager;

import android.text.TextUtils;

import com.hpplay.common.utils.LogUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stands in for the casting SDK's request runner: runs HttpTasks over OkHttp on its background threads.
 */
public class AsyncManager {
    private static final AsyncManager INSTANCE = new AsyncManager();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    public static AsyncManager getInstance() {
        return INSTANCE;
    }

    /** Sends the task; the listener (may be null) hears its result once. */
    public void execute(final HttpTask task, final HttpTaskListener listener) {
        HttpTask.Request in = task.request;
        Request.Builder builder;
        try {
            String url = in.url;
            if (!TextUtils.isEmpty(in.params)) {
                url += (url.contains("?") ? "&" : "?") + in.params;
            }
            builder = new Request.Builder().url(url);
        } catch (IllegalArgumentException e) {
            finish(task, listener, 1, e.toString());
            return;
        }
        if (in.headers != null) {
            for (Map.Entry<String, String> header : in.headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(task, listener, 1, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String body = response.body() == null ? "" : response.body().string();
                    finish(task, listener, response.isSuccessful() ? 0 : 1, body);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void finish(HttpTask task, HttpTaskListener listener, int type, String data) {
        task.result.data = data;
        task.result.type = type;
        LogUtil.d("AsyncManager", task.request.url + " -> " + type);
        if (listener != null) {
            listener.onRequestResult(task);
        }
    }
}
