/*
 * Runs the real-name verification screen with eight image slots: avatar, ID card front and back,
 * two licence slots, two certificate slots and one professional certificate slot. On start it
 * reads USER_TYPE and AUTH_STATUS from the intent and loadUserInfo fills the slots from the
 * server. Tapping an empty slot stores its number in uploadType and opens the picker. The result
 * arrives in onActivityResult, goes through cropping for the avatar only, and is then compressed
 * and uploaded through OssManager. Submitting checks the slots, posts their file names, then calls
 * completeAuth and returns to MainActivity.
 */
package com.dalvalix.edu.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import common.stream.core.StreamCollectors;
import common.stream.core.StreamWrapper;

import com.dalvalix.edu.event.FinishAuthProcessEvent;
import com.dalvalix.edu.event.RefreshUserInfoEvent;
import com.dalvalix.edu.event.StudyPlanRefreshEvent;
import com.dalvalix.edu.model.HeadModel;
import com.dalvalix.edu.model.UserInfoModel;
import com.dalvalix.edu.net.ApiClient;
import com.dalvalix.edu.net.OssManager;
import com.dalvalix.edu.net.ResultCallback;
import com.dalvalix.edu.net.UserInfoCache;
import com.dalvalix.edu.util.FileUtils;
import com.dalvalix.edu.util.Logger;
import com.dalvalix.edu.util.LoadingDialogHelper;
import com.dalvalix.edu.util.ToastUtils;
import com.dalvalix.edu.util.CommonUtil;
import com.dalvalix.edu.views.AuthImageView;
import com.quarevan.cropimagelib.cropper.CropImage;
import com.quarevan.cropimagelib.cropper.CropImageView;
import com.selrero.iphptp.EduApplication;
import com.dalvalix.edu.R;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import com.dalvalix.edu.config.ApiUrls;

/**
 * 实名认证：上传头像、身份证及执业证、资格证、专业资格证图片
 */
public class RealNameAuthActivity extends BaseActivity {

    /**
     * Each slot's getFileName is what submitAuth sends and what the tap handlers test. An empty
     * name means the slot has no image yet, so a tap opens the picker instead of a preview.
     */
    private AuthImageView avatarView;
    private AuthImageView idCardFrontView;
    private AuthImageView idCardBackView;
    private AuthImageView licenseView;
    private AuthImageView licenseSecondView;
    private AuthImageView certificateView;
    private AuthImageView certificateSecondView;
    private AuthImageView professionalCertView;

    /**
     * Each tap handler sets this before calling openImagePicker. onActivityResult reads it, where
     * 1 sends the image to cropping, and setPickedImage reads it too. It is never reset, so it
     * keeps the last slot tapped.
     */
    private int uploadType;  // 1~8 对应当前选择图片的控件

    /**
     * Comes from the USER_TYPE extra and defaults to 1. When it is 2, initViews shows the "later
     * fill" right button.
     */
    private int userType;
    /**
     * Comes from the AUTH_STATUS extra and defaults to 0. Statuses 2 and 3 hide the submit
     * controls and make openImagePicker do nothing. Status 2 also locks every slot.
     */
    private int authStatus;

    /**
     * This is the image that compressAndUpload sends. Compressing a picked path replaces it, and
     * so does resolving a crop result. For request code 3 it is uploaded as it already stands.
     */
    private File photoFile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4: 选择图片  3: 拍照  203: 裁剪
        if (requestCode == 4 && resultCode == RESULT_OK) {
            // Only the first entry of the "selectItems" path list is used, so picking several
            // images still fills one slot.
            ArrayList<String> images = data.getStringArrayListExtra("selectItems");
            if (images != null && images.size() > 0) {
                // The avatar slot is first turned into a content URI and cropped. Its upload then
                // happens in the crop branch below. Every other slot compresses the picked path at
                // once.
                if (uploadType == 1) {
                    cropImage(FileUtils.getImageUriForFile(this, new File(images.get(0))));
                } else {
                    compressAndUpload(images.get(0));
                }
            }
        }

