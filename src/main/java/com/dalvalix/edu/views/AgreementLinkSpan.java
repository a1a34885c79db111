/*
 * Makes a span of text a clickable link that opens WebViewActivity with a title and
 * ApiUrls.USER_AGREEMENT passed in the TITLE and URL extras, and draws the span green with no
 * underline or shadow.
 */
package com.dalvalix.edu.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dalvalix.edu.config.ApiUrls;

import com.dalvalix.edu.R;
import com.dalvalix.edu.activity.WebViewActivity;

public class AgreementLinkSpan extends ClickableSpan {

    private Context context;
    /**
     * A value of 0 picks the access-plan title; any other value picks the register title.
     */
    private int type;

    public AgreementLinkSpan(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public void onClick(View widget) {
        // Tints the whole widget that holds the span, not just the link text, once the link is
        // tapped.
        widget.setBackgroundColor(context.getResources().getColor(R.color.yellow_light));
        Intent intent = new Intent(widget.getContext(), WebViewActivity.class);
        if (type == 0) {
            intent.putExtra("TITLE", widget.getContext().getString(R.string.txt_btn_access_plan));
            intent.putExtra("URL", ApiUrls.USER_AGREEMENT);
        } else {
            intent.putExtra("TITLE", widget.getContext().getString(R.string.btn_register));
            intent.putExtra("URL", ApiUrls.USER_AGREEMENT);
        }
        widget.getContext().startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(context.getResources().getColor(R.color.green));
        ds.setUnderlineText(false); // 去掉下划线
        ds.clearShadowLayer(); // 去掉阴影
    }
}
