/*
 * Image screen that replaces the base status-bar styling with a translucent bar offset by the
 * title row.
 */
package com.dalvalix.edu.activity;

import com.dalvalix.edu.R;
import com.dalvalix.edu.util.StatusBarUtil;

public class ImageViewActivity extends BaseActivity{

    @Override
    protected void initStatusBar() {
        // Works because onCreate inflates the layout before calling initStatusBar, so the title
        // row can be found here.
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.title_linear));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_view;
    }

    @Override
    protected void initViews() {

    }
}
