/*
 * Checks the study-rank screen for a user whose studied lessons all belong to course 5. The header
 * shows the name, the total study time in hours and minutes, a TOP rank and a percent line. The
 * list shows five ranked users followed by a footer row. Rank and percent depend on the other
 * users in SERVER, so only their shape is matched with regular expressions. The test also checks
 * that rebinding a recycled holder resets the rank colour, and that back finishes the screen.
 */
package com.dalvalix.edu.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalvalix.edu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.selrero.iphptp.TestEduApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StudyRankActivityTest {

    private static String text(StudyRankActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rankPercentTimeAndTheRankingList() {
        // course 5: 18 + 22 + 20 + 16 = 76 minutes
        TestSession.login("13922220011", "测试子", 501, 502, 503, 504);
        StudyRankActivity activity = Robolectric.buildActivity(StudyRankActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rankList);
        // Header and list come from separate replies, so the test waits for both: the name, and
        // six children, which are five ranks plus the footer.
        await(() -> "测试子".equals(text(activity, R.id.nameText)) && list.getChildCount() == 6);
        // 76 minutes split into 76 / 60 = 1 hour and 76 % 60 = 16 minutes.
        assertEquals("1小时16分钟", text(activity, R.id.studyTimeText));
        assertTrue(text(activity, R.id.rankText).matches("TOP\\d+"));
        assertTrue(text(activity, R.id.percentText).matches("超过了\\d+%的学员"));
        // five ranked users, then the footer
        for (int i = 0; i < 5; i++) {
            assertEquals("" + (i + 1), ((TextView) list.getChildAt(i).findViewById(R.id.tvRank)).getText().toString());
            // Each time reads as optional hours followed by minutes, so a time under an hour shows
            // minutes only.
            assertTrue(((TextView) list.getChildAt(i).findViewById(R.id.tvTime)).getText().toString().matches("(\\d+小时)?\\d+分"));
        }
        // The footer row has no tvUsername, so its lookup returns null.
        assertEquals(null, list.getChildAt(5).findViewById(R.id.tvUsername));
        // the first row's holder, reused for the fourth rank, takes the plain colour back
        RecyclerView.ViewHolder first = list.getChildViewHolder(list.getChildAt(0));
        // Rebinding row 0's holder at position 3 mimics recycling a top-rank holder for a plain
        // rank. Its colour must then equal the real fourth row's.
        list.getAdapter().onBindViewHolder(first, 3);
        assertEquals(((TextView) list.getChildAt(3).findViewById(R.id.tvRank)).getCurrentTextColor(),
                ((TextView) first.itemView.findViewById(R.id.tvRank)).getCurrentTextColor());

        activity.findViewById(R.id.backButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