        if (requestCode == 3 && resultCode == RESULT_OK) {
            Logger.logError(photoFile.getAbsolutePath());
            // Passing null skips compression, so the current photoFile is uploaded unchanged.
            compressAndUpload(null);
        }

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            // The cropped image is used only when result.getError() returns null. Otherwise nothing is
            // uploaded and no message is shown.
            if (result.getError() == null) {
                try {
                    // The crop output URI is resolved to a file path. Any exception, such as a
                    // missing DATA column in getFileFromUri, is only printed and nothing is
                    // uploaded.
                    photoFile = getFileFromUri(result.getUri());
                    compressAndUpload(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        // initViews registers this activity as the submit button's listener, so the press reaches
        // this method.
        if (viewId == R.id.submit) {
            submitAuth();
        }
    }

    /**
     * The checks run in order: avatar, ID front, ID back, then at least one of the five
     * certificate slots. The first one that fails shows its toast and returns, so at most one
     * message appears and nothing is posted. Only after all checks pass are the parameters built
     * and sent as JSON.
     */
    private void submitAuth() {
        Map<String, Object> params = new HashMap<>(10);
        if (TextUtils.isEmpty(avatarView.getFileName())) {
            ToastUtils.show("请上传用户头像");
            return;
        }
        if (TextUtils.isEmpty(idCardFrontView.getFileName())) {
            ToastUtils.show("请上传身份证正面图");
            return;
        }
        if (TextUtils.isEmpty(idCardBackView.getFileName())) {
            ToastUtils.show("请上传身份证背面图");
            return;
        }
        if (TextUtils.isEmpty(licenseView.getFileName()) && TextUtils.isEmpty(licenseSecondView.getFileName())
                && TextUtils.isEmpty(certificateView.getFileName()) && TextUtils.isEmpty(certificateSecondView.getFileName())
                && TextUtils.isEmpty(professionalCertView.getFileName())) {
            ToastUtils.show("请上传执业证或资格证或专业资格证");
            return;
        }
        params.put("avatar", avatarView.getFileName());
        params.put("idCard", idCardFrontView.getFileName());
        params.put("idCardBak", idCardBackView.getFileName());

        // A list key is added only when at least one of its slots is filled, so the request never
        // carries an empty list for it.
        if (!TextUtils.isEmpty(licenseView.getFileName()) || !TextUtils.isEmpty(licenseSecondView.getFileName())) {
            // Empty names are filtered out and slot order is kept. For example, first licence ""
            // and second "b.jpg" give docLicense ["b.jpg"].
            params.put("docLicense", StreamWrapper.of(Arrays.asList(licenseView.getFileName(), licenseSecondView.getFileName()))
                    .filter(s -> !TextUtils.isEmpty(s)).collect(StreamCollectors.toList()));
        }

        if (!TextUtils.isEmpty(certificateView.getFileName()) || !TextUtils.isEmpty(certificateSecondView.getFileName())) {
            params.put("certificate", StreamWrapper.of(Arrays.asList(certificateView.getFileName(), certificateSecondView.getFileName()))
                    .filter(s -> !TextUtils.isEmpty(s)).toList());
        }

        if (!TextUtils.isEmpty(professionalCertView.getFileName())) {
            // The single professional certificate is still sent as a one-element list, matching
            // the list keys above.
            params.put("professionalCertificate", Arrays.asList(professionalCertView.getFileName()));
        }

        // The loading dialog stays up through completeAuth on success. It is dismissed either in
        // the failure branch here or in completeAuth's callbacks.
        LoadingDialogHelper.showLoading(this);
        ApiClient.postJson(this, ApiUrls.SUBMIT_AUTH, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String message, String result) {
                EventBus.getDefault().post(new RefreshUserInfoEvent());
                completeAuth();
            }

            @Override
            public void onFailure(HeadModel head) {
                ToastUtils.show(head.getErrMsg());
                LoadingDialogHelper.dismissLoading();
            }
        });
    }

