/*
 * Drives the PDF viewer screen on a two-page file. The test fetches a PDF from the API base into
 * the cache directory and opens PdfActivity with a title and that local path. It then checks the
 * page counter and that a tap on the page shows and then hides the controls overlay. It also
 * checks that tapping a thumbnail jumps to that page and that back finishes the screen. The tap
 * helper sends a real touch pair rather than performClick, then advances the main looper so posted
 * work runs before the next assertion.
 */
package com.dalvalix.edu.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalvalix.edu.R;
import com.dalvalix.edu.config.ApiUrls;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PdfActivityTest {

    /**
     * Sends ACTION_DOWN then ACTION_UP at (50, 50) only 50 ms apart, so gesture detection sees a
     * short tap rather than a long press. Idling for a second then lets any delayed handling of
     * that tap run before visibility is checked.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @Test
    public void pageCounterThumbnailsJumpTapTogglesControlsBackCloses() throws Exception {
        // The PDF is copied to a local file so the URL extra holds a path on disk.
        // REPLACE_EXISTING lets a rerun overwrite a file left in the cache.
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "appendix.pdf");
        try (InputStream in = new URL(ApiUrls.getFullUrl("zicha_banfa.pdf")).openStream()) {
            Files.copy(in, pdf.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        PdfActivity activity = Robolectric.buildActivity(PdfActivity.class,
                new Intent().putExtra("TITLE", "附件").putExtra("URL", pdf.getAbsolutePath())).setup().get();
        // Runs the work the viewer posts to the main thread while loading, so the counter is set
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView counter = activity.findViewById(R.id.ap_tv_page);
        assertEquals("1/2", counter.getText().toString());
        View controls = activity.findViewById(R.id.ap_rl_controls);
        assertEquals(View.GONE, controls.getVisibility());

        PDFView page = activity.findViewById(R.id.ap_pdfview);
        tap(page);
        assertEquals(View.VISIBLE, controls.getVisibility());
        RecyclerView thumbs = activity.findViewById(R.id.amc_list);
        // The viewer gets one thumbnail per page, and the file has two pages.
        assertEquals(2, thumbs.getAdapter().getItemCount());
        // Clicking thumbnail index 1 jumps to the second page, which moves the counter from 1/2 to
        // 2/2.
        thumbs.getChildAt(1).performClick();
        assertEquals("2/2", counter.getText().toString());
        tap(page);
        assertEquals(View.GONE, controls.getVisibility());

        activity.findViewById(R.id.ap_iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
