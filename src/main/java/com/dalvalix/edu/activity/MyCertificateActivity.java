/*
 * Shows progress toward a certificate and the certificate itself. On creation it fetches course
 * progress. The finished lesson count, compared with a threshold of 20, and the apply status in
 * the cached profile decide which texts, buttons and image are shown. Taps on the action button
 * follow the same branches, to a study prompt, the application form or closing the page. Once the
 * status is "6", a tap on the image opens a dialog whose save option downloads the certificate as
 * a bitmap and saves it.
 */
package com.dalvalix.edu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalvalix.edu.config.ApiUrls;
import com.dalvalix.edu.R;
import com.dalvalix.edu.event.CertificateCommitEvent;
import com.dalvalix.edu.model.HeadModel;
import com.dalvalix.edu.model.MyCourseModel;
import com.dalvalix.edu.net.ApiClient;
import com.dalvalix.edu.net.ResultCallback;
import com.dalvalix.edu.net.UserInfoCache;
import com.dalvalix.edu.util.CommonUtil;
import com.dalvalix.edu.util.ImageDialogUtils;
import com.dalvalix.edu.util.ImageSaver;
import com.dalvalix.edu.util.ToastUtils;
import com.dalvalix.edu.views.RoundedCornersTransformation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的证书页面
 */
public class MyCertificateActivity extends BaseActivity {

    private TextView statusText;
    private TextView noticeTitle;
    private TextView noticeText;
    private TextView actionButton;
    private ImageView certImage;
    /**
     * Stays 0 until the course request succeeds, so a tap on the action button before then is
     * treated as too few lessons.
     */
    private int finishedLessonCount = 0;
    /**
     * Threshold for applying: 19 finished lessons still gives the study prompt, while 20 moves on
     * to the status branches.
     */
    private int requiredLessonCount = 20;

    /**
     * Applied only to the certificate image in the status "6" branch: centre crop, corners rounded
     * by RoundedCornersTransformation(5), and a placeholder while loading.
     */
    protected com.bumptech.glide.request.RequestOptions certRequestOptions = new com.bumptech.glide.request.RequestOptions()
            .centerCrop()
            .transform(new RoundedCornersTransformation(5))
            .placeholder(R.drawable.shape_corner_placeholder);

    /**
     * The dialog passes clicks on its views back here; only the view with id save_text starts a
     * save.
     */
    private void showCertificateImageDialog() {
        ImageDialogUtils.showImageDialog(this, UserInfoCache.getInstance().load().getCertUrl(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.save_text) {
                    saveCertificate();
                }
            }
        });
    }

    /**
     * Closes this page once a CertificateCommitEvent is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void certificateCommitEvent(CertificateCommitEvent event) {
        finish();
    }

    /**
     * super.onClick runs first, then only the two ids below are handled here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.action_button:
                // Same order as loadApplyStatus: the lesson count first, then status "0" opens the
                // application form and "1" closes the page; any other status does nothing on this
                // button.
                if (finishedLessonCount < requiredLessonCount) {
                    CommonUtil.showLessonRequired(this, 1);
                } else if ("0".equals(UserInfoCache.getInstance().load().getApplyStatus())) { //未申请
                    startActivity(new Intent(this, MyCertificateInfoActivity.class));
                } else if ("1".equals(UserInfoCache.getInstance().load().getApplyStatus())) {
                    finish();
                }
                break;
            case R.id.cert_image:
                // Taps on the image do something only in status "6"; in every other status they
                // are ignored.
                if ("6".equals(UserInfoCache.getInstance().load().getApplyStatus())) {
                    showCertificateImageDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses the application context for the bitmap load, and names the file with the current time
     * in milliseconds, so each save gets a new name.
     */
    private void saveCertificate() {
        RequestBuilder<Bitmap> builder = Glide.with(getApplicationContext()).asBitmap();
        builder.load(UserInfoCache.getInstance().load().getCertUrl());
        builder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                ImageSaver.saveImage(MyCertificateActivity.this, resource, String.valueOf(System.currentTimeMillis()));
            }
        });
    }

    /**
     * Reloads course progress but reads the apply status from the cached profile, not from this
     * response, so the status is only as current as the cache.
     */
    private void loadApplyStatus() {
        ApiClient.getForm(this, ApiUrls.MY_COURSE_URL, null, new ResultCallback<MyCourseModel>() {
            @Override
            public void onSuccess(String errMsg, MyCourseModel data) {
                finishedLessonCount = data.getFinishLessonCount();
                // The first match wins: too few lessons overrides every status, so 12 finished
                // lessons shows the study prompt whatever the status is.
                if (finishedLessonCount < requiredLessonCount) {
                    actionButton.setText("去学习");
                    statusText.setText("尚未满足申请要求");
                } else if ("0".equals(UserInfoCache.getInstance().load().getApplyStatus())) { //未申请
                    actionButton.setText("立即申请");
                    statusText.setText("您已满足证书申请条件");
                } else if ("1".equals(UserInfoCache.getInstance().load().getApplyStatus())) {
                    actionButton.setText("返回");
                    noticeTitle.setText("说明");
                    noticeText.setText("我们将尽快完成审核，审核通过后，您将可以通过“我的证书”界面查看或下载“电子证书”。");
                    statusText.setText("您的申请正在审核中");
                } else if ("5".equals(UserInfoCache.getInstance().load().getApplyStatus())) {
                    statusText.setText("您的证书正在制作中");
                    noticeTitle.setVisibility(View.GONE);
                    noticeText.setVisibility(View.GONE);
                    actionButton.setVisibility(View.GONE);
                } else if ("6".equals(UserInfoCache.getInstance().load().getApplyStatus())) {
                    noticeTitle.setVisibility(View.GONE);
                    noticeText.setVisibility(View.GONE);
                    actionButton.setVisibility(View.GONE);
                    statusText.setText("点击证书图片进行保存");
                    statusText.setTextColor(getResources().getColor(R.color.theme_color));
                    RequestBuilder<Drawable> builder = Glide.with(getApplicationContext()).load(UserInfoCache.getInstance().load().getCertUrl());
                    builder.apply(certRequestOptions);
                    builder.into(certImage);
                }
            }

            @Override
            public void onFailure(HeadModel headModel) {
                ToastUtils.show(headModel.getErrMsg());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_certificate;
    }

    @Override
    protected void initViews() {
        headView.getTitleTextView().setText(R.string.title_mine_certificate);
        actionButton = findViewById(R.id.action_button);
        statusText = findViewById(R.id.status_text);
        noticeTitle = findViewById(R.id.notice_title);
        noticeText = findViewById(R.id.notice_content);
        certImage = findViewById(R.id.cert_image);
        actionButton.setOnClickListener(this);
        certImage.setOnClickListener(this);
        // Requested after every view is bound, because the callback writes to them.
        loadApplyStatus();
    }
}
