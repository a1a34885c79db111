/*
 * Shows a PDF named by the intent extras "URL" (path) and "TITLE", with a page counter, a
 * tap-toggled control bar and a horizontal strip of thumbnails. PDFView renders the pages, loading
 * from a URI when the path starts with "http" and from a local file otherwise. A separate
 * PdfiumCore document is opened on the same path as a local file to feed the thumbnail adapter.
 * Page changes in the viewer update the selected thumbnail and the counter, and a thumbnail click
 * jumps the viewer. onDestroy closes the Pdfium document, clears the shared preview cache and
 * recycles the viewer.
 */
package com.dalvalix.edu.activity;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.dalvalix.edu.R;
import com.dalvalix.edu.adapter.PdfThumbnailAdapter;
import com.dalvalix.edu.util.StatusBarUtil;
import com.dalvalix.edu.util.ToastUtils;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.sylalio.pdfui.preview.PreviewManager;

import java.io.File;

public class PdfActivity extends BaseActivity {

    private PDFView pdfView;
    private RecyclerView thumbnailRv;
    private PdfThumbnailAdapter thumbnailAdapter;
    private View controlLayout;
    /**
     * Starts false, which matches the control bar being hidden in initViews.
     */
    private boolean isShowControls;
    private int pageIndex = 0;
    private String title;
    private String path;
    private TextView pageTv;

    private PdfDocument pdfDocument;
    private PdfiumCore pdfiumCore;

    /**
     * Always opens the path as a local file. If that throws, the stack trace is printed and no
     * thumbnail adapter is set, and the page label is not filled in here.
     */
    private void setupThumbnails(){
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        thumbnailRv.setLayoutManager(manager);

        try {
            ParcelFileDescriptor pfd = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
            pdfiumCore = new PdfiumCore(this);
            pdfDocument = pdfiumCore.newDocument(pfd);
            int count = pdfiumCore.getPageCount(pdfDocument);
            thumbnailAdapter = new PdfThumbnailAdapter(this,pdfiumCore,pdfDocument,title,count);
            // A thumbnail click only moves the viewer; the viewer's page-change callback then
            // updates the selection and the counter.
            thumbnailAdapter.setOnItemClickListener( position ->
                pdfView.jumpTo(position)
            );
            thumbnailRv.setAdapter(thumbnailAdapter);

            // The counter starts from the adapter's selected index plus one, because pages are
            // zero-based.
            pageTv.setText((thumbnailAdapter.getSelectedPosition()+1) + "/" + count);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setup(PdfActivity.this);
        StatusBarUtil.setColor(PdfActivity.this, ContextCompat.getColor(this,R.color.color_green_logo), 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf;
    }

    @Override
    protected void initViews() {
        title = this.getIntent().getStringExtra("TITLE");
        path = this.getIntent().getStringExtra("URL");

        pageTv = findViewById(R.id.ap_tv_page);
        pdfView = findViewById(R.id.ap_pdfview);
        controlLayout = findViewById(R.id.ap_rl_controls);
        thumbnailRv = findViewById(R.id.amc_list);

        PDFView.Configurator configurator;
        // Any path starting with "http", including "https", goes through fromUri; everything else
        // is treated as a file path.
        if(path.startsWith("http")){
            configurator  = pdfView.fromUri(Uri.parse(path));
        } else {
            configurator = pdfView.fromFile(new File(path));
        }
        configurator.defaultPage(pageIndex)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        // page is zero-based and the label one-based, so page 0 of 12 reads
                        // "1/12".
                        thumbnailAdapter.setSelectedPosition(page);
                        pageTv.setText((page + 1) + "/" + pageCount);
                    }
                })
                .swipeHorizontal(true)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(10)
                .onTap((event) -> {
                    // a tap toggles the control bar
                    isShowControls = !isShowControls;
                    controlLayout.setVisibility(isShowControls ? View.VISIBLE : View.GONE);
                    // Returning true marks the tap as handled by this listener.
                    return true;
                })
                .onPageError(new OnPageErrorListener() {
                    @Override
                    public void onPageError(int page, Throwable t) {
                        ToastUtils.show("加载失败");
                    }
                })
                .pageFitPolicy(FitPolicy.BOTH)
                .load();

        // Hidden at start so the view matches isShowControls being false.
        controlLayout.setVisibility(View.GONE);

        // Runs after the viewer starts loading and after pageTv is bound, because it writes the
        // initial counter into pageTv.
        setupThumbnails();

        findViewById(R.id.ap_iv_back).setOnClickListener( view ->
                finish()
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The document is closed only when both objects were created, that is, only when
        // setupThumbnails succeeded.
        if(pdfiumCore != null && pdfDocument != null){
            pdfiumCore.closeDocument(pdfDocument);
            pdfiumCore = null;
        }
        // Clears the cache held by the PreviewManager singleton when this screen is destroyed.
        PreviewManager.getInstance().getCache().clear();
        if(pdfView != null)
            pdfView.recycle();
    }
}
