/*
 * Lets the user choose an identity for authentication: medical staff or manager. The two option
 * rows start in a default style, and the one matching the cached user's type is highlighted. A
 * click opens the matching authentication screen. The screen closes itself when a
 * FinishAuthProcessEvent is delivered, so finishing the auth flow elsewhere also removes this step
 * from the back stack.
 */
package com.dalvalix.edu.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvalix.edu.R;
import com.dalvalix.edu.event.FinishAuthProcessEvent;
import com.dalvalix.edu.model.UserInfoModel;
import com.dalvalix.edu.net.UserInfoCache;
import com.dalvalix.edu.util.CommonUtil;
import com.dalvalix.edu.util.StatusBarUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectIdentityActivity extends BaseActivity {

    private ImageView bannerImage;
    private RelativeLayout medicalStaffLayout;
    private RelativeLayout managerLayout;
    private TextView medicalStaffLabel;
    private TextView managerLabel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_identity;
    }

    @Override
    protected void initViews() {
        StatusBarUtil.setStatusBarColor(this, 0, findViewById(R.id.titleBar));
        bannerImage = findViewById(R.id.bannerImage);
        medicalStaffLayout = findViewById(R.id.medicalStaffLayout);
        managerLayout = findViewById(R.id.managerLayout);
        medicalStaffLabel = findViewById(R.id.medicalStaffLabel);
        managerLabel = findViewById(R.id.managerLabel);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerImage.getLayoutParams();
        // The banner height scales with screen width by 683/1136 and adds 35dp. For example, a
        // width of 1080px gives 649px (1080 × 683 / 1136 = 649.35, truncated) plus the pixel value
        // of 35dp.
        layoutParams.height = (int) (CommonUtil.getScreenWidth() * 683f / 1136) + CommonUtil.dpToPx(35f);
        bannerImage.setLayoutParams(layoutParams);
        // Both rows get the default background and text colour first, so only the branch below can
        // change one of them.
        medicalStaffLayout.setBackgroundResource(R.drawable.bg_white_half_radius);
        managerLayout.setBackgroundResource(R.drawable.bg_white_half_radius);
        medicalStaffLabel.setTextColor(ContextCompat.getColor(this, R.color.colorWhiteF));
        managerLabel.setTextColor(ContextCompat.getColor(this, R.color.colorWhiteF));

        // With no cached user, or a type other than 1 or 2, neither row is highlighted.
        UserInfoModel model = UserInfoCache.getInstance().load();
        if (model != null) {
            if (model.getUserType() == 1) {
                medicalStaffLayout.setBackgroundResource(R.drawable.bg_red67_half_radius);
                medicalStaffLabel.setTextColor(ContextCompat.getColor(this, R.color.colorWhite2));
            }
            if (model.getUserType() == 2) {
                managerLayout.setBackgroundResource(R.drawable.bg_red67_half_radius);
                managerLabel.setTextColor(ContextCompat.getColor(this, R.color.colorWhite2));
            }
        }

        // Both rows route through this activity's onClick, which tells them apart by view id.
        medicalStaffLayout.setOnClickListener(this);
        managerLayout.setOnClickListener(this);
        findViewById(R.id.helperButton).setOnClickListener(v ->
                startActivity(new Intent(SelectIdentityActivity.this, HelperActivity.class)));
    }

    @Override
    public void onClick(View v) {
        // The base class's click handling runs before the identity routing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.medicalStaffLayout:
                startActivity(new Intent(SelectIdentityActivity.this, MedicalStaffAuthActivity.class));
                break;
            case R.id.managerLayout:
                startActivity(new Intent(SelectIdentityActivity.this, ManagerAuthActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Closing on this event means a completed authentication flow does not leave this chooser open
     * behind it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED, priority = 1)
    public void finishAuthProcessEvent(FinishAuthProcessEvent ev) {
        finish();
    }

}
