/*
 * Shows progress and outcome of an image upload started from the real-name authentication screen.
 * Progress updates the dialog text, success closes the dialog and passes the image URL back to the
 * activity, and failure closes the dialog and shows a toast. After a failure, the OssManager
 * instance is always asked to refresh.
 */
package com.dalvalix.edu.activity;

import android.app.ProgressDialog;

import com.dalvalix.edu.net.OssManager;
import com.dalvalix.edu.util.Logger;
import com.dalvalix.edu.util.ToastUtils;

class ImageUploadCallback implements OssManager.UploadCallback {

    final RealNameAuthActivity activity;
    final ProgressDialog progressDialog;

    ImageUploadCallback(RealNameAuthActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.progressDialog = dialog;
    }

    @Override
    public void onProgress(int percent) {
        // Logs the calling thread's name with each percent, which shows which thread delivers the
        // callbacks.
        Logger.logError(Thread.currentThread().getName() + ": " + percent);
        progressDialog.setMessage(percent + "%");
    }

    @Override
    public void onSuccess(String imageUrl) {
        // Any exception from the toast, dialog or activity call is swallowed; if an earlier step
        // throws, setPickedImage is skipped.
        try {
            Logger.logError(Thread.currentThread().getName() + ": " + imageUrl);
            ToastUtils.show("上传图片成功");
            progressDialog.dismiss();
            activity.setPickedImage(imageUrl);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onFailure(String errMsg) {
        try {
            Logger.logError(Thread.currentThread().getName() + ": " + errMsg);
            progressDialog.dismiss();
            ToastUtils.show("上传图片失败");
        } catch (Exception e) {

        } finally {
            // Runs even when dismissing the dialog or showing the toast throws.
            OssManager.getInstance().refresh();
        }
    }

}
