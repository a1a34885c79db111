/*
 * Downloads files with OkGo and remembers where each was saved, as a preference entry keyed by the
 * encrypted URL. downloadFile writes a DownloadFile record of path and save time once a download
 * finishes with a path, and hasCachedFile and getCachedFile read that record back. They treat an
 * empty entry, a null record, an empty path or a file no longer on disk as not cached. Start,
 * progress, errors and the final path go to a ProgressCallback, which downloadFile calls without a
 * null check.
 */
package com.dalvalix.edu.net;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.dalvalix.edu.util.EncryptUtil;
import com.dalvalix.edu.util.FileUtils;
import com.dalvalix.edu.util.Logger;
import com.dalvalix.edu.util.PrefsUtils;

import java.io.File;
import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

public class DownloadManager {

    /**
     * Single shared instance, created when the class loads.
     */
    private static DownloadManager instance = new DownloadManager();

    public static DownloadManager getInstance() {
        return instance;
    }

    /**
     * True exactly when getCachedFile would return a file: the same four checks, without the log
     * line.
     */
    public boolean hasCachedFile(String url) {
        String obj = PrefsUtils.getStringOrEmpty(EncryptUtil.encrypt(url));
        if (TextUtils.isEmpty(obj)) {
            return false;
        }
        DownloadFile file = JSON.parseObject(obj, DownloadFile.class);
        if (file == null || TextUtils.isEmpty(file.getFilePath())) {
            return false;
        }
        // A record that outlives its file, for example after the cache folder was emptied, counts
        // as no cache.
        File mediaFile = new File(file.getFilePath());
        if (!mediaFile.exists()) {
            return false;
        }
        return true;
    }

    public File getCachedFile(String url) {
        String obj = PrefsUtils.getStringOrEmpty(EncryptUtil.encrypt(url));
        if (TextUtils.isEmpty(obj)) {
            return null;
        }
        DownloadFile file = JSON.parseObject(obj, DownloadFile.class);
        if (file == null || TextUtils.isEmpty(file.getFilePath())) {
            return null;
        }
        File mediaFile = new File(file.getFilePath());
        if (!mediaFile.exists()) {
            return null;
        }
        Logger.logError("DownloadFile: "+ JSON.toJSONString(file));
        return mediaFile;
    }

    public void downloadFile(Context context, final String url,final String cacheDir,final ProgressCallback callback) {
        String fileName = FileUtils.extractMediaName(url);
        // Tagged with the context so OkGo can cancel the download by that tag.
        OkGo.<File>get(url)
                .tag(context)
                .execute(new FileCallback(cacheDir, fileName) {

                    // Set only by onSuccess; onFinish uses it to tell a completed download from a
                    // failed one.
                    private String filePath;
                    // Set when the error override has already told the callback.
                    private boolean failed;

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        Logger.logError("开始下载文件");
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(Response<File> fileResponse) {
                        Logger.logError("下载文件成功:" + fileResponse.body().length());
                        // Only records the path; caching and the success callback wait for
                        // onFinish, which runs after onSuccess or onError.
                        filePath = fileResponse.body().getAbsolutePath();
                    }


                    @Override
                    public void onFinish() {
                        super.onFinish();
                        Logger.logError("下载文件完成");
                        // Without a recorded path nothing is cached, and the callback receives an
                        // error instead of a path, unless the error override already gave one.
                        if (TextUtils.isEmpty(filePath)) {
                            if (!failed) {
                                callback.onError("文件不存在");
                            }
                            return;
                        }
                        // Stored as JSON under the encrypted URL, replacing any earlier record for
                        // the same URL.
                        PrefsUtils.putString(EncryptUtil.encrypt(url), JSON.toJSONString(new DownloadFile(filePath, System.currentTimeMillis())));
                        callback.onSuccess(filePath);
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // fraction is passed through unscaled, so receivers get a fraction of the
                        // download, not a percent.
                        float progressValue = progress.fraction;
                        Logger.logDebug("文件下载的进度:" + progressValue);
                        callback.onProgress(progressValue);
                    }


                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        Logger.logError("下载文件出错:" + response.message());
                        // Marks the failure so onFinish does not send a second error for the same
                        // download.
                        failed = true;
                        callback.onError(response.message());
                    }
                });
    }


    /**
     * Cache record saved as JSON: the absolute file path plus the time it was stored, in
     * milliseconds since the epoch.
     */
    @NoArgsConstructor
    @AllArgsConstructor
    @Data
    public static class DownloadFile implements Serializable {
        private String filePath;
        private long saveTime;
    }

}
