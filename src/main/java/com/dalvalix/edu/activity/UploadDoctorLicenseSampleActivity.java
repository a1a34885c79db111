/*
 * Shows sample images for a doctor licence upload. It sets the screen title, then sizes four
 * images to the screen width minus a margin, keeping each one's aspect ratio. The first image uses
 * a 747:77 ratio and an 80dp margin. The rest use 933:642 and a 60dp margin.
 */
package com.dalvalix.edu.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvalix.edu.R;
import com.dalvalix.edu.util.CommonUtil;

public class UploadDoctorLicenseSampleActivity extends BaseActivity {

    private ImageView firstSampleImage;
    private ImageView secondSampleImage;
    private ImageView thirdSampleImage;
    private ImageView fourthSampleImage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_doctor_license_sample;
    }

    private void scaleImageView(ImageView iv, int marginH, int width, int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
        // The cast to LinearLayout.LayoutParams requires each image's parent to be a LinearLayout.
        lp.width = CommonUtil.getScreenWidth() - marginH;
        // The float cast keeps the division from truncating early; the final int cast drops the
        // fraction.
        lp.height = (int) ((float) lp.width * height / width);
        iv.setLayoutParams(lp);
    }

    @Override
    protected void initViews() {
        firstSampleImage = findViewById(R.id.firstSampleImage);
        secondSampleImage = findViewById(R.id.secondSampleImage);
        thirdSampleImage = findViewById(R.id.thirdSampleImage);
        fourthSampleImage = findViewById(R.id.fourthSampleImage);

        headView.getTitleTextView().setText(R.string.title_upload_doctor_cert_sample);
        scaleImageView(firstSampleImage, CommonUtil.dpToPx(80), 747, 77);
        // If dpToPx(60) returns 120 on a 1080px screen, the width is 960 and the height is 960 ×
        // 642 / 933 = 660.6, giving 660.
        scaleImageView(secondSampleImage, CommonUtil.dpToPx(60), 933, 642);
        scaleImageView(thirdSampleImage, CommonUtil.dpToPx(60), 933, 642);
        scaleImageView(fourthSampleImage, CommonUtil.dpToPx(60), 933, 642);
    }

}
