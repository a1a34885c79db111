/*
 * Shows sample images for a doctor certificate upload. Each of the four images is sized to the
 * screen width minus a horizontal margin, and its height is set to keep a fixed aspect ratio. The
 * first image uses a wide, short ratio and an 80dp margin. The other three share one ratio and a
 * 60dp margin.
 */
package com.dalvalix.edu.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvalix.edu.R;
import com.dalvalix.edu.util.CommonUtil;

public class UploadDoctorCertSampleActivity extends BaseActivity {

    private ImageView firstSampleImage;
    private ImageView secondSampleImage;
    private ImageView thirdSampleImage;
    private ImageView fourthSampleImage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_doctor_cert_sample;
    }

    private void scaleImageView(ImageView iv, int marginH, int width, int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
        // Width is the screen width minus the margin, in pixels. Height is width × height / width
        // in float, then truncated.
        lp.width = CommonUtil.getScreenWidth() - marginH;
        lp.height = (int) ((float) lp.width * height / width);
        iv.setLayoutParams(lp);
    }

    @Override
    protected void initViews() {
        headView.getTitleTextView().setText(R.string.title_upload_doctor_cert_sample);
        firstSampleImage = findViewById(R.id.firstSampleImage);
        secondSampleImage = findViewById(R.id.secondSampleImage);
        thirdSampleImage = findViewById(R.id.thirdSampleImage);
        fourthSampleImage = findViewById(R.id.fourthSampleImage);
        // If the screen is 1080px wide and dpToPx(80) returns 160, the width is 920 and the height
        // is 920 × 77 / 747 = 94.8, giving 94.
        scaleImageView(firstSampleImage, CommonUtil.dpToPx(80), 747, 77);
        scaleImageView(secondSampleImage, CommonUtil.dpToPx(60), 933, 642);
        scaleImageView(thirdSampleImage, CommonUtil.dpToPx(60), 933, 642);
        scaleImageView(fourthSampleImage, CommonUtil.dpToPx(60), 933, 642);
    }

}
