/*
 * Lists the courses of one category, with a side list to switch between three categories and a
 * dialog to filter by study status. initViews reads the starting category and an optional group id
 * from the intent, fills the category adapter and loads once. Every load goes through
 * loadCourseList, which remembers the category and sends it with the status filter. On success it
 * fills the expandable list with all groups open, recounts lessons and, on the first load only,
 * scrolls to the requested group.
 */
package com.dalvalix.edu.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import common.stream.core.StreamCollectors;
import common.stream.core.StreamWrapper;
import com.dalvalix.edu.config.ApiUrls;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvalix.edu.R;
import com.dalvalix.edu.adapter.CourseCatalogueTypeAdapter;
import com.dalvalix.edu.adapter.CourseListAdapter;
import com.dalvalix.edu.model.CourseCatalogue;
import com.dalvalix.edu.model.CourseListModel;
import com.dalvalix.edu.model.CourseModel;
import com.dalvalix.edu.model.HeadModel;
import com.dalvalix.edu.net.ApiClient;
import com.dalvalix.edu.net.ListCallback;
import com.dalvalix.edu.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 课程列表 */
public class CourseListActivity extends BaseActivity {

    private PullToRefreshListView listView;
    private TextView filterText, totalLessonText;
    private ExpandableListView courseExpandList;
    private View emptyView;

