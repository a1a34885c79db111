/*
 * Tests the quiz fragment of course 1 inside CourseDetailActivity. openQuiz builds the course
 * screen, takes the third fragment's question list and submit button, waits for the three
 * questions and then selects the quiz page. Helpers find option views by question and option
 * index, read the answers recorded in the adapter, and report whether result marks and
 * correct-answer text are shown. The tall screen set by the Config qualifier keeps all three
 * questions laid out as RecyclerView children, which every getChildAt here relies on.
 */
package com.dalvalix.edu.fragment;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvalix.edu.R;
import com.dalvalix.edu.activity.CourseDetailActivity;
import com.dalvalix.edu.activity.TestSession;
import com.dalvalix.edu.adapter.CourseQuestionAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.selrero.iphptp.TestEduApplication.SERVER;
import static com.selrero.iphptp.TestEduApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Course 1: question 101 single choice (B), 102 multiple choice (ABD), 103 true/false (Y). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CourseQuestionFragmentTest {
    /**
     * Both fields are set by openQuiz, so every helper needs openQuiz to have run first.
     */
    private RecyclerView questions;
    private TextView submit;

    private void openQuiz() {
        CourseDetailActivity activity = TestSession.openCourse(1);
        View quiz = activity.getSupportFragmentManager().getFragments().get(2).getView();
        questions = quiz.findViewById(R.id.recyclerView);
        submit = quiz.findViewById(R.id.submitButton);
        // Waits for all three question rows before switching to the quiz page, as the existing
        // comment notes.
        await(() -> questions.getChildCount() == 3);
        // the quiz tab, chosen once its questions are in
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View option(int question, int option) {
        // Option indexes follow the children of containerView in display order, so option 0 is A
        // or, for true/false, Y.
        return ((ViewGroup) questions.getChildAt(question).findViewById(R.id.containerView)).getChildAt(option);
    }

    private void tap(int question, int option) {
        option(question, option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String picked(int question) {
        return ((CourseQuestionAdapter) questions.getAdapter()).getItems().get(question).getAnswerList().toString();
    }

    private int result(int question, int option) {
        return option(question, option).findViewById(R.id.resultImageView).getVisibility();
    }

    private String correctAnswer(int question) {
        TextView text = questions.getChildAt(question).findViewById(R.id.correctAnswerTextView);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    @Test
    public void answeringRulesSubmitResultsAndTryAgain() {
        TestSession.login("13922220008", "测试辛");
        openQuiz();
        assertEquals("提交", submit.getText().toString());
        tap(0, 0);
        tap(0, 1);
        // Single choice: the second tap replaces the first, leaving only B.
        assertEquals("[B]", picked(0));
        tap(1, 0);
        tap(1, 2);
        tap(1, 3);
        tap(1, 0);
        // Multiple choice: taps toggle, so A tapped twice is dropped and C and D remain.
        assertEquals("[C, D]", picked(1));
        assertEquals("Y.正确", ((TextView) option(2, 0).findViewById(R.id.optionTextView)).getText().toString());

        submit.performClick();
        assertEquals("您未完成全部选项，无法提交", ShadowToast.getTextOfLatestToast());
        // A refused submit sends nothing, so the user's answers in SERVER stay empty.
        assertTrue(SERVER.user("13922220008").getJSONObject("answers").isEmpty());

        tap(2, 1);
        tap(2, 0);
        // True/false behaves like single choice: the last tap, Y at option 0, wins.
        assertEquals("[Y]", picked(2));
        submit.performClick();
        // A successful submit turns the button into the try-again label, so the test waits on that
        // label.
        await(() -> "再做一次".equals(submit.getText().toString()));
        assertEquals(3, SERVER.user("13922220008").getJSONObject("answers").size());
        // Question 1 picked B, which is correct, so only the picked option shows a mark and no
        // correct answer is shown. Question 2 picked C and D against A, B and D, so its correct
        // answer is shown.
        assertEquals(View.VISIBLE, result(0, 1));
        assertEquals(View.GONE, result(0, 0));
        assertEquals(null, correctAnswer(0));
        assertEquals("正确答案为：A,B,D", correctAnswer(1));
        // Once results are shown, taps no longer change the choice: question 1 keeps [B].
        tap(0, 2);
        assertEquals("[B]", picked(0));

        // Pressing the button in its try-again state clears every answer and result mark and
        // restores the submit label.
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("提交", submit.getText().toString());
        assertEquals("[][][]", picked(0) + picked(1) + picked(2));
        assertEquals(View.GONE, result(0, 1));
    }

    @Test
    public void savedAnswersRestoreTheResultsOnReload() {
        TestSession.login("13922220009", "测试壬");
        JSONObject answers = SERVER.user("13922220009").getJSONObject("answers");
        // Answers are stored keyed by question id. split("") turns "ABD" into the list A, B, D.
        for (Object[] a : new Object[][]{{101, "A"}, {102, "ABD"}, {103, "N"}}) {
            answers.put(a[0].toString(), new JSONObject().fluentPut("id", a[0]).fluentPut("questionId", a[0])
                    .fluentPut("answer", Arrays.asList(a[1].toString().split(""))));
        }
        openQuiz();
        await(() -> "再做一次".equals(submit.getText().toString()));
        assertEquals("[A]", picked(0));
        assertEquals(View.VISIBLE, result(0, 0));
        // Question 1 was answered A against B, so its correct answer shows. Question 2 matches A,
        // B, D, so none is shown. Question 3 was answered N against Y.
        assertTrue(correctAnswer(0).startsWith("正确答案为：B."));
        assertEquals(null, correctAnswer(1));
        assertEquals("正确答案为：Y.正确", correctAnswer(2));
        assertEquals("rows keep the list's width", questions.getWidth(), questions.getChildAt(0).getWidth());
    }
}
