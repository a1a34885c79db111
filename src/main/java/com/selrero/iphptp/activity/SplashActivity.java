/*
 * Decides which screen follows the splash. On first launch it shows a modal privacy dialog with
 * two tappable agreement links: agreeing saves a preference flag so later launches skip the
 * dialog, and exiting closes the activity. Next, on API 23 and above, it requests storage, camera
 * and phone permissions if any is missing. Whatever the answer, after a delay it opens the main
 * screen, an identity-choice screen or the login screen, depending on the token and the cached
 * user. Calls run in the order initViews, showPrivacyDialog, requestPermissionsAndEnter, then
 * onRequestPermissionsResult where needed, then delayedEnterMain.
 */
package com.selrero.iphptp.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvalix.edu.activity.BaseActivity;
import com.dalvalix.edu.activity.MainActivity;
import com.dalvalix.edu.activity.MobileLoginActivity;
import com.dalvalix.edu.model.UserInfoModel;
import com.dalvalix.edu.net.LoginTokenManager;
import com.dalvalix.edu.net.UserInfoCache;
import com.dalvalix.edu.util.CommonUtil;
import com.dalvalix.edu.util.PrefsUtils;
import com.dalvalix.edu.views.AgreementLinkSpan;
import com.dalvalix.edu.R;

public class SplashActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
        showPrivacyDialog();
    }

    private void showPrivacyDialog() {
        // Only the agree button sets this flag. Once it is true, the dialog is skipped on every
        // later launch.
        if (PrefsUtils.getBoolean("SP_HAS_SHOW_DIALOG", false)) {
            requestPermissionsAndEnter();
            return;
        }

        // Inflated without a parent because the AlertDialog hosts the view.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_privacy, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .create();

        TextView privacyTv = dialogView.findViewById(R.id.tv_privacy);
        TextView exitTv = dialogView.findViewById(R.id.tv_exit);
        TextView agreeTv = dialogView.findViewById(R.id.tv_agree);

        String xieyi = "\u7528\u6237\u534f\u8bae";
        String yinsi = "\u9690\u79c1\u653f\u7b56";
        // Each link label must appear exactly once in text, because the span ranges below are
        // found with indexOf.
        String text = "\u60a8\u53ef\u4ee5\u9605\u8bfb\u5b8c\u6574\u7248\u201c" + xieyi + "\u201d\u548c\u201c" + yinsi + "\u201d";
        //创建一个 SpannableString对象
        SpannableString sp = new SpannableString(text);
        //设置超链接
        sp.setSpan(new AgreementLinkSpan(this, 0), text.indexOf(xieyi), text.indexOf(xieyi) + xieyi.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Each span covers indexOf(label) up to indexOf(label) + label.length(). The second
        // AgreementLinkSpan argument, 0 or 1, tells the two links apart.
        sp.setSpan(new AgreementLinkSpan(this, 1), text.indexOf(yinsi), text.indexOf(yinsi) + yinsi.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyTv.setText(sp);
        //必须为TextView设置这个方法，否则链接点击无效
        privacyTv.setMovementMethod(LinkMovementMethod.getInstance());

        // Exiting does not set the flag, so the dialog appears again on the next launch.
        exitTv.setOnClickListener((view) -> {
            dialog.dismiss();
            finish();
        });

        // The flag is saved before continuing, so a crash during the permission step won't bring
        // the dialog back.
        agreeTv.setOnClickListener((view) -> {
            dialog.dismiss();
            PrefsUtils.putBoolean("SP_HAS_SHOW_DIALOG", true);
            requestPermissionsAndEnter();
        });

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // Back presses and outside taps are ignored, so only the two buttons can close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        int screenWidth = CommonUtil.getScreenWidth();
        // The width is applied after show(), so it acts on the shown window. It uses integer
        // arithmetic: a screen width of 1080 px gives 1080 * 4 / 5 = 864 px.
        dialog.getWindow().setLayout(screenWidth * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    private void requestPermissionsAndEnter() {
        // Below API 23, permissions are granted at install time, so the app goes straight on after
        // 3000 ms.
        if (Build.VERSION.SDK_INT >= 23) {
            int permission1 = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            int permission2 = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permission3 = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA);
            int permission4 = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CALL_PHONE);

            // If any one of the four is missing, all four are requested together with request code
            // 1, and the answer arrives in onRequestPermissionsResult.
            if ((permission1 != PackageManager.PERMISSION_GRANTED) || (permission2 != PackageManager.PERMISSION_GRANTED) || (permission3 != PackageManager.PERMISSION_GRANTED) || (permission4 != PackageManager.PERMISSION_GRANTED)) {
                // We don't have permission so prompt the user
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE}, 1);
            } else {
                //已有权限直接走登录流程
                delayedEnterMain(3000);
            }
        } else {
            delayedEnterMain(3000);

        }
    }

    private void delayedEnterMain(long delay) {
        // The Handler is created on the UI thread, so the routing runs there after the delay. The
        // lambda captures this activity.
        new Handler().postDelayed(() -> {
            //已登录
            UserInfoModel userInfo = UserInfoCache.getInstance().load();
            // The user counts as logged in only if the token has not expired and a cached user
            // exists. Otherwise the cache is cleared, so stale user data is not carried into the
            // login screen.
            if (!LoginTokenManager.getInstance().isTokenExpired() && userInfo != null) {
                // A true result means another screen was opened for the missing identity. The
                // splash finishes on every path.
                if (CommonUtil.openIdentityChoiceIfMissing(this, userInfo)) {
                    finish();
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
            } else {
                UserInfoCache.getInstance().clear();
                startActivity(new Intent(this, MobileLoginActivity.class));
                finish();
            }
        }, delay);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both branches continue after 100 ms, so entry goes ahead whether or not the permissions
        // were granted.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                delayedEnterMain(100);
            } else {
                delayedEnterMain(100);
            }
        }
    }
}
