/*
 * Lists the lessons of one course inside CourseDetailActivity and lets a tap start a lesson's
 * video. onCreate reads the course id and creates the adapter, and initViews attaches the adapter
 * and requests the lesson list. The reply either fills the list or shows an empty view sized to
 * the rest of the screen. The activity can ask getCurrentLesson for the selected lesson, which
 * defaults to the first one.
 */
package com.dalvalix.edu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.dalvalix.edu.config.ApiUrls;

import com.dalvalix.edu.R;
import com.dalvalix.edu.activity.CourseDetailActivity;
import com.dalvalix.edu.adapter.CourseDirectoryAdapter;
import com.dalvalix.edu.model.HeadModel;
import com.dalvalix.edu.model.LessonModel;
import com.dalvalix.edu.net.ApiClient;
import com.dalvalix.edu.net.ListCallback;
import com.dalvalix.edu.util.CommonUtil;
import com.dalvalix.edu.util.DisplayUtils;
import com.dalvalix.edu.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseDirectoryFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private View emptyView;
    private int courseId;
    /**
     * Created in onCreate so it already exists when initViews attaches it and sets the click
     * listener.
     */
    private CourseDirectoryAdapter adapter;

    private void loadLessons() {
        Map<String, String> params = new HashMap<>(10);
        params.put("courseId", courseId + "");
        ApiClient.getFormList(this, ApiUrls.LESSON_LIST, params, new ListCallback<LessonModel>() {
            @Override
            public void onSuccess(String msg, List<LessonModel> lessonModels) {
                // The reply goes to the adapter before the empty check, so an empty reply also
                // replaces the items shown before.
                adapter.setItems(lessonModels);
                if (lessonModels == null || lessonModels.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
                    // Height is the screen height minus the content's on-screen y and the status
                    // bar, for example 1920 − 700 − 60 = 1160 px. This needs CourseDetailActivity
                    // as the host and the empty view inside a LinearLayout.
                    layoutParams.height = CommonUtil.getScreenHeight() - ((CourseDetailActivity) getActivity()).getContentLocation()[1] - DisplayUtils.getStatusBarHeight();
                    emptyView.setLayoutParams(layoutParams);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HeadModel headModel) {
                ToastUtils.show(headModel.getErrMsg());
            }
        });
    }

    @Override
    protected void initViews() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptyView = rootView.findViewById(R.id.emptyView1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Stays hidden until the first reply decides between the list and the empty view.
        emptyView.setVisibility(View.GONE);
        // Tapping the already selected lesson does nothing. Any other tap asks the activity to
        // play that lesson's video URL with the arguments 0, true and false.
        adapter.setOnItemClickListener(position -> {
            if (adapter.getSelectedPosition() == position) return;
            ((CourseDetailActivity) getActivity()).playVideo(adapter.getItems().get(position).getVideoUrl(), 0, true, false);
        });
        loadLessons();
    }

    /**
     * Returns null while the list is empty. If nothing is selected yet it selects position 0 as a
     * side effect, so later calls and the adapter agree on the first lesson.
     */
    public LessonModel getCurrentLesson() {
        if (adapter.getItemCount() == 0) return null;
        if (adapter.getSelectedPosition() == -1) {
            adapter.setSelectedPosition(0);
        }
        return adapter.getItems().get(adapter.getSelectedPosition());
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseId = getArguments().getInt("COURSE_ID");
        adapter = new CourseDirectoryAdapter();
    }

    /**
     * Puts the course id under the COURSE_ID key that onCreate reads.
     */
    public static CourseDirectoryFragment newInstance(int courseId) {
        Bundle args = new Bundle();
        args.putInt("COURSE_ID", courseId);
        CourseDirectoryFragment fragment = new CourseDirectoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_directory;
    }

}
