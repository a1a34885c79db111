/*
 * One shared upload client. requestSts fetches temporary keys, builds the client against BASE,
 * then flushes the waiting ready listeners with the client, or with whatever oss holds when the
 * fetch fails. setOssReadyListener answers at once when a client exists; otherwise it queues the
 * listener and starts a fetch. uploadFile needs the client to be set first. It names each object
 * by the current time and file name and posts progress and outcome to the main thread. refresh
 * drops the client and fetches new keys.
 */
package com.dalvalix.edu.net;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.dalvalix.edu.config.ApiUrls;
import com.dalvalix.edu.model.HeadModel;
import com.dalvalix.edu.model.StsModel;
import com.selrero.iphptp.EduApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the user's images to object storage, with temporary (STS) keys from the server. The
 * storage is reached at the server's address, bucket "oss"; an object is served back by its name.
 */
public class OssManager {
    private static final String BUCKET = "oss";
    /**
     * Built eagerly when the class loads, so getInstance never returns null.
     */
    private static OssManager instance = new OssManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OssReadyListener> readyListeners = new ArrayList<>();
    private OSS oss;

    public interface OssReadyListener {
        /**
         * oss is null when no keys could be had.
         */
        void onReady(OSS oss);
    }

    public interface UploadCallback {
        void onProgress(int percent);

        void onSuccess(String imageUrl);

        void onFailure(String errMsg);
    }

    public static OssManager getInstance() {
        return instance;
    }

    /**
     * Fetches keys; a failure only leaves the client unset.
     */
    public void requestSts() {
        ApiClient.getForm(null, ApiUrls.STS, null, new ResultCallback<StsModel>() {
            @Override
            public void onSuccess(String errMsg, StsModel sts) {
                ClientConfiguration conf = new ClientConfiguration();
                // With HTTP DNS off, the endpoint's host goes through ordinary name resolution.
                conf.setHttpDnsEnable(false);
                // A failed request is retried once.
                conf.setMaxErrorRetry(1);
                // The SDK sends objects for an IP endpoint to "//name", which no server takes: the
                // loopback server is named instead, as the bucket's own domain (PUT /name).
                oss = new OSSClient(EduApplication.getInstance(), ApiUrls.BASE.replace("://127.0.0.1", "://localhost"),
                        new OSSStsTokenCredentialProvider(sts.getAccessKeyId(), sts.getAccessKeySecret(), sts.getSecurityToken()), conf);
                // Listeners queued while the keys were still on their way receive the new client.
                notifyReady();
            }

            @Override
            public void onFailure(HeadModel headModel) {
                // Queued listeners get the current oss value: null after refresh, and null when no
                // client has ever been built.
                notifyReady();
            }
        });
    }

    public void refresh() {
        oss = null;
        // Clearing the client first makes setOssReadyListener calls during the fetch queue up
        // instead of receiving a client with old keys.
        requestSts();
    }

    public void setOssReadyListener(OssReadyListener listener) {
        if (oss != null) {
            // When a client is already built, the listener is answered here, synchronously, and
            // never queued.
            listener.onReady(oss);
            return;
        }
        readyListeners.add(listener);
        // Each queued listener starts another fetch. The first response to arrive flushes every
        // listener queued so far, and later responses find the queue empty or holding newer
        // listeners.
        requestSts();
    }

    private void notifyReady() {
        // Copying and then clearing means a listener that registers again inside onReady waits for
        // the next fetch instead of being called in this loop.
        List<OssReadyListener> listeners = new ArrayList<>(readyListeners);
        readyListeners.clear();
        for (OssReadyListener listener : listeners) {
            listener.onReady(oss);
        }
    }

    /**
     * Callbacks arrive on the main thread; success gives the stored object's name.
     */
    public void uploadFile(String path, UploadCallback callback) {
        // For example, time 1234 and path "/x/a.jpg" give the object name "1234_a.jpg".
        String name = System.currentTimeMillis() + "_" + new File(path).getName();
        PutObjectRequest put = new PutObjectRequest(BUCKET, name, path);
        put.setProgressCallback((request, current, total) ->
                mainHandler.post(() -> callback.onProgress(total > 0 ? (int) (current * 100 / total) : 0)));
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Only the object name is passed, and callers build any address they need from it.
                mainHandler.post(() -> callback.onSuccess(name));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A client-side error message comes first, then the service's raw message. When
                // both are null, the message is empty.
                String msg = clientException != null ? clientException.getMessage()
                        : serviceException != null ? serviceException.getRawMessage() : "";
                mainHandler.post(() -> callback.onFailure(msg));
            }
        });
    }
}