    @Override
    protected void initViews() {
        // The intent extras are read before any view setup because the status checks below depend
        // on them.
        Intent intent=getIntent();
        userType = intent.getIntExtra("USER_TYPE",1);
        authStatus = intent.getIntExtra("AUTH_STATUS",0);
        avatarView = findViewById(R.id.avatar);
        idCardFrontView = findViewById(R.id.id_card_front);
        idCardBackView = findViewById(R.id.id_card_back);
        licenseView = findViewById(R.id.license);
        licenseSecondView = findViewById(R.id.license_second);
        certificateView = findViewById(R.id.certificate);
        certificateSecondView = findViewById(R.id.certificate_second);
        professionalCertView = findViewById(R.id.pro_certificate);

        headView.getTitleTextView().setText(R.string.title_real_name);
        if(userType==2){
            headView.getRightTextView().setText(R.string.title_later_fill);
            headView.getRightTextView().setVisibility(View.VISIBLE);
        }
        avatarView.setResId(R.drawable.img_photo);
        idCardFrontView.setResId(R.drawable.img_id_front);
        idCardBackView.setResId(R.drawable.img_id_back);
        if(authStatus == 2 || authStatus == 3){
            // 状态为2或3时隐藏提交入口
            headView.getRightTextView().setVisibility(View.GONE);
            findViewById(R.id.bottom).setVisibility(View.GONE);
        }
        // Status 2 goes further than hiding submission and calls lock on all eight slots.
        if(authStatus == 2){
            avatarView.lock();
            idCardFrontView.lock();
            idCardBackView.lock();
            licenseView.lock();
            licenseSecondView.lock();
            certificateView.lock();
            certificateSecondView.lock();
            professionalCertView.lock();
        }
        // Every slot handler follows one pattern. A filled slot previews the server URL built from
        // its file name at index 0, and an empty slot records its number and opens the picker. The
        // avatar and ID back listeners sit on the view itself, while the others sit on its cover
        // image view.
        avatarView.setOnClickListener(v -> {
            if(!TextUtils.isEmpty(avatarView.getFileName())){
                CommonUtil.previewImages(RealNameAuthActivity.this, Arrays.asList(ApiUrls.getFullUrl(avatarView.getFileName())),0);
            }else{
                uploadType = 1;
                openImagePicker();
            }
        });
        idCardFrontView.getCoverImageView().setOnClickListener(v -> {
            if(!TextUtils.isEmpty(idCardFrontView.getFileName())){
                CommonUtil.previewImages(RealNameAuthActivity.this, Arrays.asList(ApiUrls.getFullUrl(idCardFrontView.getFileName())),0);
            }else{
                uploadType = 2;
                openImagePicker();
            }
        });
        idCardBackView.setOnClickListener(v -> {
            if(!TextUtils.isEmpty(idCardBackView.getFileName())){
                CommonUtil.previewImages(RealNameAuthActivity.this, Arrays.asList(ApiUrls.getFullUrl(idCardBackView.getFileName())),0);
            }else{
                uploadType = 3;
                openImagePicker();
            }
        });
        licenseView.getCoverImageView().setOnClickListener(v -> {
            if(!TextUtils.isEmpty(licenseView.getFileName())){
                CommonUtil.previewImages(RealNameAuthActivity.this,
                        Arrays.asList(ApiUrls.getFullUrl(licenseView.getFileName())),0);
            }else{
                uploadType = 4;
                openImagePicker();
            }
        });
        licenseSecondView.getCoverImageView().setOnClickListener(v -> {
            if(!TextUtils.isEmpty(licenseSecondView.getFileName())){
                CommonUtil.previewImages(RealNameAuthActivity.this,
                        Arrays.asList(ApiUrls.getFullUrl(licenseSecondView.getFileName())),0);
            }else{
                uploadType = 5;
                openImagePicker();
            }
        });
        certificateView.getCoverImageView().setOnClickListener(v -> {
            if(!TextUtils.isEmpty(certificateView.getFileName())){
                CommonUtil.previewImages(RealNameAuthActivity.this,
                        Arrays.asList(ApiUrls.getFullUrl(certificateView.getFileName())),0);
            }else{
                uploadType = 6;
                openImagePicker();
            }
        });
        certificateSecondView.getCoverImageView().setOnClickListener(v -> {
            if(!TextUtils.isEmpty(certificateSecondView.getFileName())){
                CommonUtil.previewImages(RealNameAuthActivity.this,
                        Arrays.asList(ApiUrls.getFullUrl(certificateSecondView.getFileName())),0);
            }else{
                uploadType = 7;
                openImagePicker();
            }
        });
        professionalCertView.getCoverImageView().setOnClickListener(v -> {
            if(!TextUtils.isEmpty(professionalCertView.getFileName())){
                CommonUtil.previewImages(RealNameAuthActivity.this,
                        Arrays.asList(ApiUrls.getFullUrl(professionalCertView.getFileName())),0);
            }else{
                uploadType = 8;
                openImagePicker();
            }
        });
        // The three sample buttons open example pages for the licence, certificate and
        // professional certificate uploads.
        findViewById(R.id.sample1).setOnClickListener(v -> {
            startActivity(new Intent(RealNameAuthActivity.this,UploadDoctorLicenseSampleActivity.class));
        });
        findViewById(R.id.sample2).setOnClickListener(v -> {
            startActivity(new Intent(RealNameAuthActivity.this,UploadDoctorCertSampleActivity.class));
        });
        findViewById(R.id.sample3).setOnClickListener(v -> {
            startActivity(new Intent(RealNameAuthActivity.this,UploadSpecCertSampleActivity.class));
        });
        findViewById(R.id.submit).setOnClickListener(this);
        // The server data fills the slots after the listeners exist, so restored images can be
        // previewed as soon as they load.
        loadUserInfo();
    }

