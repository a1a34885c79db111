/*
 * Shows a course's quiz questions, collects the chosen answers, submits them, and then switches
 * between answering mode and a score-review mode. loadQuestions fetches the questions for the
 * course id read in onCreate, caches them in questionList and gathers any saved per-question
 * scores into scoreList. When every question has a score, the adapter gets the scores and the
 * button reads try-again. submit either posts the answers and shows the returned scores, or, when
 * scores are already shown, clears them and every answer so the quiz can be taken again.
 * restoreData puts the cached lists back on the adapter without a request.
 */
package com.dalvalix.edu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.stream.core.StreamWrapper;
import com.dalvalix.edu.config.ApiUrls;

import com.alibaba.fastjson.JSON;
import com.dalvalix.edu.R;
import com.dalvalix.edu.activity.CourseDetailActivity;
import com.dalvalix.edu.adapter.CourseQuestionAdapter;
import com.dalvalix.edu.model.CourseQuestionModel;
import com.dalvalix.edu.model.HeadModel;
import com.dalvalix.edu.model.QuestionScoreModel;
import com.dalvalix.edu.net.ApiClient;
import com.dalvalix.edu.net.ListCallback;
import com.dalvalix.edu.util.CommonUtil;
import com.dalvalix.edu.util.DisplayUtils;
import com.dalvalix.edu.util.LoadingDialogHelper;
import com.dalvalix.edu.util.Logger;
import com.dalvalix.edu.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseQuestionFragment extends BaseFragment {

    private int courseId;

    private RecyclerView recyclerView;

    private TextView submitButton;

    private CourseQuestionAdapter questionAdapter;

    /**
     * Questions from the last successful load, never null after one; a non-empty list lets
     * loadQuestions skip the request.
     */
    private List<CourseQuestionModel> questionList;

    /**
     * Saved scores from a load or scores returned by a submit, null after a reset; its size is
     * compared with questionList to decide whether review mode applies.
     */
    private List<QuestionScoreModel> scoreList;

    private View emptyView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment needs an arguments bundle; Bundle.getInt gives 0 when COURSE_ID is absent.
        courseId = getArguments().getInt("COURSE_ID");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.course_question_fragment;
    }

    @Override
    protected void initViews() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        submitButton = rootView.findViewById(R.id.submitButton);
        emptyView = rootView.findViewById(R.id.layoutEmpty);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        questionAdapter = new CourseQuestionAdapter();
        recyclerView.setAdapter(questionAdapter);

        // Kept hidden until a load reports no questions.
        emptyView.setVisibility(View.GONE);
        loadQuestions();
        submitButton.setOnClickListener(view -> submit());
    }

    private void submit() {
        // A non-empty score list on the adapter means results are on screen, so this tap acts as
        // try-again: the scores and every chosen answer are cleared, the label goes back to
        // submit, and nothing is sent.
        if (questionAdapter.getQuestionScores() != null && questionAdapter.getQuestionScores().size() > 0) {
            scoreList = null;
            questionAdapter.setQuestionScores(null);
            StreamWrapper.of(questionAdapter.getItems()).forEach(m -> {
                m.getAnswerList().clear();
            });
            submitButton.setText(R.string.submit);
            return;
        }

        // Builds one questionId/answer map per question that has options; questions with no
        // options are skipped. The first such question without an answer stops with a toast, so
        // nothing is posted unless all are answered. Example: three questions where the second has
        // no options give two entries.
        List<Map<String, Object>> params = new ArrayList<>();
        for (CourseQuestionModel item : questionAdapter.getItems()) {
            List<String> options = item.getOptions();
            if (options == null || options.size() == 0) {
                continue;
            }
            if (item.getAnswerList() == null || item.getAnswerList().size() == 0) {
                ToastUtils.show("您未完成全部选项，无法提交");
                return;
            }
            Map<String, Object> questionAnswer = new HashMap<>(10);
            questionAnswer.put("questionId", item.getId());
            questionAnswer.put("answer", item.getAnswerList());
            params.add(questionAnswer);
        }
        Logger.logError("params: " + JSON.toJSONString(params));

        LoadingDialogHelper.showLoading(getActivity());
        ApiClient.postJsonList(this, ApiUrls.SUBMIT_ANSWERS, params, new ListCallback<QuestionScoreModel>() {
            @Override
            public void onSuccess(String msg, List<QuestionScoreModel> qlist) {
                // The returned scores enter review mode, and scoreList keeps them so restoreData
                // can show them again.
                submitButton.setText(R.string.try_again);
                scoreList = qlist;
                questionAdapter.setQuestionScores(scoreList);
            }

            @Override
            public void onFailure(HeadModel header) {
                ToastUtils.show(header.getErrMsg());
            }
        });
    }

    private void loadQuestions() {
        // Cached questions are reused together with any answers held on their models; a null or
        // empty cache leads to a fetch.
        if (questionList != null && questionList.size() > 0) {
            questionAdapter.setItems(questionList);
            return;
        }
        Map<String, String> params = new HashMap<>(10);
        params.put("courseId", "" + courseId);
        ApiClient.getFormList(this, ApiUrls.COURSE_QUESTIONS, params, new ListCallback<CourseQuestionModel>() {
            @Override
            public void onSuccess(String msg, List<CourseQuestionModel> qlist) {
                // Rebuilt on every load from the saved score of each question that has one.
                scoreList = new ArrayList<>();
                if (qlist != null && qlist.size() > 0) {
                    rootView.findViewById(R.id.layoutQuestions).setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    for (CourseQuestionModel item : qlist) {
                        // Type 3 questions get a fixed two-option list, so they render and submit
                        // like other option questions.
                        if (item.getType() == 3) {
                            item.setOptions(Arrays.asList("正确", "错误"));
                        }
                        if (item.getQuestionScore() != null) {
                            scoreList.add(item.getQuestionScore());
                            // A saved score also restores that question's chosen answers from the
                            // score's answer field.
                            item.setAnswerList(item.getQuestionScore().getAnswer());
                        }
                    }
                } else {
                    rootView.findViewById(R.id.layoutQuestions).setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    // The cast requires the empty view's parent to be a RelativeLayout.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
                    // The height is screen height minus the y value from getContentLocation() minus
                    // getStatusBarHeight(), e.g. 1920 - 600 - 120 = 1200. The host activity must be
                    // CourseDetailActivity.
                    layoutParams.height = CommonUtil.getScreenHeight()
                            - ((CourseDetailActivity) getActivity()).getContentLocation()[1]
                            - DisplayUtils.getStatusBarHeight();
                    emptyView.setLayoutParams(layoutParams);
                }

                // A reply without a list counts as an empty one.
                questionList = qlist != null ? qlist : new ArrayList<>();
                questionAdapter.setItems(questionList);
                // Review mode only when the counts match: 4 questions with 4 saved scores switch
                // to try-again, while 4 with 3 stay in answering mode. An empty load also matches,
                // 0 equals 0.
                if (scoreList.size() == questionList.size()) {
                    submitButton.setText(R.string.try_again);
                    questionAdapter.setQuestionScores(scoreList);
                }
            }

            @Override
            public void onFailure(HeadModel header) {
                ToastUtils.show(header.getErrMsg());
            }
        });
    }

    /**
     * 恢复已缓存的题目和得分
     */
    public void restoreData() {
        // Works only from memory, so before the first successful load it changes nothing.
        if (questionList != null) {
            questionAdapter.setItems(questionList);
        }
        // As after a load, only a score for every question switches to try-again mode; a load
        // with no or some saved scores leaves them off screen.
        if (scoreList != null && scoreList.size() > 0 && questionList != null && scoreList.size() == questionList.size()) {
            submitButton.setText(R.string.try_again);
            questionAdapter.setQuestionScores(scoreList);
        }
    }
}
