package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Stand-in for OkGo's callback base (OkGo is not served): turns the okhttp reply into T on the
 * request thread; the other methods run on the main thread.
 */
public abstract class AbsCallback<T> {

    /** Start, before the request is sent. */
    public void onStart(Request<T, ? extends Request> request) {
    }

    /** Success. */
    public abstract void onSuccess(Response<T> response);

    /** Error: HTTP 404 or 5xx (the HTTP code) or no reply (-1, the failure's message). */
    public void onError(Response<T> response) {
        Log.w("OkGo", "request failed: " + response.code() + " " + response.message());
    }

    /** Download progress. */
    public void downloadProgress(Progress progress) {
    }

    /** After success or error. */
    public void onFinish() {
    }

    /** Reads the reply's body, on the request thread. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}
