/*
 * Shows three sample images for a specialist certificate upload. It sets a title, then fits each
 * image to the screen width minus a horizontal margin, with the height taken from a fixed aspect
 * ratio. The first image is short and wide with an 80dp margin; the other two use a 933:642 ratio
 * and a 60dp margin.
 */
package com.dalvalix.edu.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvalix.edu.R;
import com.dalvalix.edu.util.CommonUtil;

public class UploadSpecCertSampleActivity extends BaseActivity {

    private ImageView firstSampleImage;
    private ImageView secondSampleImage;
    private ImageView thirdSampleImage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_spec_cert_sample;
    }

    private void scaleImageView(ImageView iv, int marginH, int width, int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
        // The margin is the total horizontal space left free, in pixels, not the margin on each
        // side.
        lp.width = CommonUtil.getScreenWidth() - marginH;
        // Height follows the width, so the ratio holds on any screen. For example, a 920px width
        // gives 920 × 77 / 747 = 94.8, stored as 94.
        lp.height = (int) ((float) lp.width * height / width);
        iv.setLayoutParams(lp);
    }

    @Override
    protected void initViews() {
        firstSampleImage = findViewById(R.id.firstSampleImage);
        secondSampleImage = findViewById(R.id.secondSampleImage);
        // This field is bound to the view with id fourthSampleImage.
        thirdSampleImage = findViewById(R.id.fourthSampleImage);

        headView.getTitleTextView().setText(R.string.title_upload_doctor_cert_sample);
        scaleImageView(firstSampleImage, CommonUtil.dpToPx(80), 747, 77);
        scaleImageView(secondSampleImage, CommonUtil.dpToPx(60), 933, 642);
        scaleImageView(thirdSampleImage, CommonUtil.dpToPx(60), 933, 642);
    }

}
