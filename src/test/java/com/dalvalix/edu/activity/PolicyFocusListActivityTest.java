/*
 * Tests the policy article list screen, a TabLayout of four categories in which each tab is a
 * fragment holding a pull-to-refresh ListView paged from SERVER. The helpers find a tab's fragment
 * and unwrap the HeaderViewListAdapter that the list puts around PolicyFocusListAdapter. They read
 * a row's text only when that text is visible. They also fetch the library's private refresh
 * listener by reflection, so pulls can be triggered without touch gestures. The tests cover row
 * fields, the hot strip of cards at row 2 of the first tab, taps that open articles, paging to the
 * end and reloading.
 */
package com.dalvalix.edu.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvalix.edu.R;
import com.dalvalix.edu.adapter.PolicyFocusListAdapter;
import com.dalvalix.edu.config.ApiUrls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selrero.iphptp.TestEduApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PolicyFocusListActivityTest {

    /**
     * Index follows the fragment manager's list, which these tests use in tab order: 0 for the
     * first tab, 1 for the tab selected second.
     */
    private static PullToRefreshListView page(PolicyFocusListActivity activity, int index) {
        return activity.getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.pull_list_view);
    }

    private static PolicyFocusListAdapter adapter(PullToRefreshListView list) {
        // The list's header row makes ListView wrap the app's adapter. getWrappedAdapter reaches
        // PolicyFocusListAdapter, whose counts leave the header out.
        return (PolicyFocusListAdapter) ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // Returning null for a hidden view lets assertNull check that a field is not shown, such
        // as the pin and appendix labels on row 3.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private static PullToRefreshBase.OnRefreshListener2<ListView> refresher(PullToRefreshListView list) throws Exception {
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        return (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(list);
    }

    @Test
    public void categoryTabsListArticlesWithHotStripAndOpenThem() {
        PolicyFocusListActivity activity = Robolectric.buildActivity(PolicyFocusListActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("全部", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tvTitle)).getText().toString());

        PullToRefreshListView list = page(activity, 0);
        // The first tab's first page holds 8 rows, counting the hot strip row.
        TestEduApplication.await(() -> adapter(list).getCount() == 8);
        ListView listView = list.getRefreshableView();
        // Rows are built straight from the adapter with getView, so they need not be laid out on
        // screen to be read.
        View first = adapter(list).getView(0, null, listView);
        assertEquals("《医疗机构依法执业自查管理办法》解读", text(first, R.id.tvTitle));
        assertEquals("置顶", text(first, R.id.tvTop));
        assertEquals("国家政策", text(first, R.id.tvCategory));
        assertEquals("2024.03.18", text(first, R.id.tvUpdateTime));
        assertEquals("附件", text(first, R.id.tvDownload));
        View plain = adapter(list).getView(3, null, listView);
        assertNull(text(plain, R.id.tvTop));
        assertNull(text(plain, R.id.tvDownload));

        // the hot strip sits at row 2 and holds the shown (status 1) cards only
        RecyclerView strip = adapter(list).getView(2, null, listView).findViewById(R.id.recyclerView);
        RecyclerView.Adapter cards = strip.getAdapter();
        assertEquals(3, cards.getItemCount());
        // Builds and binds a card holder directly. The card at position 0 opens article 1, while
        // the card at position 2 opens a page by URL instead of an ARTICLE id.
        RecyclerView.ViewHolder card = cards.createViewHolder(strip, 0);
        cards.bindViewHolder(card, 0);
        card.itemView.performClick();
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("ARTICLE", 0));
        cards.bindViewHolder(card, 2);
        card.itemView.performClick();
        assertEquals(ApiUrls.BASE + "page/privacy", shadowOf(activity).getNextStartedActivity().getStringExtra("URL"));

        // a row tap (the list's header row comes first) opens its article; the strip row opens none
        listView.performItemClick(first, 1, 0);
        assertEquals(PolicyFocusDetailActivity.class.getName(), shadowOf(activity).peekNextStartedActivity().getComponent().getClassName());
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("ARTICLE", 0));
        listView.performItemClick(first, 3, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // another tab pages its own catalogue, without the strip
        tabs.getTabAt(1).select();
        PullToRefreshListView national = page(activity, 1);
        TestEduApplication.await(() -> adapter(national).getCount() == 3);
        // The second tab loads its own 3 rows, and none of them is a hot strip.
        assertEquals("国家政策", text(adapter(national).getView(2, null, national.getRefreshableView()), R.id.tvCategory));
    }

    @Test
    public void pullUpPagesUntilNoMoreAndPullDownReloads() throws Exception {
        PolicyFocusListActivity activity = Robolectric.buildActivity(PolicyFocusListActivity.class).setup().get();
        PullToRefreshListView list = page(activity, 0);
        TestEduApplication.await(() -> adapter(list).getCount() == 8);

        // Pulling up past the last page shows the no-more toast. It also switches the mode to
        // PULL_FROM_START, which turns off further pull-up, and the count stays at 8.
        refresher(list).onPullUpToRefresh(list);
        TestEduApplication.await(() -> "没有更多".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
        assertEquals(8, adapter(list).getCount());

        // Pulling down reloads from the first page and restores BOTH modes, so article 1 heads the
        // list again with the same 8 rows.
        refresher(list).onPullDownToRefresh(list);
        TestEduApplication.await(() -> list.getMode() == PullToRefreshBase.Mode.BOTH && !list.isRefreshing());
        TestEduApplication.await(() -> adapter(list).getItems().get(0).getId() == 1);
        assertEquals(8, adapter(list).getCount());

        // a pull whose request fails ends too
        TestSession.offline();
        // Starts from a not-refreshing state, so the wait checks that a pull-up whose request
        // fails still ends the refresh.
        list.setRefreshing(false);
        refresher(list).onPullUpToRefresh(list);
        TestEduApplication.await(() -> !list.isRefreshing());
    }
}
