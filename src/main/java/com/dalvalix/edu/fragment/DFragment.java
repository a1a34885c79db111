/*
 * Inflates the user info layout and sets up no views or data.
 */
package com.dalvalix.edu.fragment;

import com.dalvalix.edu.R;

public class DFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.user_info_fragment;
    }

    @Override
    protected void initViews() {
    }
}
