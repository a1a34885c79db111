/*
 * Lets the user take a photo from a button, first asking for storage-read and camera permission on
 * Android 6.0 and later. A click calls requestCameraPermission, which either goes straight to
 * takePhoto or asks the system. The answer comes back in onRequestPermissionsResult with code 102
 * and continues to takePhoto only when both permissions are granted. The capture result arrives in
 * onActivityResult with code 101, where a successful shot logs the file path and clears photoFile.
 */
package com.dalvalix.edu.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.dalvalix.edu.R;
import com.dalvalix.edu.util.Logger;
import com.dalvalix.edu.util.ToastUtils;

import java.io.File;

/** 拍照 */
public class CameraActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Target file of the pending capture; read and cleared when code 101 returns successfully.
     */
    private File photoFile;

    private void requestCameraPermission() {
        // requestPermissions exists only from API 23, where runtime permissions begin.
        // Below M the photo is taken without a runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 6.0及以上
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                // 相机权限请求码 102
                this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA}, 102);
                // Stops here, so takePhoto then runs only from onRequestPermissionsResult once the
                // user answers.
                return;
            }
        }
        takePhoto();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.take_photo_button).setOnClickListener(this);
    }

    private void takePhoto() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // 拍照请求码 101
            if (requestCode == 101) {
                if (photoFile != null) {
                    String path = photoFile.getAbsolutePath();
                    Logger.logError(path);
                    photoFile = null;
                }
            }
        } else {
            // Any non-OK result for the capture, such as the user backing out, shows a cancel
            // toast.
            if (requestCode == 101) {
                ToastUtils.show("取消");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request delivers empty arrays, which the length check below treats like a
        // refusal, so nothing happens.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both granted: the photo is taken as if they had been there already.
        if (requestCode == 102 && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.take_photo_button) {
            requestCameraPermission();
        }
    }
}
