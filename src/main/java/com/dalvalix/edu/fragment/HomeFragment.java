/*
 * Home tab: a banner carousel, up to three articles and a paged list of recommended courses inside
 * a pull-to-refresh scroll view. initViews wires the adapters, click targets and refresh listener.
 * afterViewCreated resets course paging and loads articles and courses, and banners when none are
 * held. Pulling down reruns afterViewCreated for a full reload, while pulling up sets
 * isLoadingMore and fetches the next course page, keyed by the id of the last course received. A
 * banner tap routes by its link type to an article, a web page or a course detail screen.
 */
package com.dalvalix.edu.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ScrollView;

import common.stream.core.StreamCollectors;
import common.stream.core.StreamWrapper;
import com.dalvalix.edu.config.ApiUrls;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dalvalix.edu.R;
import com.dalvalix.edu.activity.CourseDetailActivity;
import com.dalvalix.edu.activity.PolicyFocusListActivity;
import com.dalvalix.edu.activity.WebViewActivity;
import com.dalvalix.edu.adapter.PolicyFocusAdapter;
import com.dalvalix.edu.adapter.RecommendCourseAdapter;
import com.dalvalix.edu.event.TabLoadDataEvent;
import com.dalvalix.edu.model.ArticleModel;
import com.dalvalix.edu.model.BannerModel;
import com.dalvalix.edu.model.CourseModel;
import com.dalvalix.edu.model.HeadModel;
import com.dalvalix.edu.net.ApiClient;
import com.dalvalix.edu.net.ListCallback;
import com.dalvalix.edu.util.CommonUtil;
import com.dalvalix.edu.util.Logger;
import com.dalvalix.edu.util.ToastUtils;
import com.dalvalix.edu.views.CustomListView;
import com.quarevan.bannerlib.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private Banner banner;

    private PullToRefreshScrollView refreshScrollView;

    private CustomListView policyFocusListView;

    private CustomListView recommendCourseListView;

    private PolicyFocusAdapter policyFocusAdapter;

    private RecommendCourseAdapter recommendCourseAdapter;

    /**
     * Backs the carousel: item clicks index into it by position, and a non-empty list makes
     * afterViewCreated skip the banner fetch.
     */
    private List<BannerModel> bannerList = new ArrayList<>();

    /**
     * Paging cursor sent as the id parameter: empty for the first page, then the id of the last
     * course received.
     */
    private String lastCourseId = "";

    /**
     * Set by a pull-up and cleared only by afterViewCreated, so after one pull-up every later page
     * is appended until a pull-down reload.
     */
    private boolean isLoadingMore = false;

    @SuppressLint("NewApi")
    private void loadBanners() {

        Map<String, String> params = new HashMap<>(10);
        params.put("pos", "1");
        params.put("size", "5");
        ApiClient.getFormList(this, ApiUrls.BANNER_LIST, params, new ListCallback<BannerModel>() {
            @Override
            public void onSuccess(String msg, List<BannerModel> list) {
                // The refresh indicator is stopped whether or not any banners came back.
                refreshScrollView.onRefreshComplete();
                Logger.logError(JSON.toJSONString(bannerList));
                if (bannerList != null && bannerList.size() > 0) {
                    bannerList.clear();
                }
                bannerList = list;
                // A null or empty reply shows a toast and returns before the carousel is touched.
                if (bannerList == null || bannerList.size() == 0) {
                    ToastUtils.show("暂时没有banner图");
                    return;
                }

                // Each banner becomes the carousel library's own model, in the same order, with
                // its image path turned into a full URL; load() then starts the carousel.
                List<com.quarevan.bannerlib.BannerModel> models = StreamWrapper.of(bannerList).map(m -> {
                    return new com.quarevan.bannerlib.BannerModel(m.getId(), m.getTitle(), ApiUrls.getFullUrl(m.getImg()));
                }).collect(StreamCollectors.toList());
                banner.setBannerModelList(models);
                banner.load();
            }

            @Override
            public void onFailure(HeadModel header) {
                ToastUtils.show(header.getErrMsg());
            }
        });
    }

    private void loadCourses() {
        Map<String, String> params = new HashMap<>(10);
        params.put("id", lastCourseId);
        ApiClient.getFormList(this, ApiUrls.RECOMMEND_COURSES, params, new ListCallback<CourseModel>() {
            @Override
            public void onSuccess(String msg, List<CourseModel> list) {
                if (list != null && list.size() > 0) {
                    // The cursor advances only on a non-empty page, so after an empty page the
                    // next request sends the same id again.
                    lastCourseId = list.get(list.size() - 1).getId() + "";
                }
                // A full load replaces the list, even with null, and leaves stopping the refresh
                // to the article and banner callbacks; a load-more stops it, toasts on an empty
                // page and otherwise appends.
                if (!isLoadingMore) {
                    recommendCourseAdapter.setItems(list);
                } else {
                    refreshScrollView.onRefreshComplete();
                    if (list == null || list.size() == 0) {
                        ToastUtils.show("没有更多");
                        return;
                    }
                    recommendCourseAdapter.addItems(list);
                }
            }

            @Override
            public void onFailure(HeadModel header) {
                refreshScrollView.onRefreshComplete();
                ToastUtils.show(header.getErrMsg());
            }
        });
    }

    private void loadArticles() {
        Map<String, String> params = new HashMap<>(10);
        params.put("top", "false");
        ApiClient.getFormList(this, ApiUrls.ARTICLE_LIST, params, new ListCallback<ArticleModel>() {
            @Override
            public void onSuccess(String msg, List<ArticleModel> list) {
                refreshScrollView.onRefreshComplete();
                // At most three articles: 5 give the first 3, 2 give both, an empty list gives an
                // empty list, and a null reply passes null to the adapter.
                policyFocusAdapter.setItems(list == null ? null : list.subList(0, Math.min(3, list.size())));
            }

            @Override
            public void onFailure(HeadModel header) {
                refreshScrollView.onRefreshComplete();
                ToastUtils.show(header.getErrMsg());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the carousel when the fragment is destroyed.
        banner.release();
    }

    /**
     * Receives tab load events on the main thread but takes no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tabLoadDataEvent(TabLoadDataEvent event) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textViewSeeMore:
                startActivity(new Intent(getActivity(), PolicyFocusListActivity.class));
                break;
            case R.id.textViewOpenCourseList:
                // Switches the host to tab index 1 through CommonUtil.
                CommonUtil.switchTab(getActivity(), 1);
                break;
        }
    }

    private void initBanner() {
        // Dot size and spacing are converted from 7dp to pixels; item margins are 15dp at left and
        // right and 5dp at the bottom.
        banner.setDotSpace(CommonUtil.dpToPx(7.0F));
        banner.setDotSize(CommonUtil.dpToPx(7.0F));
        banner.setDelay(3000);
        banner.setTitleTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        banner.setGlideOptions(glideOptions);
        banner.setItemMargins(CommonUtil.dpToPx(15.0F), 0, CommonUtil.dpToPx(15.0F), CommonUtil.dpToPx(5.0F));
        banner.setOnItemClickListener((view, pos) -> {
            // Carousel positions follow bannerList order, because the models were mapped from it
            // in order.
            BannerModel model = bannerList.get(pos);
            Logger.logError(JSON.toJSONString(model));
            // Link type 1 opens an article by objId, 2 opens a web view with the title and url, 3
            // opens course detail with objId as COURSE_ID; any other type only shows a toast
            // naming it.
            if (model.getLinkType() == 1) {
                CommonUtil.openArticle(getActivity(), model.getObjId());
            } else if (model.getLinkType() == 2) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("TITLE", "" + model.getTitle());
                intent.putExtra("URL", model.getUrl());
                startActivity(intent);
            } else if (model.getLinkType() == 3) {
                Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
                intent.putExtra("COURSE_ID", model.getObjId());
                startActivity(intent);
            } else {
                ToastUtils.show("无此类型:" + model.getLinkType());
            }
        });

    }

    @Override
    public void afterViewCreated() {
        // Resetting paging makes a pull-down reload start again from the first course page and
        // replace the list rather than append to it.
        isLoadingMore = false;
        lastCourseId = "";
        // Banners are fetched only when none are held, so a pull-down keeps a carousel that
        // already has content.
        if (bannerList == null || bannerList.size() == 0) {
            loadBanners();
        }
        loadArticles();
        loadCourses();
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void initViews() {
        banner = rootView.findViewById(R.id.banner);
        refreshScrollView = rootView.findViewById(R.id.scrollView);
        policyFocusListView = rootView.findViewById(R.id.policyFocusListView);
        recommendCourseListView = rootView.findViewById(R.id.recommendCourseListView);

        // BOTH enables pull-down and pull-up; in each proxy call the two booleans choose the
        // header (pull-down) or footer (pull-up) loading layout.
        refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshScrollView.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
        refreshScrollView.getLoadingLayoutProxy(true, false).setLoadingDrawable(null);
        refreshScrollView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        refreshScrollView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开开始刷新");
        refreshScrollView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
        refreshScrollView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多");
        refreshScrollView.getLoadingLayoutProxy(true, true).setTextTypeface(Typeface.DEFAULT);

        headView.getLeftTextView().setVisibility(View.INVISIBLE);
        headView.getTitleTextView().setText(R.string.app_name);

        policyFocusAdapter = new PolicyFocusAdapter(getActivity());
        policyFocusListView.setAdapter(policyFocusAdapter);
        recommendCourseAdapter = new RecommendCourseAdapter(getActivity());
        recommendCourseListView.setAdapter(recommendCourseAdapter);

        rootView.findViewById(R.id.textViewSeeMore).setOnClickListener(this);
        rootView.findViewById(R.id.textViewOpenCourseList).setOnClickListener(this);
        policyFocusListView.setOnItemClickListener((adapterView, view, pos, id) -> {
            // Taps read from the adapter's current items, so positions match the list last set.
            ArticleModel model = policyFocusAdapter.getItems().get(pos);
            CommonUtil.openArticle(getActivity(), model.getId());
        });
        recommendCourseListView.setOnItemClickListener((adapterView, view, pos, id) -> {
            Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
            intent.putExtra("COURSE_ID", recommendCourseAdapter.getItems().get(pos).getId());
            startActivity(intent);
        });

        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The flag must be set before loadCourses so its callback appends the page.
                isLoadingMore = true;
                loadCourses();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down runs the same loads as the first display.
                afterViewCreated();
            }
        });

        // The click listener goes on before the first load (BaseFragment runs afterViewCreated
        // next), so any banner shown is already clickable.
        initBanner();
    }
}