    private CourseCatalogueTypeAdapter catalogueAdapter;
    private CourseListAdapter courseAdapter;
    /**
     * catalogueType is the category id last requested; catalogueId is the group to scroll to, zero
     * when not given or already used.
     */
    private int catalogueType, catalogueId;
    private int studyStatus;    // 学习状态,0:全部课程 1：学习中 2：已完成

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_list;
    }

    @Override
    protected void initViews() {
        catalogueType = getIntent().getIntExtra("CourseCatalogueType", 1);
        catalogueId = getIntent().getIntExtra("CourseCatalogueId", 0);
        listView = findViewById(R.id.list_view);
        filterText = findViewById(R.id.filter_text);
        courseExpandList = findViewById(R.id.course_expand_list);
        totalLessonText = findViewById(R.id.total_lesson_text);
        emptyView = findViewById(R.id.empty_linear);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        headView.getTitleTextView().setText(R.string.course_list);
        emptyView.setVisibility(View.GONE);
        List<CourseCatalogue> catalogueList = new ArrayList<>();
        catalogueList.add(new CourseCatalogue(1, "必修课"));
        catalogueList.add(new CourseCatalogue(2, "专业课"));
        catalogueList.add(new CourseCatalogue(4, "公开课"));
        catalogueAdapter = new CourseCatalogueTypeAdapter(this);
        catalogueAdapter.setItems(catalogueList);
        // Maps category ids 1, 2 and 4 to rows 0, 1 and 2: type 4 uses the count 3, so 3 - 1 = 2,
        // while 1 and 2 become 0 and 1.
        catalogueAdapter.setCurrentIndex((catalogueType == 4 ? catalogueAdapter.getCount() : catalogueType) - 1);
        listView.setAdapter(catalogueAdapter);
        // 课程分类点击
        listView.setOnItemClickListener((parent, view, position, id) -> {
            int currentIndex = catalogueAdapter.getCurrentIndex();
            // Shifted down by one to index the adapter, since the first category arrives here as
            // position 1.
            position -= 1;
            // Tapping the category already selected does nothing, so no reload is sent.
            if (currentIndex == position) return;
            catalogueAdapter.setCurrentIndex(position);
            CourseCatalogue catalogue = catalogueAdapter.getItems().get(position);
            // A new category always starts unfiltered, matching the label set next.
            studyStatus = 0;
            filterText.setText("全部课程");
            loadCourseList(catalogue.getId());
        });
        // 课程列表
        courseExpandList.setGroupIndicator(null);
        courseAdapter = new CourseListAdapter();
        courseExpandList.setAdapter(courseAdapter);
        // Consuming group clicks keeps groups from collapsing, so the groups each load expands
        // stay open.
        courseExpandList.setOnGroupClickListener((ExpandableListView parent, View v, int groupPosition, long id) -> {
            return true;
        });
        courseExpandList.setOnChildClickListener((ExpandableListView parent, View v,
                                                  int groupPosition, int childPosition, long id) -> {
            CourseModel course = courseAdapter.getGroups()
                    .get(groupPosition).getCourses().get(childPosition);
            Intent intent = new Intent(this, CourseDetailActivity.class);
            intent.putExtra("COURSE_ID", course.getId());
            startActivity(intent);
            return false;
        });
        // 筛选
        filterText.setOnClickListener(view -> showFilterDialog());
        loadCourseList(catalogueType);
    }

    private void showFilterDialog() {
        String[] titleArray = {"全部课程", "学习中", "已完成"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择");
        builder.setItems(titleArray, (dialog, which) -> {
            // The row index is used directly as the status code, so the array order must match the
            // field's codes.
            studyStatus = which;
            filterText.setText(titleArray[which]);
            loadCourseList(catalogueType);
        });
        builder.show();
    }

    // 加载课程列表
    private void loadCourseList(int catalogueType) {
        // Stored so a later filter change reloads the same category.
        this.catalogueType = catalogueType;
        Map<String, String> params = new HashMap<>(10);
        params.put("category", "" + catalogueType);
        // Status 0, meaning all courses, leaves the parameter out.
        if (studyStatus != 0) {
            params.put("studyStatus", studyStatus + "");
        }
        ApiClient.getFormList(this, ApiUrls.COURSE_LIST, params, new ListCallback<CourseListModel>() {
            @Override
            public void onSuccess(String info, List<CourseListModel> courseList) {
                if (courseList == null || courseList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    courseExpandList.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    courseExpandList.setVisibility(View.VISIBLE);
                }
                // The adapter gets the list even when it is null or empty; the loop then expands
                // each group the adapter reports.
                courseAdapter.setGroups(courseList);
                for (int i = 0; i < courseAdapter.getGroupCount(); i++) {
                    courseExpandList.expandGroup(i);
                }
                updateLessonCount(courseList);
                // 滚动到指定catalogue
                scrollToCatalogue(courseList);
            }

            @Override
            public void onFailure(HeadModel headModel) {
                ToastUtils.show(headModel.getErrMsg());
            }
        });
    }

    private void scrollToCatalogue(List<CourseListModel> courseList) {
        if (courseList == null || courseList.size() == 0) return;
        // Without a match the first group is selected; with several matches the last one wins
        // because the loop never stops early.
        if (catalogueId != 0) {
            int index = 0;
            for (int i = 0; i < courseList.size(); i++) {
                if (catalogueId == courseList.get(i).getId()) {
                    index = i;
                }
            }
            courseExpandList.setSelectedGroup(index);
            // Cleared so later reloads from the filter or category list skip this scroll.
            catalogueId = 0;
        }
    }

    // 更新课时
    private void updateLessonCount(List<CourseListModel> courseList) {
        if (courseList == null || courseList.size() == 0) {
            totalLessonText.setText("总" + 0 + "节");
            return;
        }
        // Sums the lessonCount strings of every course, skipping empty ones; for example 3, empty
        // and 5 give 8, shown as 总8节. A non-numeric value makes parseInt throw
        // NumberFormatException.
        int totalLesson = 0;
        for (CourseListModel model : courseList) {
            for (String lesson : StreamWrapper.of(model.getCourses())
                    .map(CourseModel::getLessonCount).collect(StreamCollectors.toList())) {
                if (TextUtils.isEmpty(lesson)) continue;
                totalLesson += Integer.parseInt(lesson);
            }
        }
        totalLessonText.setText("总" + totalLesson + "节");
    }
}
