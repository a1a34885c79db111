// Stand-in for AndroidPdfViewer's DefaultScrollHandle (not served): a label at the view's right
// edge showing the current page number.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * This stub only shows the page number. AndroidPdfViewer's handle is a layout that can also be
 * dragged to scroll the document.
 */
public class DefaultScrollHandle extends TextView {

    public DefaultScrollHandle(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
        setPadding(20, 10, 20, 10);
    }

    /** Adds the handle to the viewer. */
    public void setupLayout(RelativeLayout viewer) {
        if (getParent() != null) return;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        viewer.addView(this, params);
    }

    /** pageNum is 1-based. */
    public void setPageNum(int pageNum) {
        setText(String.valueOf(pageNum));
    }
}
