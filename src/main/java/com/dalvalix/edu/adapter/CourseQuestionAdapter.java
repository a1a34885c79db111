/*
 * Shows quiz questions, each with a numbered title and one option row per choice, inflated into
 * the holder's container on every bind. The user's picks are read from each question's
 * getAnswerList, and option taps edit that list and force a full rebind. Once setQuestionScores
 * supplies a non-empty score list, taps are ignored, and questions with a usable score entry show
 * right or wrong marks and, where a pick was wrong or incomplete, the correct answer. Types 1, 2
 * and 3 are the single-choice, multiple-choice and true/false kinds named by the labels added to
 * titles.
 */
package com.dalvalix.edu.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.global.app.api.LetterIndexUtil;

import com.dalvalix.edu.R;
import com.dalvalix.edu.model.CourseQuestionModel;
import com.dalvalix.edu.model.QuestionScoreModel;

import java.util.List;

/**
 * 课程题目列表适配器
 *
 */
public class CourseQuestionAdapter extends BaseRecyclerViewAdapter<CourseQuestionModel, CourseQuestionAdapter.ViewHolder> {

    /**
     * 做题成绩数据
     */
    private List<QuestionScoreModel> questionScores;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Any exception during binding is printed and swallowed, so a bad item leaves its row
        // partly bound instead of crashing the list.
        try {
            CourseQuestionModel item = getItems().get(position);

            // Numbering starts at 1 from the adapter position, e.g. position 0 shows 1.
            holder.serialNumTextView.setText((position + 1) + ".");

            StringBuilder builder = new StringBuilder();
            builder.append(item.getTitle());
            //如果结尾没问号，就添加问号
            if (!item.getTitle().endsWith("?") && !item.getTitle().endsWith("？")) {
                // A title already ending in an ASCII ? or a full-width ？ is left alone. For
                // example, a type-2 title "1+1=" becomes "1+1=? (多选)".
                builder.append("?");
            }
            if (item.getType() == 2) {
                builder.append(" (多选)");
            }
            if (item.getType() == 3) {
                builder.append(" (判断)");
            }
            if (item.getType() == 1) {
                builder.append(" (单选)");
            }
            holder.titleTextView.setText(builder.toString());//标题

            bindOptions(holder, item);//绑定选项
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置做题成绩数据
     */
    public void setQuestionScores(List<QuestionScoreModel> questionScores) {
        this.questionScores = questionScores;
        notifyDataSetChanged();
    }

    /**
     * 获取做题成绩数据
     */
    public List<QuestionScoreModel> getQuestionScores() {
        return questionScores;
    }

    /**
     * 查找题目的成绩数据
     */
    private QuestionScoreModel findQuestionScore(int questionId) {
        // This returns null both when no scores are set and when none matches the id. If ids
        // repeat, the first match wins.
        if (questionScores == null || questionScores.size() == 0) {
            return null;
        }

        for (QuestionScoreModel item : questionScores) {
            if (item.getQuestionId() == questionId) {
                return item;
            }
        }

        return null;
    }

    /**
     * 绑定选项
     */
    private void bindOptions(ViewHolder holder, CourseQuestionModel item) {
        // The container is cleared on every bind because a recycled holder still holds the option
        // rows of the question it showed before. The correct-answer line is hidden for the same
        // reason and is shown again only by the result logic below.
        holder.containerView.removeAllViews();
        holder.correctAnswerTextView.setVisibility(View.GONE);

        if (item.getOptions() == null || item.getOptions().size() == 0) {
            return;
        }

        // Marks are drawn from this list, and the tap handler below edits this same list object
        // before rebinding.
        List<String> localAnswers = item.getAnswerList();
        QuestionScoreModel questionScore = findQuestionScore(item.getId());

        for (int i = 0; i < item.getOptions().size(); i++) {
            View view = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.item_course_question_option, null);
            holder.containerView.addView(view);

            RelativeLayout answerOptionView = view.findViewById(R.id.answerOptionView);
            ImageView markImageView = view.findViewById(R.id.markImageView);
            TextView optionTextView = view.findViewById(R.id.optionTextView);
            ImageView resultImageView = view.findViewById(R.id.resultImageView);

            String optionIndex;

            //判断题
            if (item.getType() == 3) {
                // True/false options are labeled by position, Y for the first and N for every
                // later one; the other types use the index converted by LetterIndexUtil.
                if (i == 0) {
                    optionIndex = "Y";
                } else {
                    optionIndex = "N";
                }
            } else {
                optionIndex = LetterIndexUtil.indexToLetter(i);
            }
            // The label is also the token compared against the pick list and the question's
            // answer, so both must use the same letters or Y/N.
            optionTextView.setText(optionIndex + "." + item.getOptions().get(i));

            answerOptionView.setBackgroundResource(R.drawable.bg_option);

            if (item.getType() == 2) {//多选
                if (localAnswers.contains(optionIndex)) {
                    markImageView.setBackgroundResource(R.drawable.ic_mark_selected);
                    answerOptionView.setBackgroundResource(R.drawable.bg_option_selected);
                } else {
                    markImageView.setBackgroundResource(R.drawable.ic_mark_unselected);
                }
            } else {//单选和判断
                if (localAnswers.contains(optionIndex)) {
                    markImageView.setBackgroundResource(R.drawable.ic_radiobox_checked);
                    answerOptionView.setBackgroundResource(R.drawable.bg_option_selected);
                } else {
                    markImageView.setBackgroundResource(R.drawable.ic_radiobox_unchecked);
                }
            }

            //绑定结果
            if (questionScore != null && questionScore.getAnswer() != null && questionScore.getAnswer().size() != 0 && localAnswers.size() != 0) {
                //单选、判断
                if (item.getType() == 1 || item.getType() == 3) {
                    // Only the picked option gets a mark: ic_correct if it is in the question's
                    // answer, otherwise ic_error plus a line naming the correct answer.
                    if (localAnswers.contains(optionIndex)) {
                        resultImageView.setVisibility(View.VISIBLE);
                        if (item.getAnswer().contains(optionIndex)) {
                            resultImageView.setBackgroundResource(R.drawable.ic_correct);
                        } else {
                            resultImageView.setBackgroundResource(R.drawable.ic_error); //错误

                            // Only the first entry of the correct answer is shown.
                            String correctIndex = item.getAnswer().get(0);

                            if (item.getType() == 3) {//判断
                                holder.correctAnswerTextView.setVisibility(View.VISIBLE);
                                String str = "<font color='#FF3B3B'>正确答案为：</font>";
                                str += correctIndex + ".";
                                // Y reads as 正确 and anything else as 错误, e.g. a correct answer N
                                // gives the line 正确答案为：N.错误.
                                str += correctIndex.equals("Y") ? "正确" : "错误";
                                holder.correctAnswerTextView.setText(Html.fromHtml(str));
                            }

                            if (item.getType() == 1) {//单选
                                // The letter is mapped back to an option index, and the line
                                // appears only if that index falls inside the options list. An
                                // unmatched letter therefore shows the error mark with no answer
                                // line.
                                int correctPosition = LetterIndexUtil.letterToIndex(correctIndex);
                                if (correctPosition >= 0 && correctPosition < item.getOptions().size()) {
                                    holder.correctAnswerTextView.setVisibility(View.VISIBLE);
                                    String str = "<font color='#FF3B3B'>正确答案为：</font>";
                                    str += correctIndex + ".";
                                    str += item.getOptions().get(correctPosition);
                                    holder.correctAnswerTextView.setText(Html.fromHtml(str));
                                }
                            }
                        }
                    } else {
                        resultImageView.setVisibility(View.GONE);
                    }
                }

                if (item.getType() == 2) {//多选
                    if (localAnswers.contains(optionIndex)) {
                        resultImageView.setVisibility(View.VISIBLE);
                        // A correct pick can still bring up the answer line. With answer [A, C]
                        // and picks [A], A is marked correct, and since the sizes 2 and 1 differ,
                        // the full answer A,C is shown.
                        if (item.getAnswer().contains(optionIndex)) {
                            resultImageView.setBackgroundResource(R.drawable.ic_correct);
                            //手动选择的结果跟正确答案数量不一样，意味着有漏选（漏选也要标识）
                            if (item.getAnswer().size() != localAnswers.size()) {
                                holder.correctAnswerTextView.setVisibility(View.VISIBLE);
                                holder.correctAnswerTextView.setText(Html.fromHtml(buildCorrectAnswerHtml(item.getAnswer())));
                            }
                        } else {
                            // Any wrong pick also shows the full answer line; another option's
                            // pass may set the same text again.
                            resultImageView.setBackgroundResource(R.drawable.ic_error); //错误
                            holder.correctAnswerTextView.setVisibility(View.VISIBLE);
                            holder.correctAnswerTextView.setText(Html.fromHtml(buildCorrectAnswerHtml(item.getAnswer())));
                        }
                    } else {
                        resultImageView.setVisibility(View.GONE);
                    }
                }
            } else {
                // This branch runs when there are no scores, when the question has no score entry
                // or that entry's answer is empty, or when nothing was picked; no result icon
                // shows.
                resultImageView.setVisibility(View.GONE);
            }

            // A non-empty score list locks the question, so taps after results arrive change
            // nothing.
            view.setOnClickListener(v -> {
                if (questionScores != null && questionScores.size() > 0) {
                    return;
                }

                if (item.getType() != 2) {//单选、判断
                    // Single choice and true/false keep at most one pick. Because the list is
                    // cleared first, tapping an already picked option adds it back instead of
                    // removing it, while multiple choice toggles.
                    localAnswers.clear();//先清理之前的所有选项
                }

                if (localAnswers.contains(optionIndex)) {
                    localAnswers.remove(optionIndex);
                } else {
                    localAnswers.add(optionIndex);
                }

                // This is a full rebind, so this question's option rows are rebuilt from the
                // updated picks.
                notifyDataSetChanged(); //更新界面
            });
        }
    }

    /**
     * 构建正确答案HTML
     */
    private String buildCorrectAnswerHtml(List<String> answer) {
        StringBuilder builder = new StringBuilder();

        builder.append("<font color='#FF3B3B'>正确答案为：</font>");

        for (String item : answer) {
            builder.append(item);
            builder.append(",");
        }
        // This drops the trailing comma, e.g. [A, C] gives A,C after the red label.
        builder.deleteCharAt(builder.toString().length() - 1);

        return builder.toString();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.item_course_question;
    }

    /**
     * 题目的ViewHolder
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * 标题
         */
        TextView titleTextView;

        /**
         * 序号
         */
        TextView serialNumTextView;

        /**
         * 选项的容器
         */
        LinearLayout containerView;

        /**
         * 正确答案
         */
        TextView correctAnswerTextView;

        public ViewHolder(View itemView) {
            super(itemView);

            serialNumTextView = itemView.findViewById(R.id.serialNumTextView);
            titleTextView = itemView.findViewById(R.id.titleTextView);
            containerView = itemView.findViewById(R.id.containerView);
            correctAnswerTextView = itemView.findViewById(R.id.correctAnswerTextView);
        }
    }
}
