/*
 * Builds a scrollable tab strip with one PolicyFocusListFragment page per cached policy category,
 * in list order, each fragment receiving its category id as a string. Each tab uses a custom view
 * whose title and underline are restyled on every page selection: the selected tab is red and
 * larger with the line visible, the others are grey and smaller. The adapter reads the categories
 * and fragments lists by index, so the two must stay the same length and order.
 */
package com.dalvalix.edu.activity;

import android.annotation.SuppressLint;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.dalvalix.edu.config.AppData;
import com.dalvalix.edu.fragment.PolicyFocusListFragment;
import com.dalvalix.edu.model.PolicyCategoryModel;

import java.util.ArrayList;
import java.util.List;

public class PolicyFocusListActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PolicyFocusPagerAdapter pagerAdapter;
    /**
     * Index i holds the page for categories index i; getItem returns these prebuilt instances
     * rather than creating new ones.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<PolicyCategoryModel> categories = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_policy_focus;
    }

    @Override
    protected void initViews() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        headView.getTitleTextView().setText(R.string.pol_policy_focus);

        // Must run before setupTabs: the tabs are created from the adapter, and getTabAt(i) finds
        // no tab for a page the adapter does not have yet.
        loadCategories();
        setupTabs();
    }

    private void loadCategories() {
        categories = AppData.getPolicyCategories();
        for (PolicyCategoryModel category : categories) {
            fragments.add(PolicyFocusListFragment.newInstance("" + category.getId()));
        }
        pagerAdapter = new PolicyFocusPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * 绑定tab
     */
    private void setupTabs() {
        // 绑定tab
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // This creates tabs from the adapter's page titles; the custom views are attached
        // afterwards so they replace the default tab content.
        tabLayout.setupWithViewPager(viewPager);

        // 自定义tab样式
        for (int i = 0; i < categories.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View v = LayoutInflater.from(this).inflate(R.layout.tab_item_policy_category, null);
            tab.setCustomView(v);
            // Marking index 0 as selected matches the pager's starting page; this is the only call
            // that sets label text.
            updateTabStyle(v, i == 0, categories.get(i).getName());
        }

        // 添加页面改变监听
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // 更新tab的样式
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View tabView = tab.getCustomView();
            updateTabStyle(tabView, i == position, null);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 更新tab的样式
     */
    @SuppressLint("WrongConstant")
    private void updateTabStyle(View tabView, boolean selected, String text) {
        TextView tvTitle = tabView.findViewById(R.id.tvTitle);
        View vLine = tabView.findViewById(R.id.vLine);
        // Null or empty text leaves the label alone, which is how onPageSelected restyles tabs
        // without changing their names.
        if (!TextUtils.isEmpty(text)) {
            tvTitle.setText(text);
        }

        if (selected) {
            tvTitle.setTextColor(ContextCompat.getColor(this, R.color.colorRed));
            // Sizes are in dip: 19 when selected, 16 otherwise.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
            vLine.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(this, R.color.colorInput));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            // INVISIBLE rather than GONE keeps the line's space, so the tab height does not change
            // between states.
            vLine.setVisibility(View.INVISIBLE);
        }

    }

    class PolicyFocusPagerAdapter extends FragmentPagerAdapter {

        public PolicyFocusPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows categories, so every position maps to an entry in both lists.
            return categories.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getName();
        }
    }
}
