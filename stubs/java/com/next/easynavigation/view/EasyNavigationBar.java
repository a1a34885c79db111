// Stand-in for EasyNavigationBar (bottom tab bar library, not served): only what MainActivity calls.
package com.next.easynavigation.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A content container over a row of tabs (icon + title). Each tab shows its fragment (add/show/hide)
 * through the given FragmentManager. Child 1 is the tab row; its child i is tab i, so
 * {@code performClick()} on it selects that tab as a tap does.
 */
public class EasyNavigationBar extends LinearLayout {

    /** Told of every tab tap; returning true keeps the current tab. */
    public interface OnTabClickListener {
        boolean onTabClickEvent(View view, int position);
    }

    /** Fixed id of the content container, so restored fragments find it again. */
    private static final int CONTENT_ID = 0x00fe0001;
    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#1E88E5");

    private final FrameLayout content;
    private final LinearLayout tabRow;
    private String[] titles = new String[0];
    private int[] icons = new int[0];
    private int[] selectedIcons = new int[0];
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    private boolean lazy;
    private OnTabClickListener listener;
    private int current = -1;

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new FrameLayout(context);
        content.setId(CONTENT_ID);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        tabRow = new LinearLayout(context);
        tabRow.setBackgroundColor(Color.WHITE);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, dp(54)));
    }

    /** Tab titles. */
    public EasyNavigationBar titleItems(String[] titles) {
        this.titles = titles;
        return this;
    }

    /** Icons of the tabs not selected. */
    public EasyNavigationBar normalIconItems(int[] icons) {
        this.icons = icons;
        return this;
    }

    /** Icons of the selected tab. */
    public EasyNavigationBar selectIconItems(int[] selectedIcons) {
        this.selectedIcons = selectedIcons;
        return this;
    }

    /** One fragment per tab, in tab order. */
    public EasyNavigationBar fragmentList(List<Fragment> fragments) {
        this.fragments = fragments;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    /** true: a tab's fragment is added on its first selection; false: all are added on build. */
    public EasyNavigationBar lazyLoad(boolean lazy) {
        this.lazy = lazy;
        return this;
    }

    public EasyNavigationBar setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
        return this;
    }

    /** Builds the tabs and shows the first one (the listener is not told of it). */
    public void build() {
        tabRow.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            tabRow.addView(makeTab(i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            // fragments restored after a re-creation are replaced by the new ones
            Fragment old = fragmentManager.findFragmentByTag(tag(i));
            if (old != null) ft.remove(old);
            if (!lazy || i == 0) {
                ft.add(CONTENT_ID, fragments.get(i), tag(i));
                if (i != 0) ft.hide(fragments.get(i));
            }
        }
        ft.commitAllowingStateLoss();
        current = 0;
        refreshTabs();
    }

    private View makeTab(final int index) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        tab.addView(icon, new LayoutParams(dp(24), dp(24)));
        TextView title = new TextView(getContext());
        title.setText(titles[index]);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        tab.addView(title);
        tab.setOnClickListener(v -> select(v, index));
        return tab;
    }

    /** Selects a tab as a tap on it does. */
    public void selectTab(int index) {
        select(tabRow.getChildAt(index), index);
    }

    private void select(View tab, int index) {
        if (listener != null && listener.onTabClickEvent(tab, index)) return;
        if (index == current || index >= fragments.size()) return;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment target = fragments.get(index);
        if (current >= 0) ft.hide(fragments.get(current));
        if (target.isAdded()) ft.show(target);
        else ft.add(CONTENT_ID, target, tag(index));
        ft.commitAllowingStateLoss();
        current = index;
        refreshTabs();
    }

    private void refreshTabs() {
        for (int i = 0; i < tabRow.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) tabRow.getChildAt(i);
            boolean on = i == current;
            int[] set = on ? selectedIcons : icons;
            if (i < set.length) ((ImageView) tab.getChildAt(0)).setImageResource(set[i]);
            ((TextView) tab.getChildAt(1)).setTextColor(on ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setSelected(on);
        }
    }

    private static String tag(int i) {
        return "easy_nav_" + i;
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
