/*
 * Builds the course tab page: a header, a banner carousel fed from the server, and a two-tab
 * pager. The pager holds the compulsory course fragment and a catalogue fragment for category 4.
 * Banner taps open an article, a web page or a course detail screen depending on the banner's link
 * type. After the first view creation, afterViewCreated posts CourseTypeEvent(0) so the compulsory
 * lists reload, and a TabLoadDataEvent for tab 1 repeats this. Selecting any tab but the first
 * posts the tab bar's on-screen top for the catalogue's empty view.
 */
package com.dalvalix.edu.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import common.stream.core.StreamCollectors;
import common.stream.core.StreamWrapper;
import com.dalvalix.edu.config.ApiUrls;

import com.alibaba.fastjson.JSON;
import com.dalvalix.edu.R;
import com.dalvalix.edu.activity.CourseDetailActivity;
import com.dalvalix.edu.activity.WebViewActivity;
import com.dalvalix.edu.event.CourseTypeEvent;
import com.dalvalix.edu.event.CourseTypePositionEvent;
import com.dalvalix.edu.event.TabLoadDataEvent;
import com.dalvalix.edu.model.BannerModel;
import com.dalvalix.edu.model.HeadModel;
import com.dalvalix.edu.net.ApiClient;
import com.dalvalix.edu.net.ListCallback;
import com.dalvalix.edu.util.CommonUtil;
import com.dalvalix.edu.util.DisplayUtils;
import com.dalvalix.edu.util.Logger;
import com.dalvalix.edu.util.ToastUtils;
import com.quarevan.bannerlib.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Tab titles in pager order; the loop in initViews reads one title per tab.
     */
    private List<String> tabTitles = Arrays.asList("培训课", "公开课");
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private Banner banner;
    /**
     * The latest banner reply. Click indexes are looked up in this list, and afterViewCreated
     * fetches again while it is null or empty.
     */
    private List<BannerModel> bannerModels;


    /**
     * Sets dot spacing and size of 7 dp, a delay of 3000, the title color, side and bottom
     * margins, and the shared rounded-corner image options.
     */
    private void setupBanner() {
        banner.setDotSpace(CommonUtil.dpToPx(7f));
        banner.setDotSize(CommonUtil.dpToPx(7f));
        banner.setDelay(3000);
        banner.setTitleTextColor(ContextCompat.getColor(getActivity(), R.color.titleColor2));
        banner.setGlideOptions(glideOptions);
        banner.setItemMargins(CommonUtil.dpToPx(15f), 0, CommonUtil.dpToPx(15f), CommonUtil.dpToPx(5f));
        // The index maps back into bannerModels because the carousel items are built from that
        // same list in the same order.
        banner.setOnItemClickListener((view, index) -> {
            final BannerModel bannerModel = bannerModels.get(index);
            Logger.logError(JSON.toJSONString(bannerModel));
            // Type 1 opens an article by object id. Type 2 opens the URL in WebViewActivity, and
            // appending "" turns a null title into the text "null". Type 3 opens
            // CourseDetailActivity for the object id. Any other type only shows a toast with its
            // value.
            if (bannerModel.getLinkType() == 1) {
                CommonUtil.openArticle(getActivity(), bannerModel.getObjId());
            } else if (bannerModel.getLinkType() == 2) {//外链
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("TITLE", bannerModel.getTitle() + "");
                intent.putExtra("URL", bannerModel.getUrl());
                startActivity(intent);
            } else if (bannerModel.getLinkType() == 3) {//课程
                Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
                intent.putExtra("COURSE_ID", bannerModel.getObjId());
                startActivity(intent);
            } else {
                ToastUtils.show("无此类型:" + bannerModel.getLinkType());
            }
        });
    }


    /**
     * Cleared by the first afterViewCreated. That first pass runs inside onCreateView while the
     * child pages do their own first load, so it posts no reload event.
     */
    private boolean firstLoad = true;

    @SuppressLint("NewApi")
    private void loadBanners() {
        Map<String, String> params = new HashMap<>(10);
        // Sends pos 2 and size 5 as form fields.
        params.put("pos", 2 + "");
        params.put("size", 5 + "");
        ApiClient.getFormList(this, ApiUrls.BANNER_LIST, params, new ListCallback<BannerModel>() {
            @Override
            public void onSuccess(String msg, List<BannerModel> models) {
                Logger.logError(JSON.toJSONString(bannerModels));
                bannerModels = models;
                // An empty reply only shows a toast and leaves the carousel as it was.
                // bannerModels is still replaced by it, so the next afterViewCreated tries again.
                if (bannerModels == null || bannerModels.size() == 0) {
                    ToastUtils.show("暂时没有banner图");
                    return;
                }
                // Converts each server banner into the library's model, keeping id and title and
                // expanding the image path with ApiUrls.getFullUrl, then starts the carousel.
                List<com.quarevan.bannerlib.BannerModel> bannerItems = StreamWrapper.of(bannerModels)
                        .map(bannerModel -> new com.quarevan.bannerlib.BannerModel(bannerModel.getId(), bannerModel.getTitle(), ApiUrls.getFullUrl(bannerModel.getImg())))
                        .collect(StreamCollectors.toList());
                banner.setBannerModelList(bannerItems);
                banner.load();
            }

            @Override
            public void onFailure(HeadModel headModel) {
                ToastUtils.show(headModel.getErrMsg());
            }
        });
    }

    /**
     * Runs at the end of onCreateView and again on a TabLoadDataEvent for tab 1.
     */
    @Override
    public void afterViewCreated() {
        if (bannerModels == null || bannerModels.size() == 0) {
            loadBanners();
        }
        if (!firstLoad) {
            EventBus.getDefault().post(new CourseTypeEvent(0));
        }
        firstLoad = false;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initViews() {

        banner = rootView.findViewById(R.id.banner);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewPager);


        // Needs fragment_course to contain a headView: the left text is hidden and the title is
        // set to the course string.
        headView.getLeftTextView().setVisibility(View.GONE);
        headView.getTitleTextView().setText(R.string.course);
        setupBanner();

        fragments = new ArrayList<>();
        // Pager order gives the tabs their meaning: index 0 holds compulsory courses and index 1
        // the catalogue for category id 4, matching tabTitles.
        fragments.add(new CourseCompulsoryFragment());
        // 分类的id
        fragments.add(CourseCatalogueFragment.newInstance(4));
        // The child fragment manager ties the pages to this fragment rather than to the activity.
        viewPager.setAdapter(new CustomFragmentPagerAdapter(getChildFragmentManager(), fragments));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // setupWithViewPager has created one tab per page, and each tab now gets the custom layout
        // with the first one styled as selected. The loop counts titles, so there must be as many
        // tabs as titles.
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab_layout, null);
            tab.setCustomView(view);
            updateTab(view, i == 0, tabTitles.get(i));
        }
        viewPager.addOnPageChangeListener(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the superclass has unregistered from EventBus, and lets the banner release
        // what it holds.
        banner.release();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            updateTab(tabLayout.getTabAt(i).getCustomView(), i == position, null);
        }
        if (position != 0) {
            EventBus.getDefault().post(new CourseTypePositionEvent(position, DisplayUtils.getViewLocation(tabLayout)[1]));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tabLoadDataEvent(TabLoadDataEvent tabLoadDataEvent) {
        if (tabLoadDataEvent.getTabIndex() == 1) {
            afterViewCreated();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * A selected tab gets the selected color, 19 dp bold text and a visible indicator. Other tabs
     * get the normal color, 16 dp regular text and an INVISIBLE indicator, which still takes up
     * space. A null or empty title leaves the text unchanged.
     */
    private void updateTab(View view, boolean isSelected, String tabText) {
        TextView tabTitle = view.findViewById(R.id.tabTextView);
        View indicator = view.findViewById(R.id.indicator);
        if (!TextUtils.isEmpty(tabText)) {
            tabTitle.setText(tabText);
        }
        if (isSelected) {
            tabTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.tabTextSelectedColor));
            tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19f);
            tabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            indicator.setVisibility(View.VISIBLE);
        } else {
            tabTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.tabTextNormalColor));
            tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            tabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            indicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course;
    }

}
