/*
 * Robolectric tests of the course list screen, opened with the category and catalogue extras that
 * it reads from its intent. Each test logs a session in, waits for the expandable list of
 * catalogues and courses to fill, then reads the lesson total text. The filter helper drives the
 * filter dialog and a tap on the category column triggers a reload; each reload is awaited through
 * the total text.
 */
package com.dalvalix.edu.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvalix.edu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.selrero.iphptp.TestEduApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseListActivityTest {

    /** The list screen with the extras CommonUtil.openCatalogue gives it. */
    static CourseListActivity open(int category, int catalogueId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseListActivity.class)
                .putExtra("CourseCatalogueType", category).putExtra("CourseCatalogueId", catalogueId);
        // setup runs create, start and resume, so views can be looked up as soon as this returns.
        return Robolectric.buildActivity(CourseListActivity.class, intent).setup().get();
    }

    private static void filter(CourseListActivity activity, int which) {
        activity.findViewById(R.id.filter_text).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // No row view is passed; the position is also used as the id, so which picks the dialog
        // option by index.
        dialog.getListView().performItemClick(null, which, which);
    }

    @Test
    public void catalogueCoursesExpandedWithLessonTotalAndTapOpensDetail() {
        TestSession.login("13922220006", "测试己");
        CourseListActivity activity = open(1, 2);
        ExpandableListView list = activity.findViewById(R.id.course_expand_list);
        TextView total = activity.findViewById(R.id.total_lesson_text);
        // category 1: catalogues 1 (courses 1, 2) and 2 (courses 3, 4), 13 lessons
        await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
        assertEquals("总13节", total.getText().toString());

        // flat position 4: group 1 (catalogue 2), its first course
        list.performItemClick(null, 4, 4);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Flat positions count each group header, then its children: header 0, courses 1 and 2 at
        // positions 1 and 2, the header of catalogue 2 at 3, so position 4 is course 3.
        assertEquals(3, detail.getIntExtra("COURSE_ID", 0));
    }

    @Test
    public void filterAndCategoryReloadWithStudyStatus() {
        // course 1 finished, course 3 begun
        TestSession.login("13922220006", "测试己", 101, 102, 103, 104, 301);
        // Catalogue id 0 opens category 1 without choosing a catalogue; the total still matches
        // the 13 lessons of the first test.
        CourseListActivity activity = open(1, 0);
        ExpandableListView list = activity.findViewById(R.id.course_expand_list);
        TextView total = activity.findViewById(R.id.total_lesson_text);
        await(() -> "总13节".equals(total.getText().toString()));

        filter(activity, 1);
        await(() -> "总3节".equals(total.getText().toString()));
        assertEquals("学习中", ((TextView) activity.findViewById(R.id.filter_text)).getText().toString());
        // Only one course in the first group survives the studying filter, and it holds 3 lessons.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        filter(activity, 2);
        await(() -> "总4节".equals(total.getText().toString()));
        assertEquals("医疗核心制度解读", ((com.dalvalix.edu.model.CourseModel) list.getExpandableListAdapter().getChild(0, 0)).getTitle());

        // the category column (one header row before the items): public courses, filter back to all
        ListView categories = activity.findViewById(android.R.id.list);
        // Because of the header row, position 3 is the third category item.
        categories.performItemClick(null, 3, 3);
        await(() -> "总4节".equals(total.getText().toString()) && list.getExpandableListAdapter().getGroupCount() == 1
                && list.getExpandableListAdapter().getChildrenCount(0) == 2);
        assertEquals("全部课程", ((TextView) activity.findViewById(R.id.filter_text)).getText().toString());
    }
}
