/*
 * Hosts the four main tabs in an EasyNavigationBar and recolours the status bar for each tab: the
 * first three use dark mode on the bg colour, the fourth uses light mode on white. Each tab click
 * posts a TabLoadDataEvent carrying the tab index to any subscriber. The back key needs two
 * presses within three seconds to exit.
 */
package com.dalvalix.edu.activity;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.next.easynavigation.view.EasyNavigationBar;
import com.dalvalix.edu.R;
import com.dalvalix.edu.event.TabLoadDataEvent;
import com.dalvalix.edu.fragment.CourseFragment;
import com.dalvalix.edu.fragment.HomeFragment;
import com.dalvalix.edu.fragment.MyFragment;
import com.dalvalix.edu.fragment.StudyPlanFragment;
import com.dalvalix.edu.util.StatusBarUtil;
import com.dalvalix.edu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity implements EasyNavigationBar.OnTabClickListener {
    private EasyNavigationBar navigationBar;
    /**
     * The titles, both icon arrays and the fragments list are matched by index, so a new tab needs
     * an entry at the same position in all four.
     */
    private String[] tabTitles = {"首页", "课程", "学习计划", "我的"};
    private int[] tabIcons = {R.drawable.selector_normal_home, R.drawable.selector_normal_course, R.drawable.selector_normal_study, R.drawable.selector_normal_my};
    private int[] tabSelectedIcons = {R.drawable.selector_selected_home, R.drawable.selector_selected_course, R.drawable.selector_selected_study, R.drawable.selector_selected_my};
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initStatusBar() {
        // Same dark style on the bg colour that onTabClickEvent applies to tabs 0 to 2.
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.bg), 0);
    }

    @Override
    protected void initViews() {
        navigationBar = findViewById(R.id.navigation_bar);

        fragments.add(new HomeFragment());
        fragments.add(new CourseFragment());
        fragments.add(new StudyPlanFragment());
        fragments.add(new MyFragment());

        navigationBar.titleItems(tabTitles);
        navigationBar.normalIconItems(tabIcons);
        navigationBar.selectIconItems(tabSelectedIcons);
        navigationBar.fragmentList(fragments);
        navigationBar.fragmentManager(getSupportFragmentManager());
        navigationBar.lazyLoad(false);
        navigationBar.build();

        navigationBar.setOnTabClickListener(this);
    }

    @Override
    public boolean onTabClickEvent(View view, int position) {
        // Position 3 is the fourth entry, MyFragment. Every other position gets the same style
        // that initStatusBar sets at start.
        if (position != 3) {
            StatusBarUtil.setDarkMode(this);
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.bg), 0);
        } else {
            StatusBarUtil.setLightMode(this);
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white_main), 0);
        }
        EventBus.getDefault().post(new TabLoadDataEvent(position));
        return false;
    }

    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // lastBackPressTime is 0 until the first press, so that press always shows the toast. For
        // example, a press at t followed by one at t+2500 ms exits, while one at t+3500 ms
        // restarts the window and shows the toast again.
        if (lastBackPressTime > 0 && System.currentTimeMillis() - lastBackPressTime <= 3000) {
            // finishAffinity closes the activities in this task, and then the process is killed
            // outright.
            finishAffinity();
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.show("再按一次返回键退出应用");
        }
    }
}
