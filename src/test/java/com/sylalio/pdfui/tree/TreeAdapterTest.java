/*
 * Exercises TreeAdapter on a two-chapter outline whose first chapter has two sections. Rows are
 * created and bound by hand. The arrow toggles a chapter's children in and out of visibleNodes,
 * and a tap on a row reports its node to the listener.
 */
package com.sylalio.pdfui.tree;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class TreeAdapterTest {

    /**
     * A leaf gets a null subset rather than an empty list; the arrow visibility check below relies
     * on that shape.
     */
    private static TreeNodeData node(int level, String name, int page, TreeNodeData... children) {
        TreeNodeData node = new TreeNodeData();
        node.setTreeLevel(level);
        node.setName(name);
        node.setPageNum(page);
        node.setSubset(children.length == 0 ? null : Arrays.asList(children));
        return node;
    }

    @Test
    public void arrowExpandsAndCollapsesRowTapReportsNode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TreeNodeData chapter = node(1, "第一章", 1, node(2, "第一节", 1), node(2, "第二节", 2));
        TreeAdapter adapter = new TreeAdapter(activity, new ArrayList<>(Arrays.asList(chapter, node(1, "第二章", 3))));
        List<TreeNodeData> clicked = new ArrayList<>();
        // Every node reported by a row tap is collected, in order.
        adapter.setOnItemClickListener(clicked::add);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Only the two chapters are visible at first; the sections stay hidden until their chapter
        // is expanded.
        assertEquals(2, adapter.getItemCount());

        // The holder is created and bound directly, because the RecyclerView is never attached or
        // laid out. View type 0 is the only one used.
        TreeAdapter.TreeItemViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        assertEquals("第一章", ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1", ((TextView) row.itemView.findViewById(R.id.tv_pagenum)).getText().toString());
        // Expanding the chapter inserts its sections right after it: chapter, first section,
        // second section, second chapter. That makes 4 rows, with the second section at index 2.
        row.itemView.findViewById(R.id.iv_arrow).performClick();
        assertEquals(4, adapter.getItemCount());
        assertEquals("第二节", adapter.visibleNodes.get(2).getName());

        TreeAdapter.TreeItemViewHolder child = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(child, 1);
        // A leaf's arrow is INVISIBLE rather than GONE, so its row keeps the arrow's space.
        assertEquals(View.INVISIBLE, child.itemView.findViewById(R.id.iv_arrow).getVisibility());
        child.itemView.performClick();
        // assertSame checks that the tap reports the very node object, not a copy.
        assertSame(chapter.getSubset().get(0), clicked.get(0));

        // The first holder is bound again to the chapter, now expanded, and a second arrow click
        // collapses it back to 2 rows.
        adapter.bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.iv_arrow).performClick();
        assertEquals(2, adapter.getItemCount());
    }
}
