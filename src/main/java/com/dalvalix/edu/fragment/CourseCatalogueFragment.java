/*
 * Shows a two-column staggered grid of courses for one category, or an empty view when the server
 * returns none. onCreate reads the category from the arguments, and initViews builds the grid and
 * requests that category. The reply reaches showCourses, which subclasses can override. EventBus
 * messages from the parent course page rerun afterViewCreated on index 0. On any other index they
 * resize the empty view using the tab bar's top on screen.
 */
package com.dalvalix.edu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalvalix.edu.config.ApiUrls;

import com.dalvalix.edu.R;
import com.dalvalix.edu.adapter.CourseCatalogueAdapter;
import com.dalvalix.edu.event.CourseTypeEvent;
import com.dalvalix.edu.event.CourseTypePositionEvent;
import com.dalvalix.edu.model.CourseCatalogueModel;
import com.dalvalix.edu.model.HeadModel;
import com.dalvalix.edu.net.ApiClient;
import com.dalvalix.edu.net.ListCallback;
import com.dalvalix.edu.util.CommonUtil;
import com.dalvalix.edu.util.DisplayUtils;
import com.dalvalix.edu.util.ToastUtils;
import com.dalvalix.edu.views.GridSpacingItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseCatalogueFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private View emptyView;
    private CourseCatalogueAdapter adapter;
    /**
     * Category id read from the arguments in onCreate; it stays 0 when no arguments were set.
     */
    private int categoryType;

    /**
     * Stores the category under the same key onCreate reads. Because it lives in the arguments
     * bundle, the value survives when the framework recreates the fragment.
     */
    public static CourseCatalogueFragment newInstance(int categoryType) {
        Bundle args = new Bundle();
        args.putInt("CourseCatalogueType", categoryType);
        CourseCatalogueFragment fragment = new CourseCatalogueFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends the category as a form field and hands the same value to showCourses. That lets a
     * subclass which loads several categories tell the replies apart. On failure only a toast with
     * the server's error message is shown.
     */
    protected void loadCourses(final int category) {
        Map<String, String> params = new HashMap<>(10);
        params.put("category", category + "");
        ApiClient.getFormList(this, ApiUrls.COURSE_CATALOGUE_LIST, params, new ListCallback<CourseCatalogueModel>() {
            @Override
            public void onSuccess(String msg, List<CourseCatalogueModel> models) {
                showCourses(category, models);
            }

            @Override
            public void onFailure(HeadModel headModel) {
                ToastUtils.show(headModel.getErrMsg());
            }
        });

    }

    /**
     * Takes the tab bar's top in pixels. It returns early while emptyView is null, which happens
     * before initViews and in CourseCompulsoryFragment, whose own initViews never sets it.
     */
    public void adjustListHeight(int top) {
        // 让空布局占满剩余的屏幕高度
        if (emptyView == null) return;
        // emptyView must sit in a RelativeLayout. Example: screen 1920, top 600, dp2px(50f) 150
        // and status bar height 90 give 1920 − 600 − 150 − 90 = 1080 px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
        layoutParams.height = CommonUtil.getScreenHeight() - top - CommonUtil.dpToPx(50f) - DisplayUtils.getStatusBarHeight();
        emptyView.setLayoutParams(layoutParams);
    }


    /**
     * Index 0 reruns afterViewCreated. That is empty in this class, but in
     * CourseCompulsoryFragment it reloads both lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void courseTypeEvent(CourseTypeEvent event) {
        if (event.getIndex() == 0) {
            afterViewCreated();
        }
    }

    /**
     * The parent page posts this when a tab other than the first is selected. Index 0 is ignored,
     * so only the catalogue's empty view gets resized.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void courseTypePositionEvent(CourseTypePositionEvent typePositionEvent) {
        if (typePositionEvent.getIndex() != 0) {
            adjustListHeight(typePositionEvent.getTop());
        }
    }

    /**
     * Runs from onCreateView after onCreate has read categoryType, so the adapter's source type
     * and the first request both use the argument value. Items sit in two columns with 15 dp
     * spacing.
     */
    @Override
    protected void initViews() {
        recyclerView = rootView.findViewById(R.id.recyclerViewCatalogue);
        emptyView = rootView.findViewById(R.id.emptyView1);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        int spacing = CommonUtil.dpToPx(15f);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacing, false));
        adapter = new CourseCatalogueAdapter();
        adapter.setSourceType(categoryType);
        recyclerView.setAdapter(adapter);
        loadCourses(categoryType);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryType = getArguments().getInt("CourseCatalogueType");
        }
    }

    /**
     * A null list and an empty list both hide the grid and show the empty view. In that case
     * setItems is not called, so the adapter keeps whatever it held before.
     */
    protected void showCourses(final int category, List<CourseCatalogueModel> models) {
        if (models == null || models.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.setItems(models);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_catalogue;
    }

}
