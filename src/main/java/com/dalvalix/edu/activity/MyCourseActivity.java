/*
 * Loads the user's course progress from the server and shows it against a fixed goal of 20
 * lessons: a finished count, a remaining count, a colored "done/20" label, a progress bar and the
 * last studied course. initViews binds the views and the list, then requests the data, and
 * updateProgress runs only from the success callback. A failed request shows the server's error
 * message and leaves the views unchanged.
 */
package com.dalvalix.edu.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvalix.edu.R;
import com.dalvalix.edu.adapter.MyCourseAdapter;
import com.dalvalix.edu.config.ApiUrls;
import com.dalvalix.edu.model.HeadModel;
import com.dalvalix.edu.model.MyCourseModel;
import com.dalvalix.edu.net.ApiClient;
import com.dalvalix.edu.net.ResultCallback;
import com.dalvalix.edu.util.ToastUtils;

import java.util.Arrays;

public class MyCourseActivity extends BaseActivity {

    private RecyclerView courseRv;
    private MyCourseAdapter adapter;

    private TextView finishedTv, unStudiedTv, percentageTv;
    private ProgressBar progressBar;

    /**
     * Stays null until the first successful response, and updateProgress reads it.
     */
    private MyCourseModel data;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_course;
    }

    private void updateProgress(){
        // The count is capped at 20, so the remaining count never goes below zero. For example, 25
        // finished shows 20 and 0; 7 finished shows 7 and 13.
        int finished = data.getFinishLessonCount() >= 20 ? 20 : data.getFinishLessonCount();
        finishedTv.setText(finished+"");
        unStudiedTv.setText((20 - finished) + "");
        percentageTv.setText(Html.fromHtml("<font color='#1DC9A5'>已完成" + finished + "</font>/20"));
        // The product is cast to float before dividing; for 7 finished, 700 / 20 gives 35 percent.
        progressBar.setProgress((int)((float) (finished*100) / 20));
        // The single last studied course is wrapped in a one-element list for the adapter.
        adapter.setItems(Arrays.asList(data.getLastStudyCourse()));
    }

    private void loadCourseData(){
        ApiClient.postJson(this, ApiUrls.MY_COURSE, null, new ResultCallback<MyCourseModel>() {
            @Override
            public void onSuccess(String resultCode, MyCourseModel resultData) {
                MyCourseActivity.this.data = resultData;
                updateProgress();
            }

            @Override
            public void onFailure(HeadModel headModel) {
                ToastUtils.show(headModel.getErrMsg());
            }
        });
    }

    @Override
    protected void initViews() {
        finishedTv = findViewById(R.id.amc_tv_finished_count);
        unStudiedTv = findViewById(R.id.amc_tv_unstudy_count);
        percentageTv = findViewById(R.id.amc_tv_progress_percent);
        progressBar = findViewById(R.id.amc_progressbar);
        courseRv = findViewById(R.id.amc_list);

        headView.getTitleTextView().setText(R.string.my_classroom);

        setupCourseList(courseRv);
        adapter = new MyCourseAdapter();
        courseRv.setAdapter(adapter);

        loadCourseData();
    }

    /**
     * Turns off the list's own vertical scrolling and nested scrolling, so all rows are laid out
     * in full instead of scrolling inside the list. The method is protected, so a subclass can
     * override the setup.
     */
    protected void setupCourseList(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override public boolean canScrollVertically() { return false; }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
    }
}
