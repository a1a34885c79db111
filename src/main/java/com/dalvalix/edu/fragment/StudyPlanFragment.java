/*
 * Builds the study plan tab: a welcome line, a daily warning banner, two progress bars for
 * categories 1 and 2, and a list of courses in study that does not scroll. afterViewCreated
 * requests progress and courses, and both event handlers call it again to reload. The refresh
 * event also clears the welcome line and fetches the name again. The welcome name is first read
 * from the user cache in initViews, then replaced and cached again by the user info reply. Each
 * progress reply sets a bar and its label, then adds a one-shot layout listener that moves the
 * label over the bar once widths are known.
 */
package com.dalvalix.edu.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvalix.edu.config.ApiUrls;

import com.dalvalix.edu.R;
import com.dalvalix.edu.adapter.CourseStudyingAdapter;
import com.dalvalix.edu.event.StudyPlanRefreshEvent;
import com.dalvalix.edu.event.TabLoadDataEvent;
import com.dalvalix.edu.model.CourseStudyingModel;
import com.dalvalix.edu.model.HeadModel;
import com.dalvalix.edu.model.UserInfoModel;
import com.dalvalix.edu.net.ResultCallback;
import com.dalvalix.edu.net.ApiClient;
import com.dalvalix.edu.net.ListCallback;
import com.dalvalix.edu.net.UserInfoCache;
import com.dalvalix.edu.util.DateUtils;
import com.dalvalix.edu.util.PrefsUtils;
import com.dalvalix.edu.util.ToastUtils;
import com.dalvalix.edu.util.CommonUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudyPlanFragment extends BaseFragment {
    private CourseStudyingAdapter courseAdapter;
    private TextView welcomeText;
    private ProgressBar progressBar1;
    private TextView progressLabel1;
    private ProgressBar progressBar2;
    private TextView progressLabel2;
    private RecyclerView recyclerView;
    private RelativeLayout warnLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_study_plan;
    }

    private void loadProgress() {
        Map<String, String> params = new HashMap<>(10);
        // Asks for categories 1 and 2, which are the only keys showProgress handles.
        params.put("categories", "1, 2");
        ApiClient.getForm(this, ApiUrls.PLAN_PROGRESS, params, new ResultCallback<Map>() {
            @Override
            public void onSuccess(String msg, Map map) {
                showProgress(map);
            }

            @Override
            public void onFailure(HeadModel headModel) {
                ToastUtils.show(headModel.getErrMsg());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void studyPlanRefreshEvent(StudyPlanRefreshEvent event) {
        afterViewCreated();
        welcomeText.setText("");
        loadUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tabLoadDataEvent(TabLoadDataEvent event) {
        // Only tab index 2 triggers a reload; events for other tabs are ignored.
        if (event.getTabIndex() == 2) {
            afterViewCreated();
        }
    }

    private void loadCourses() {
        ApiClient.getFormList(this, ApiUrls.STUDYING_COURSES, null, new ListCallback<CourseStudyingModel>() {
            @Override
            public void onSuccess(String msg, List<CourseStudyingModel> list) {
                // Replaces all course rows with the reply.
                courseAdapter.setItems(list);
            }

            @Override
            public void onFailure(HeadModel headModel) {
                ToastUtils.show(headModel.getErrMsg());
            }
        });
    }

    private void loadUserInfo() {
        ApiClient.getForm(this, ApiUrls.USER_INFO, null, new ResultCallback<UserInfoModel>() {
            @Override
            public void onSuccess(String msg, UserInfoModel userInfoModel) {
                if (userInfoModel != null) {
                    // Caches the reply so initViews can show the name next time without waiting
                    // for the network.
                    UserInfoCache.getInstance().save(userInfoModel);
                    welcomeText.setText(userInfoModel.getName() + "同学，再忙也不要忘了学习哟！请继续加油！");
                }
            }

            @Override
            public void onFailure(HeadModel headModel) {

            }
        });
    }

    @Override
    public void afterViewCreated() {
        loadProgress();
        loadCourses();
    }

    @Override
    protected void initViews() {
        warnLayout = rootView.findViewById(R.id.warn_layout);
        welcomeText = rootView.findViewById(R.id.welcome_text);
        progressLabel1 = rootView.findViewById(R.id.progress_label_1);
        progressBar1 = rootView.findViewById(R.id.progress_bar_1);
        progressLabel2 = rootView.findViewById(R.id.progress_label_2);
        progressBar2 = rootView.findViewById(R.id.progress_bar_2);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        headView.getLeftTextView().setVisibility(View.GONE);
        headView.getTitleTextView().setText(R.string.title_study_plan);
        UserInfoModel userInfo = UserInfoCache.getInstance().load();
        // Only a cached user with a non-empty name fills the line here; otherwise it stays as laid
        // out.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
            welcomeText.setText(userInfo.getName() + "同学，再忙也不要忘了学习哟！请继续加油！");
        }
        setupRecyclerView(recyclerView);
        courseAdapter = new CourseStudyingAdapter();
        recyclerView.setAdapter(courseAdapter);
        String warn = PrefsUtils.getStringOrEmpty("SP_STUDY_PLAN_WARN");
        // Today's date as text, compared with the date stored when the banner was last closed.
        String timeFormat = DateUtils.formatDate(new Date(), "yyyy.MM.dd");
        // The warning is shown at most once per day
        warnLayout.setVisibility(timeFormat.equals(warn) ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.warn_close_button).setOnClickListener(v -> {
            // Stores the date captured when the views were built, not the date at the moment of
            // the click.
            PrefsUtils.putString("SP_STUDY_PLAN_WARN", timeFormat);
            warnLayout.setVisibility(View.GONE);
        });
        rootView.findViewById(R.id.start_study_button).setOnClickListener(v -> {
            CommonUtil.openStudyPage(getActivity(), 1);
        });
    }

    private void showProgress(Map map) {
        // A key that is not a number, or a value that is not an Integer, throws and ends the loop.
        // Entries handled before it stay shown, and the exception is only printed.
        try {
            for (Object o : map.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                int categoryId = Integer.parseInt(entry.getKey().toString());
                Integer progress = (Integer) entry.getValue();
                if (1 == categoryId) {
                    progressLabel1.setText("已学" + progress + "%");
                    progressBar1.setProgress(progress);
                    // The label can only be placed after layout gives the bar and the label their
                    // widths, so the move waits for the next global layout.
                    progressBar1.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener1);
                }
                if (2 == categoryId) {
                    progressLabel2.setText("已学" + progress + "%");
                    progressBar2.setProgress(progress);
                    progressBar2.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener2);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Centers the label above the progress position, capped at 90%
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener1 = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Removed at once, so each registration moves the label only one time.
            progressBar1.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener1);
            // With progress 50, a bar width of 600 and a label width of 80, this gives 50*600/100
            // - 40 = 260. Progress 95 is capped to 90, giving 540 - 40 = 500.
            int leftForLabel = (int) (Math.min(progressBar1.getProgress(), 90) * progressBar1.getWidth() / 100.0F)
                    - progressLabel1.getWidth() / 2;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressLabel1.getLayoutParams();
            // A small progress can give a negative value: progress 2 on the same bar gives 12 - 40
            // = -28, so the margin is floored at 0.
            layoutParams.leftMargin = Math.max(0, leftForLabel);
            progressLabel1.setLayoutParams(layoutParams);
        }
    };

    /**
     * Works like layoutListener1, for the second bar and its label.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener2 = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            progressBar2.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener2);
            int leftForLabel = (int) (Math.min(progressBar2.getProgress(), 90) * progressBar2.getWidth() / 100.0F)
                    - progressLabel2.getWidth() / 2;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressLabel2.getLayoutParams();
            layoutParams.leftMargin = Math.max(0, leftForLabel);
            progressLabel2.setLayoutParams(layoutParams);
        }
    };

    protected void setupRecyclerView(RecyclerView recyclerView) {
        // Turns off vertical scrolling in the layout manager, so the list never scrolls its own
        // rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // With nested scrolling and focus turned off, the list takes no part in nested scrolling
        // and does not take focus.
        recyclerView.setNestedScrollingEnabled(false);
        // Declares that changes to the content do not alter the view's own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
    }
}