    /**
     * This routes a file name to the slot chosen by uploadType. Any value outside 1 to 8, such as
     * 0 before any tap, matches no case and changes nothing.
     */
    final void setPickedImage(String fileName) {
        switch (uploadType) {
            case 1:
                avatarView.setImage(fileName);
                break;
            case 2:
                idCardFrontView.setImage(fileName);
                break;
            case 3:
                idCardBackView.setImage(fileName);
                break;
            case 4:
                licenseView.setImage(fileName);
                break;
            case 5:
                licenseSecondView.setImage(fileName);
                break;
            case 6:
                certificateView.setImage(fileName);
                break;
            case 7:
                certificateSecondView.setImage(fileName);
                break;
            case 8:
                professionalCertView.setImage(fileName);
                break;
        }
    }

    private void compressAndUpload(String imagePath) {
        // A non-empty path is compressed to a JPEG of at most 1200x1200 at quality 75 in the app
        // directory, and the result replaces photoFile. An IOException clears photoFile, and the
        // check below then reports failure. A null or empty path keeps photoFile as it is.
        if (!TextUtils.isEmpty(imagePath)) {
            Compressor compressor = new Compressor(this)
                    .setMaxWidth(1200)
                    .setMaxHeight(1200)
                    .setQuality(75)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(FileUtils.getAppDir().getAbsolutePath());
            try {
                photoFile = compressor.compressToFile(new File(imagePath));
            } catch (IOException e) {
                photoFile = null;
            }
        }
        if (photoFile == null) {
            ToastUtils.show("图片不存在：上传图片失败");
            return;
        }
        // The spinner is shown before the OSS client is ready. It is then either dismissed here
        // when configuration fails or handed to ImageUploadCallback.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        // The upload waits until OssManager supplies a client. photoFile is read when this
        // listener runs, not when it is registered.
        OssManager.getInstance().setOssReadyListener(oss -> {
            if (oss == null) {
                progressDialog.dismiss();
                ToastUtils.show("上传失败，获取oos配置失败");
                return;
            }
            OssManager.getInstance().uploadFile(photoFile.getAbsolutePath(), new ImageUploadCallback(RealNameAuthActivity.this,progressDialog));
        });
    }

    private void openImagePicker() {
        // With status 2 or 3, tapping an empty slot does nothing. Filled slots still preview
        // because that check happens before this call.
        if(authStatus == 2 || authStatus == 3){
            return;
        }
        // Request code 4 makes the chosen images come back through the first branch of
        // onActivityResult.
        EduApplication.getInstance().selectImage(this, 4);
    }

