/*
 * Shows a course's introduction as a web page, loaded from a URL built from the course id passed
 * in the arguments. The progress bar stays visible until a page finishes loading, and links
 * followed inside the page open in the same view.
 */
package com.dalvalix.edu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dalvalix.edu.config.ApiUrls;

import com.dalvalix.edu.R;
import com.dalvalix.edu.model.CourseModel;

public class CourseIntroduceFragment extends BaseFragment {


    /**
     * Read from COURSE_ID in onCreate, before initViews builds the page URL from it.
     */
    private int courseId;
    private CourseModel course;
    private WebView webView;
    private ProgressBar progressBar;


    @Override
    protected void initViews() {
        webView = rootView.findViewById(R.id.webView);
        progressBar = rootView.findViewById(R.id.progressBar1);
        // JavaScript is on and text zoom is fixed at 100 percent, so the system font size setting
        // does not rescale the page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setTextZoom(100);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.loadUrl(ApiUrls.getCourseIntroduceUrl(courseId));
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseId = getArguments().getInt("COURSE_ID");
    }

    public static CourseIntroduceFragment newInstance(int courseId) {
        Bundle args = new Bundle();
        args.putInt("COURSE_ID", courseId);
        CourseIntroduceFragment fragment = new CourseIntroduceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps the last non-null course; a null argument leaves the stored course unchanged.
     */
    public void setCourse(CourseModel course) {
        if (course != null) {
            this.course = course;
        }
        if (this.course == null) return;

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_introduce;
    }

}
