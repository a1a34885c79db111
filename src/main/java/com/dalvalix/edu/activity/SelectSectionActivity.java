/*
 * Two-level department picker. The left list holds departments; choosing one marks it current and
 * fills the right list with its sub-list of sections. Choosing a section posts its name in a
 * SelectSectionEvent and closes the screen. When the departments load, the first one is selected
 * automatically, so the section list shows something without a tap.
 */
package com.dalvalix.edu.activity;

import com.dalvalix.edu.config.ApiUrls;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvalix.edu.R;
import com.dalvalix.edu.adapter.DepartmentAdapter;
import com.dalvalix.edu.adapter.SectionAdapter;
import com.dalvalix.edu.event.SelectSectionEvent;
import com.dalvalix.edu.model.DepartmentModel;
import com.dalvalix.edu.model.HeadModel;
import com.dalvalix.edu.net.ApiClient;
import com.dalvalix.edu.net.ListCallback;
import com.dalvalix.edu.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectSectionActivity extends BaseActivity {

    private PullToRefreshListView departmentList;
    private PullToRefreshListView sectionList;
    private DepartmentAdapter departmentAdapter;
    private SectionAdapter sectionAdapter;
    /**
     * Holds the last list returned by the server; onSuccess sets it.
     */
    private List<DepartmentModel> departments;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_section;
    }

    @Override
    protected void initViews() {
        departmentList = findViewById(R.id.departmentList);
        sectionList = findViewById(R.id.sectionList);
        headView.getTitleTextView().setText(R.string.text_select_section);
        departmentList.setMode(PullToRefreshBase.Mode.DISABLED);
        sectionList.setMode(PullToRefreshBase.Mode.DISABLED);
        departmentAdapter = new DepartmentAdapter(this);
        departmentList.setAdapter(departmentAdapter);
        sectionAdapter = new SectionAdapter(this);
        sectionList.setAdapter(sectionAdapter);
        departmentList.setOnItemClickListener((parent, view, position, id) -> {
            // The click position is reduced by one to get the adapter index, the same offset used
            // for the section list.
            position -= 1;
            departmentAdapter.setCurrentIndex(position);
            // Replaces the section list with the tapped department's sub-list. The highlight is
            // handled through setCurrentIndex.
            sectionAdapter.setItems(departmentAdapter.getItems().get(position).getSubList());
        });
        sectionList.setOnItemClickListener((parent, view, position, id) -> {
            position -= 1;
            // Only the section's name is sent, not the model.
            EventBus.getDefault().post(new SelectSectionEvent(sectionAdapter.getItems().get(position).getName()));
            finish();
        });
        loadDepartments();
    }

    private void loadDepartments() {
        ApiClient.getFormList(SelectSectionActivity.this, ApiUrls.DEPARTMENTS,
                null, new ListCallback<DepartmentModel>() {
                    @Override
                    public void onSuccess(String msg, List<DepartmentModel> list) {
                        departments = list;
                        departmentAdapter.setItems(departments);
                        // For a null or empty result the department adapter still receives it, but
                        // no department is selected and the section list keeps its previous items.
                        if (departments != null && departments.size() > 0) {
                            departmentAdapter.setCurrentIndex(0);
                            sectionAdapter.setItems(departments.get(0).getSubList());
                        }
                    }

                    @Override
                    public void onFailure(HeadModel head) {
                        ToastUtils.show(head.getErrMsg());
                    }
                });
    }

}
