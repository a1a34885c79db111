/*
 * Exercises the policy article detail screen opened with an ARTICLE id. The screen loads the
 * article page into a WebView and fills the title, date, category and source. It shows the
 * appendix block only for articles that have one and reloads on pull-down. Once storage permission
 * is granted it downloads the appendix, then opens it in PdfActivity. Tapping the shown path
 * copies it to the clipboard, and two buttons open a share sheet. The open helper builds the
 * activity and returns only once the title is non-empty, which is the sign that the article reply
 * has landed.
 */
package com.dalvalix.edu.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvalix.edu.R;
import com.dalvalix.edu.config.ApiUrls;
import com.dalvalix.edu.util.FileUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selrero.iphptp.TestEduApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PolicyFocusDetailActivityTest {

    /**
     * Every test starts through this helper, so assertions on article fields never race the
     * request that fills them.
     */
    private static PolicyFocusDetailActivity open(int id) {
        PolicyFocusDetailActivity activity = Robolectric.buildActivity(PolicyFocusDetailActivity.class,
                new Intent().putExtra("ARTICLE", id)).setup().get();
        TestEduApplication.await(() -> text(activity, R.id.resTvTitle).length() > 0);
        return activity;
    }

    private static String text(PolicyFocusDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void readArticlePageAndDetailsAndPullToReload() throws Exception {
        PolicyFocusDetailActivity activity = open(1);
        WebView webView = activity.findViewById(R.id.webView);
        String url = shadowOf(webView).getLastLoadedUrl();
        // Only the part up to ?time= is compared, so the test does not depend on the value
        // appended after it.
        assertTrue(url, url.startsWith(ApiUrls.articlePage(1) + "?time="));
        assertEquals("《医疗机构依法执业自查管理办法》解读", text(activity, R.id.resTvTitle));
        assertEquals("2024.03.18", text(activity, R.id.txtDate));
        assertEquals("国家政策", text(activity, R.id.txtCategory));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layAppendix).getVisibility());

        // the source shows 2 s after both the page and the article are there
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals("卫生健康委", text(activity, R.id.txtSrc));

        PullToRefreshScrollView scroll = activity.findViewById(R.id.scrollView);
        ((TextView) activity.findViewById(R.id.resTvTitle)).setText("");
        // The library keeps its refresh listener in a private field, so reflection fetches it and
        // the test calls the pull-down handler directly, as a user's pull would.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ScrollView>) field.get(scroll)).onPullDownToRefresh(scroll);
        TestEduApplication.await(() -> text(activity, R.id.resTvTitle).length() > 0);

        // Article 3 has no appendix, so its block stays hidden while article 1's is visible.
        assertEquals(View.GONE, open(3).findViewById(R.id.layAppendix).getVisibility());

        // a pull whose request fails ends too
        TestSession.offline();
        // Puts the view back to not refreshing before the second pull, so the wait below only ends
        // once the failed request's handling has settled the view.
        scroll.setRefreshing(false);
        ((PullToRefreshBase.OnRefreshListener2<ScrollView>) field.get(scroll)).onPullDownToRefresh(scroll);
        TestEduApplication.await(() -> !scroll.isRefreshing());
    }

    @Test
    public void appendixDownloadsThenOpensAndItsPathCopies() throws Exception {
        // With WRITE_EXTERNAL_STORAGE granted beforehand, the first click downloads straight away
        // instead of asking for permission.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PolicyFocusDetailActivity activity = open(1);
        TextView button = activity.findViewById(R.id.btnOpenFile);
        button.performClick();
        // The button changes its label once the download has finished, so that label change is
        // what the test waits for.
        TestEduApplication.await(() -> "打开文件".equals(button.getText().toString()));
        File file = new File(FileUtils.getAppDir(), "zicha_banfa.pdf");
        // Decoding as ISO-8859-1 maps each byte to one character, so the %PDF- file header can be
        // compared as text.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF-"));
        assertEquals("文件路径: " + file.getAbsolutePath(), text(activity, R.id.txtFilePath));

        activity.findViewById(R.id.txtFilePath).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(file.getAbsolutePath(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Once the file exists, the same button opens it in PdfActivity with the article title and
        // the local path instead of downloading again.
        button.performClick();
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("《医疗机构依法执业自查管理办法》解读", pdf.getStringExtra("TITLE"));
        assertEquals(file.getAbsolutePath(), pdf.getStringExtra("URL"));
    }

    @Test
    public void refusedStoragePermissionDownloadsNothing() {
        PolicyFocusDetailActivity activity = open(2);
        activity.findViewById(R.id.btnOpenFile).performClick();
        // Without the permission the click asks for it with request code 1. The test answers that
        // request with a denial directly.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("下载失败，请授予文件存储权限", ShadowToast.getTextOfLatestToast());
        // After the denial, article 2's appendix file is never written.
        assertFalse(new File(FileUtils.getAppDir(), "peixun_tongzhi.pdf").exists());
    }

    @Test
    public void shareButtonsOpenTheSheetAndWechatNeedsItsApp() {
        PolicyFocusDetailActivity activity = open(1);
        activity.findViewById(R.id.btnShare).performClick();
        // Each share press creates a new dialog, so the latest one is the sheet just opened.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.layShareWechat).performClick();
        // Choosing layShareWechat dismisses the sheet first. Because no such app is installed
        // under Robolectric, a toast reports that instead.
        assertFalse(sheet.isShowing());
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        // the share icon in the header opens it too; the header's back button only closes
        activity.findViewById(R.id.head_right).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // The header share icon builds a fresh dialog rather than reshowing the first one.
        assertTrue(again != sheet && again.isShowing());
        again.findViewById(R.id.layShareCircle).performClick();
        assertFalse(again.isShowing());
        activity.findViewById(R.id.head_left).performClick();
        // No new dialog appears after head_left; it only finishes the activity.
        assertTrue(ShadowDialog.getLatestDialog() == again && activity.isFinishing());
    }
}
