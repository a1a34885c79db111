/*
 * Gives each course screen a shared lifecycle. onCreate registers the fragment on the default
 * EventBus and onDestroy unregisters it, so subclasses can declare @Subscribe methods.
 * onCreateView inflates the layout id a subclass supplies and, if the layout has a header, makes
 * it the activity's support action bar. It then calls initViews and afterViewCreated in that
 * order, so rootView and headView are set before either hook runs. By default, header clicks only
 * write a log line.
 */
package com.dalvalix.edu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.RequestOptions;
import com.dalvalix.edu.R;
import com.dalvalix.edu.event.TestEvent;
import com.dalvalix.edu.util.Logger;
import com.dalvalix.edu.views.HeadView;
import com.dalvalix.edu.views.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 添加头部
public abstract class BaseFragment extends Fragment implements HeadView.OnHeadViewClickListener {

    /**
     * Set in onCreateView before initViews, so subclasses can look up their child views from it
     * there.
     */
    protected View rootView;
    protected HeadView headView;
    /**
     * Shared Glide options: center crop, rounded corners of 5 and a placeholder drawable. The
     * course page passes them to its banner.
     */
    protected RequestOptions glideOptions = new RequestOptions()
            .centerCrop()
            .transform(new RoundedCornersTransformation(5))
            .placeholder(R.drawable.ic_placeholder);


    @Override
    public void onLeftClick() {
        Logger.logError("onClickLeft");
    }

    @Override
    public void onRightClick() {
        Logger.logError("onClickRight");
    }


    @Override
    public void onBackClick() {
        Logger.logError("onClickTitle");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        headView = rootView.findViewById(R.id.headView);
        if (headView != null) {
            // Only layouts with a headView child get a toolbar. The casts need the host to be an
            // AppCompatActivity, and the built-in title is hidden so that only the header's own
            // text shows.
            headView.setOnHeadViewClickListener(this);
            ((AppCompatActivity) getActivity()).setSupportActionBar(headView);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        initViews();
        afterViewCreated();
        return rootView;
    }

    protected abstract int getLayoutId();

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected abstract void initViews();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void testEvent(TestEvent event) {

    }

    /**
     * Runs right after initViews each time the view is created. It is empty here and subclasses
     * override it to load data.
     */
    public void afterViewCreated() {

    }

}
