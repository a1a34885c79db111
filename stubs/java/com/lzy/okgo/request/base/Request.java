package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * Stand-in for OkGo's request base (OkGo is not served): tag, params and JSON body of one request,
 * sent through okhttp's own executor; the callback is called on the main thread.
 */
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected String json;
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** A null value is dropped. */
    public R params(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return (R) this;
    }

    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    /** The okhttp request for the url, params and body. */
    protected abstract okhttp3.Request.Builder build();

    /**
     * Start, then success or error, then finish, each on the main thread. A failure to connect is
     * retried as often as OkGo's retry count says, then answered with code -1 and its message.
     */
    public void execute(final AbsCallback<T> callback) {
        OkGo.runOnMain(() -> callback.onStart(this));
        final Call call;
        try {
            call = OkGo.getInstance().getOkHttpClient().newCall(build().tag(tag).build());
        } catch (RuntimeException e) {
            deliverError(callback, -1, e);
            return;
        }
        call.enqueue(new Callback() {
            private int retries;

            @Override
            public void onFailure(Call failed, IOException e) {
                if (failed.isCanceled()) {
                    return;
                }
                // Any IOException is retried here, while OkGo retries only a
                // SocketTimeoutException.
                if (retries++ < OkGo.getInstance().getRetryCount()) {
                    failed.clone().enqueue(this);
                    return;
                }
                deliverError(callback, -1, e);
            }

            @Override
            public void onResponse(Call done, okhttp3.Response raw) {
                try {
                    int code = raw.code();
                    if (code == 404 || code >= 500) {
                        deliver(callback, false, new Response<T>(null, code, raw.message()));
                        return;
                    }
                    T body = callback.convertResponse(raw);
                    deliver(callback, true, new Response<>(body, code, raw.message()));
                } catch (Throwable e) {
                    // Code is -1 here even after an HTTP reply; OkGo's error response keeps that
                    // reply's code.
                    deliverError(callback, -1, e);
                } finally {
                    raw.close();
                }
            }
        });
    }

    private void deliverError(AbsCallback<T> callback, int code, Throwable e) {
        String message = e.getMessage() != null ? e.getMessage() : e.toString();
        deliver(callback, false, new Response<T>(null, code, message));
    }

    private void deliver(final AbsCallback<T> callback, final boolean success, final Response<T> response) {
        OkGo.runOnMain(() -> {
            if (success) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}
