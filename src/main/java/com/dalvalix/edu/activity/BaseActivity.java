/*
 * Common base for the app's screens that fixes the setup order every subclass inherits. onCreate
 * inflates the layout the subclass names, records the activity in a shared static list, styles the
 * status bar, wires the optional header as the action bar, registers with the default EventBus and
 * only then calls initViews, so subclasses can use headView there. onDestroy undoes the
 * registration and the list entry. Pause and resume are reported to the analytics agent.
 */
package com.dalvalix.edu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import shared.http.core.AppManager;

import com.dalvalix.edu.R;
import com.dalvalix.edu.event.TestEvent;
import com.dalvalix.edu.util.CommonUtil;
import com.dalvalix.edu.util.StatusBarUtil;
import com.dalvalix.edu.util.ToastUtils;
import com.dalvalix.edu.views.HeadView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity implements HeadView.OnHeadViewClickListener, View.OnClickListener {

    /**
     * Shared by all instances; an activity stays listed from onCreate until onDestroy removes it.
     */
    private static List<Activity> activityStack = new ArrayList<Activity>();
    /**
     * Null when the layout has no view with id head_view; assigned before initViews runs.
     */
    protected HeadView headView;

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onClick(View view) {

    }

    protected void initStatusBar() {
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimaryDark), 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        BaseActivity.addActivity(this);
        // 状态栏
        initStatusBar();
        headView = findViewById(R.id.head_view);
        if (headView != null) {
            setSupportActionBar(headView);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            headView.setOnHeadViewClickListener(this);
        }
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AppManager.getInstance().release(this);
        BaseActivity.removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void testEvent(TestEvent event) {

    }

    /**
     * Expects a trimmed, non-null number; on empty or badly formed input it shows a toast naming
     * the problem and returns false.
     */
    protected boolean checkMobile(String mobile) {
        if (mobile.length() == 0) {
            ToastUtils.show("手机号码不能为空");
            return false;
        }
        if (!CommonUtil.isMobile(mobile)) {
            ToastUtils.show("请输入正确手机号");
            return false;
        }
        return true;
    }
}
