/*
 * Reuses the catalogue fragment's request and event handling but shows two fixed categories, 1 and
 * 2, in two stacked grids. initViews builds both lists and adapters. afterViewCreated runs right
 * after it, and again on a CourseTypeEvent with index 0, and requests both categories. The
 * overridden showCourses sends each reply to its adapter by category.
 */
package com.dalvalix.edu.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.dalvalix.edu.R;
import com.dalvalix.edu.adapter.CourseCatalogueAdapter;
import com.dalvalix.edu.model.CourseCatalogueModel;
import com.dalvalix.edu.util.CommonUtil;
import com.dalvalix.edu.views.GridSpacingItemDecoration;

import java.util.List;

public class CourseCompulsoryFragment extends CourseCatalogueFragment {
    private CourseCatalogueAdapter adapterFirst;
    private CourseCatalogueAdapter adapterSecond;
    private RecyclerView recyclerViewFirst;
    private RecyclerView recyclerViewSecond;


    /**
     * Any other category is dropped. No empty view is toggled here, so an empty reply is simply
     * passed to that adapter.
     */
    @Override
    protected void showCourses(final int category, List<CourseCatalogueModel> models) {
        if (category == 1) {
            adapterFirst.setItems(models);
        }
        if (category == 2) {
            adapterSecond.setItems(models);
        }
    }

    @Override
    public void afterViewCreated() {
        loadCourses(1);
        loadCourses(2);
    }

    /**
     * Replaces the parent's setup entirely, so the parent's single grid, empty view and first load
     * are not used in this class.
     */
    @Override
    protected void initViews() {
        recyclerViewFirst = rootView.findViewById(R.id.recyclerView1);

        recyclerViewSecond = rootView.findViewById(R.id.recyclerView2);

        setupRecycler(recyclerViewFirst);
        setupRecycler(recyclerViewSecond);
        adapterFirst = new CourseCatalogueAdapter();
        adapterSecond = new CourseCatalogueAdapter();
        recyclerViewFirst.setAdapter(adapterFirst);
        recyclerViewSecond.setAdapter(adapterSecond);

        adapterFirst.setSourceType(1);
        adapterSecond.setSourceType(2);
    }


    /**
     * Turns off the list's own scrolling, nested scrolling and focusability, so the list does not
     * scroll by itself or take focus. It then lays items out in two columns with 15 dp spacing.
     */
    protected void setupRecycler(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        int spacing = CommonUtil.dpToPx(15f);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacing, false));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_compulsory_course;
    }
}
