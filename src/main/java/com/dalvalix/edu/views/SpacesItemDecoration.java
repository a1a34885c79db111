/*
 * Puts spacing pixels on the left, right and bottom of every RecyclerView item, and on the top
 * only for the item at position 0, so the gap between neighbouring items is spacing rather than
 * double.
 */
package com.dalvalix.edu.views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacesItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 设置水平方向和垂直方向的偏移量
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;

        // 添加第一个item的额外顶部偏移量
        if (parent.getChildPosition(view) == 0) {
            outRect.top = spacing;
        }
    }
}