    /**
     * This runs only after submitAuth succeeds. On success it dismisses the loading dialog, opens
     * MainActivity, posts FinishAuthProcessEvent and RefreshUserInfoEvent, and finishes. On
     * failure it shows the error, dismisses the dialog and posts a refresh, so the user stays on
     * this screen.
     */
    private void completeAuth(){
        ApiClient.request(this, ApiUrls.AUTH_COMPLETE, null, new ResultCallback<String>() {
            @Override
            public void onSuccess(String message, String result) {
                LoadingDialogHelper.dismissLoading();
                startActivity(new Intent(RealNameAuthActivity.this,MainActivity.class));
                EventBus.getDefault().post(new FinishAuthProcessEvent());
                EventBus.getDefault().post(new RefreshUserInfoEvent());
                finish();
            }

            @Override
            public void onFailure(HeadModel head) {
                ToastUtils.show(head.getErrMsg());
                LoadingDialogHelper.dismissLoading();
                EventBus.getDefault().post(new RefreshUserInfoEvent());
            }
        });
    }

    private void loadUserInfo(){
        ApiClient.getForm(this, ApiUrls.USER_INFO, null, new ResultCallback<UserInfoModel>() {
            @Override
            public void onSuccess(String message, UserInfoModel model) {
                // The fetched model is cached before the slots are filled.
                UserInfoCache.getInstance().save(model);
                avatarView.setImage(model.getAvatar());
                idCardFrontView.setImage(model.getIdCard());
                idCardBackView.setImage(model.getIdCardBak());
                // List fields map index 0 to the first slot and index 1 to the second. A null or
                // short list gives null. For example, docLicense ["a"] fills the first licence
                // slot with "a" and the second with null.
                licenseView.setImage(model.getDocLicense()!=null && model.getDocLicense().size()>0 ? model.getDocLicense().get(0):null);
                licenseSecondView.setImage(model.getDocLicense() != null && model.getDocLicense().size() > 1 ? model.getDocLicense().get(1) : null);
                certificateView.setImage(model.getCertificate()!=null && model.getCertificate().size()>0 ? model.getCertificate().get(0):null);
                certificateSecondView.setImage(model.getCertificate()!=null && model.getCertificate().size()>1 ? model.getCertificate().get(1):null);
                // Only the first professional certificate is shown, since there is a single slot
                // for it.
                professionalCertView.setImage(model.getProfessionalCertificate() !=null && model.getProfessionalCertificate().size()>0 ? model.getProfessionalCertificate().get(0):null);
            }

            @Override
            public void onFailure(HeadModel head) {
                ToastUtils.show(head.getErrMsg());
            }
        });
    }

    /**
     * Back leaves the whole auth flow, whether or not anything was submitted. It posts the finish,
     * user-info and study-plan refresh events, then opens MainActivity and finishes.
     */
    @Override
    public void onLeftClick() {
        EventBus.getDefault().post(new FinishAuthProcessEvent());
        EventBus.getDefault().post(new RefreshUserInfoEvent());
        EventBus.getDefault().post(new StudyPlanRefreshEvent());
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }

    /**
     * "稍后填写" puts the photos off: leaves the auth flow as back does.
     */
    @Override
    public void onRightClick() {
        onLeftClick();
    }

    /**
     * Start crop image activity for the given image.
     */
    public void cropImage(Uri imageUri) {
        // This builds a rectangular crop with a requested output of 640x640 and a 5:5 ratio. The
        // result returns to onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.ActivityBuilder imageBuilder = CropImage.activity(imageUri);
        imageBuilder.setFixAspectRatio(false);
        imageBuilder.setCropShape(CropImageView.CropShape.RECTANGLE);
        imageBuilder.setRequestedSize(640,640);
        imageBuilder.setAspectRatio(5,5);
        imageBuilder.start(this);
    }

    private File getFileFromUri(Uri uri){
        // The URI is looked up in the MediaStore DATA column through managedQuery, which ties the
        // cursor to this activity.
        Cursor cursor = managedQuery(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        String result;
        if (cursor == null) {
            // With no cursor, the URI's own path is used as the file path.
            result = uri.getPath();
        } else {
            // Only the first row is read. getColumnIndexOrThrow throws if the column is missing,
            // and the caller's catch handles that.
            int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(index);
        }
        return new File(result);
    }
}
