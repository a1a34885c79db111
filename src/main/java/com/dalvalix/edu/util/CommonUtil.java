/*
 * Static helpers used across the app: screen metrics from the system resources, input checks with
 * precompiled patterns, navigation that puts the extra keys each target screen reads, certificate
 * and message dialogs, clipboard copy, dialing and image preview. Helpers that take no activity
 * use the application instance as their context.
 */
package com.dalvalix.edu.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.dalvalix.edu.R;
import com.dalvalix.edu.activity.CourseDetailActivity;
import com.dalvalix.edu.activity.CourseListActivity;
import com.dalvalix.edu.activity.MainActivity;
import com.dalvalix.edu.activity.PolicyFocusDetailActivity;
import com.dalvalix.edu.activity.SelectIdentityActivity;
import com.dalvalix.edu.model.UserInfoModel;
import com.next.easynavigation.view.EasyNavigationBar;
import com.selrero.iphptp.EduApplication;

import java.util.List;
import java.util.regex.Pattern;

public class CommonUtil {

    /**
     * Eleven digits that start with 1 and then 3 to 9. "13000000000" matches; "12000000000"
     * (second digit 2) and "1300000000" (ten digits) do not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 8 to 32 characters of letters and digits, with at least one of each.
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{8,32}$");
    /**
     * Finished lessons needed before a certificate can be applied for.
     */
    private static final int CERT_LESSONS = 20;

    public static int getScreenWidth() {
        // Resources.getSystem needs no context and reports the whole display's metrics, not those
        // of an app window.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5, which truncates to 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * A user who has chosen no identity yet (userType neither 1 nor 2) is sent to choose one;
     * returns whether it did so, so the caller then only closes itself.
     */
    public static boolean openIdentityChoiceIfMissing(Context context, UserInfoModel user) {
        if (user.getUserType() == 1 || user.getUserType() == 2) {
            return false;
        }
        context.startActivity(new Intent(context, SelectIdentityActivity.class));
        return true;
    }

    /**
     * After login: to choosing an identity when the user still has to prove who they are, else to
     * the main screen. The login screen itself decides from pageTogo whether it closes.
     */
    public static void navigateAfterLogin(Activity activity, UserInfoModel user, int pageTogo) {
        // The main screen opens only when no identity choice was started.
        if (!openIdentityChoiceIfMissing(activity, user)) {
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
    }

    public static void openArticle(Context context, int articleId) {
        // Passes the article id as the int extra "ARTICLE".
        context.startActivity(new Intent(context, PolicyFocusDetailActivity.class).putExtra("ARTICLE", articleId));
    }

    public static void openCatalogue(Context context, int sourceType, int catalogueId) {
        // The source type and catalogue id travel under these exact extra names.
        context.startActivity(new Intent(context, CourseListActivity.class)
                .putExtra("CourseCatalogueType", sourceType)
                .putExtra("CourseCatalogueId", catalogueId));
    }

    public static void openCourse(Context context, int courseId) {
        context.startActivity(new Intent(context, CourseDetailActivity.class).putExtra("COURSE_ID", courseId));
    }

    /**
     * The course list of a category (1 compulsory, 2 professional, 4 public).
     */
    public static void openStudyPage(Activity activity, int category) {
        // Passes the category as the source type and 0 as the catalogue id.
        openCatalogue(activity, category, 0);
    }

    public static void switchTab(Activity activity, int position) {
        EasyNavigationBar bar = activity.findViewById(R.id.navigation_bar);
        // When the activity has no navigation bar, the call does nothing.
        if (bar != null) {
            bar.selectTab(position);
        }
    }

    public static void showLessonRequired(Activity activity, int category) {
        new AlertDialog.Builder(activity)
                .setMessage("需学完" + CERT_LESSONS + "节课程才能申请证书")
                .setNegativeButton("取消", null)
                .setPositiveButton("去学习", (dialog, which) -> openStudyPage(activity, category))
                .show();
    }

    public static void showMessage(String message) {
        // Using the application context lets a toast show even when no activity is at hand.
        Toast.makeText(EduApplication.getInstance(), message, Toast.LENGTH_LONG).show();
    }

    public static void copyToClipboard(String label, String text, String toast) {
        ClipboardManager clipboard = (ClipboardManager) EduApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever the primary clip held before.
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        // The confirmation toast goes through ToastUtils, not through showMessage.
        ToastUtils.show(toast);
    }

    /**
     * Dials the number; calls it straight away when the call permission was granted.
     */
    public static void callPhone(String tag, String number) {
        Context context = EduApplication.getInstance();
        // Permission is checked at each call. Without it, ACTION_DIAL only opens the dialer with
        // the number filled in.
        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        Logger.logDebug(tag + ": " + number);
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // NEW_TASK is needed here because the application context is not an activity.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void previewImages(Activity activity, List<String> urls, int position) {
        // Only the image at position is shown; a position outside urls throws
        // IndexOutOfBoundsException.
        ImageDialogUtils.showImageDialog(activity, urls.get(position), null);
    }
}
