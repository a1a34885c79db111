/*
 * Shows one policy article whose id arrives as the "ARTICLE" intent extra. A WebView renders the
 * article page while an API request fills the native views (title, date, category, source,
 * appendix). Both async paths end in scheduleSourceDisplay, which shows the source only once the
 * page has finished and the article is present, so whichever finishes second triggers it.
 * Pull-down refresh repeats the API request. The appendix button goes through a storage permission
 * check to openPdf, which opens a cached copy or downloads it first; the download callbacks drive
 * the button label and filePath.
 */
package com.dalvalix.edu.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import common.stream.core.StreamCollectors;
import common.stream.core.StreamWrapper;

import com.easefun.polyvsdk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dalvalix.edu.config.ApiUrls;
import com.dalvalix.edu.config.AppData;
import com.dalvalix.edu.model.ArticleModel;
import com.dalvalix.edu.model.HeadModel;
import com.dalvalix.edu.model.PolicyCategoryModel;
import com.dalvalix.edu.net.ApiClient;
import com.dalvalix.edu.net.DownloadManager;
import com.dalvalix.edu.net.ProgressCallback;
import com.dalvalix.edu.net.ResultCallback;
import com.dalvalix.edu.util.CommonUtil;
import com.dalvalix.edu.util.DateUtils;
import com.dalvalix.edu.util.FileUtils;
import com.dalvalix.edu.util.Logger;
import com.dalvalix.edu.util.ToastUtils;
import com.dalvalix.edu.views.BottomDialog;
import com.selrero.iphptp.wxapi.WxShareUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PolicyFocusDetailActivity extends BaseActivity {

    private PullToRefreshScrollView refreshScrollView;
    private TextView titleView, dateView, categoryView, sourceView, filePathView, openFileButton;
    private View appendixLayout;
    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Defaults to 0 when the extra is missing; it is used both for the page URL and for the detail
     * request.
     */
    private int articleId;
    /**
     * Null until the first successful detail request; showShareDialog, scheduleSourceDisplay and
     * openPdf all return early while it is null.
     */
    private ArticleModel article;
    /**
     * Set in onPageFinished and never reset, so after the first page load every later bindArticle,
     * such as after a refresh, goes straight on to post the source display.
     */
    private boolean pageLoaded;
    /**
     * Absolute path of the local appendix copy, taken from the download cache in bindArticle or
     * from a finished download; the path view copies it only when non-empty.
     */
    private String filePath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_policy_focus_detail;
    }

    @Override
    protected void initViews() {
        articleId = getIntent().getIntExtra("ARTICLE", 0);
        refreshScrollView = findViewById(R.id.scrollView);
        titleView = findViewById(R.id.resTvTitle);
        dateView = findViewById(R.id.txtDate);
        categoryView = findViewById(R.id.txtCategory);
        sourceView = findViewById(R.id.txtSrc);
        filePathView = findViewById(R.id.txtFilePath);
        openFileButton = findViewById(R.id.btnOpenFile);
        appendixLayout = findViewById(R.id.layAppendix);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);

        headView.getTitleTextView().setText("详情");
        headView.getRightTextView().setVisibility(View.VISIBLE);
        headView.getRightTextView().setText("");
        headView.getRightTextView().setCompoundDrawablesWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(this, R.drawable.ic_share), null);

        webView.getSettings().setJavaScriptEnabled(true);   //启用JS脚本
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The millisecond timestamp makes each load a distinct URL, which together with
        // LOAD_NO_CACHE keeps an old copy of the page from being shown.
        webView.loadUrl(ApiUrls.articlePage(articleId) + "?time=" + System.currentTimeMillis());
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The spinner is hidden 300 ms after the page finishes rather than at once.
                progressBar.postDelayed(() -> progressBar.setVisibility(View.GONE), 300);

                // If the article request has not returned yet, scheduleSourceDisplay returns here
                // and bindArticle calls it again later.
                pageLoaded = true;
                scheduleSourceDisplay();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true cancels the WebView's own handling, so this explicit loadUrl is
                // what opens the link inside the same view.
                webView.loadUrl(url);//使用当前 WebView 处理跳转
                return true;//true表示此事件在此处被处理，不需要再广播
            }
        });

        // Only pulling from the start is enabled, so a refresh always comes through
        // onPullDownToRefresh and re-runs loadArticle.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadArticle();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

        openFileButton.setOnClickListener(v -> checkStoragePermission());

        filePathView.setOnClickListener(v -> {
            // No path means nothing has been cached or downloaded yet, so the click does nothing.
            if (TextUtils.isEmpty(filePath)) return;
            CommonUtil.copyToClipboard("pdfPath", filePath, "路径复制成功");
        });
        findViewById(R.id.btnShare).setOnClickListener(v -> showShareDialog());

        // Runs at the same time as the page load started above; either may finish first.
        loadArticle();
    }

    /**
     * Copies the fetched article into the views; it runs after every successful request, including
     * refreshes, so each field is overwritten each time.
     */
    @SuppressLint("WrongConstant")
    private void bindArticle() {
        titleView.setText(article.getTitle());

        try {
            // The update time is parsed with the full timestamp pattern and shown in the dotted
            // day pattern; if parsing throws, the date view keeps its previous text.
            Date date = DateUtils.parseDate(article.getUpdateTime(), "yyyy-MM-dd HH:mm:ss");
            dateView.setText(DateUtils.formatDate(date, "yyyy.MM.dd"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 获取分类
        List<String> catNames = StreamWrapper.of(AppData.getPolicyCategories())
                .filter(pc -> pc.getId() == article.getCatalogue())
                .map(PolicyCategoryModel::getName)
                .collect(StreamCollectors.toList());
        // The category is found by matching the article's catalogue id against the cached category
        // list; with no match the view keeps its old text, and with several matches the first
        // wins.
        if (catNames.size() > 0) {
            categoryView.setText(catNames.get(0));
        }

        String fileUrl = ApiUrls.getFullUrl(article.getAppendix());
        // The cache is keyed by the full appendix URL; a hit switches the button to the open label
        // and fills filePath, otherwise the button keeps its layout text.
        if (DownloadManager.getInstance().hasCachedFile(fileUrl)) {
            openFileButton.setText("打开文件");
            filePath = DownloadManager.getInstance().getCachedFile(fileUrl).getAbsolutePath();
            filePathView.setText("文件路径: " + filePath);
        }

        // An empty appendix hides the whole appendix section, so the open/download button cannot
        // be reached.
        if (TextUtils.isEmpty(article.getAppendix())) {
            appendixLayout.setVisibility(View.GONE);
        } else {
            appendixLayout.setVisibility(View.VISIBLE);
        }

        // Second trigger point for the source display, covering the case where the page finished
        // before the article arrived.
        scheduleSourceDisplay();
    }

    private void loadArticle() {
        Map<String, String> params = new HashMap<>(10);
        params.put("id", "" + articleId);

        ApiClient.request(this, ApiUrls.ARTICLE_DETAIL, params, new ResultCallback<ArticleModel>() {
            @Override
            public void onSuccess(String msg, ArticleModel model) {
                // The refresh indicator is closed on both outcomes so the pull view does not stay
                // spinning.
                refreshScrollView.onRefreshComplete();
                article = model;
                bindArticle();
            }

            @Override
            public void onFailure(HeadModel head) {
                refreshScrollView.onRefreshComplete();
                ToastUtils.show(head.getErrMsg());
            }
        });
    }

    /**
     * 显示分享窗口
     */
    public void showShareDialog() {
        super.onLeftClick();
        // Sharing needs the article title, so no dialog is shown before the article has loaded.
        if (article == null) return;
        final String url = ApiUrls.articleShare(articleId);
        final String title = article.getTitle();
        final String content = getResources().getString(R.string.app_name) + "-学习互国家最新相关政策，参与互联网-医疗人才培训，做更懂“互联网+”的医疗人。";
        final BottomDialog dialog = new BottomDialog(this);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_share_list, null);
        dialog.setContentView(layout);
        dialog.show();

        // 点击事件
        dialog.findViewById(R.id.layShareWechat).setOnClickListener(v -> {
            dialog.dismiss();
            // Both share targets pass the same url, title and content and differ only in the last
            // argument.
            WxShareUtil.shareWebPage(this, url,
                    title, content,
                    0);
        });

        // 点击事件
        dialog.findViewById(R.id.layShareCircle).setOnClickListener(v -> {
            dialog.dismiss();
            WxShareUtil.shareWebPage(this, url,
                    title, content,
                    1);
        });
    }

    /**
     * 定时显示来源
     */
    private void scheduleSourceDisplay() {
        if (!pageLoaded) return;
        if (null == article) return;
        // Each call posts its own delayed update 2 seconds out, so a refresh after the page loaded
        // posts another one.
        sourceView.postDelayed(() -> sourceView.setText("" + article.getSource()), 2000);
    }

    /**
     * 检查存储权限
     */
    private void checkStoragePermission() {
        int REQUEST_EXTERNAL_STORAGE = 1;
        // Runtime permission requests exist only from Android M (API 23); on older versions
        // openPdf runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(PolicyFocusDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The answer comes back in onRequestPermissionsResult under request code 1.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
            } else {
                openPdf();
            }
        } else {
            openPdf();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1 matches REQUEST_EXTERNAL_STORAGE above; only the first result is checked because only
        // one permission was requested.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //用户同意使用write
                openPdf();
            } else {
                ToastUtils.show("下载失败，请授予文件存储权限");
            }
        }
    }

    /**
     * 打开PDF文件
     */
    public void openPdf() {
        if (null == article) return;

        String fileUrl = ApiUrls.getFullUrl(article.getAppendix());
        // A cached copy opens in PdfActivity with its absolute path as the "URL" extra; otherwise
        // the file is downloaded, and the user must tap again to open it because onSuccess only
        // updates the views.
        if (DownloadManager.getInstance().hasCachedFile(fileUrl)) {
            Intent intent = new Intent(this, PdfActivity.class);
            intent.putExtra("TITLE", article.getTitle());
            intent.putExtra("URL", DownloadManager.getInstance().getCachedFile(fileUrl).getAbsolutePath());
            startActivity(intent);
        } else {
            downloadPdf(fileUrl);
        }
    }

    private void downloadPdf(String fileUrl) {
        String dir = FileUtils.getAppDir().getAbsolutePath();
        DownloadManager.getInstance().downloadFile(this, fileUrl, dir, new ProgressCallback() {
            @Override
            public void onSuccess(String filePath) {
                Logger.logError("onFinish: " + filePath);
                // The callback parameter shadows the field, so the qualified name is needed to
                // store the path in the activity.
                PolicyFocusDetailActivity.this.filePath = filePath;

                openFileButton.setEnabled(true);
                filePathView.setText("文件路径: " + PolicyFocusDetailActivity.this.filePath);
                openFileButton.setText("打开文件");
                ToastUtils.show("文件存储路径:" + filePath);
            }

            @Override
            public void onError(String error) {
                Logger.logError("onError: " + error);
                ToastUtils.show(error);

                openFileButton.setEnabled(true);
                openFileButton.setText("点击重新下载");
            }

            @Override
            public void onStart() {
                Logger.logError("onStart");

                filePathView.setText("");
                // The button stays disabled while downloading, so a second tap cannot start
                // another download; onSuccess and onError both enable it again.
                openFileButton.setEnabled(false);
                openFileButton.setText("下载中...");
            }

            @Override
            public void onProgress(float progress) {
                Logger.logError("downloadProgress: " + progress);
                // Progress is treated as a fraction: 0.456 × 100 = 45.6, and the int cast
                // truncates it to "45%".
                openFileButton.setText("下载进度: " + (int) (progress * 100) + "%");
            }
        });
    }


    @Override
    public void onRightClick() {
        // The right header button (the share icon) opens the share dialog.
        showShareDialog();
    }
}
