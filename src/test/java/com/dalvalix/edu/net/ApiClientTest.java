/*
 * Robolectric tests of ApiClient against the in-process test server from TestEduApplication. They
 * cover a login round trip whose token later requests carry, the mapping of server, HTTP and
 * connection errors to HeadModel failures, the re-login dialog for an expired session, and
 * DownloadManager's download and cache lookup. Callbacks run asynchronously and write into the
 * one-slot result array, which the private await polls until it is non-null. Each step therefore
 * clears the slot before its request; otherwise the wait would at once return the previous step's
 * value.
 */
package com.dalvalix.edu.net;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.dalvalix.edu.activity.MobileLoginActivity;
import com.dalvalix.edu.activity.WebViewActivity;
import com.dalvalix.edu.config.ApiUrls;
import com.dalvalix.edu.model.HeadModel;
import com.dalvalix.edu.model.HospitalModel;
import com.dalvalix.edu.model.LoginModel;
import com.dalvalix.edu.model.UserInfoModel;
import com.dalvalix.edu.util.FileUtils;
import com.selrero.iphptp.TestEduApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /**
     * The slot is shared between the test thread and the callbacks, and null means no answer yet,
     * so a callback that delivered null would never end the wait.
     */
    private final Object[] result = new Object[1];

    private static Map<String, String> params(String... kv) {
        Map<String, String> map = new HashMap<>();
        // Arguments alternate key and value; an odd count makes the last key read past the end of
        // the array and throw.
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    private Object await() {
        TestEduApplication.await(() -> result[0] != null);
        return result[0];
    }

    private void login(String mobile) {
        ApiClient.postForm(null, ApiUrls.SEND_CODE_URL, params("mobile", mobile), new ResultCallback<String>() {
            @Override
            public void onSuccess(String errMsg, String data) {
                result[0] = "sent";
            }

            @Override
            public void onFailure(HeadModel headModel) {
                result[0] = headModel;
            }
        });
        assertEquals("sent", await());
        result[0] = null;
        // The test server hands back the code it issued for this number, and the login request
        // then sends that code.
        String code = TestEduApplication.SERVER.codeFor(mobile);
        ApiClient.postForm(null, ApiUrls.MOBILE_LOGIN_URL, params("mobile", mobile, "code", code), new ResultCallback<LoginModel>() {
            @Override
            public void onSuccess(String errMsg, LoginModel data) {
                result[0] = data;
            }

            @Override
            public void onFailure(HeadModel headModel) {
                result[0] = headModel;
            }
        });
        LoginModel login = (LoginModel) await();
        // The token is stored with the current time as its start, so later requests go out as this
        // user, as the mobile returned by the user-info request confirms.
        LoginTokenManager.getInstance().saveToken(new LoginTokenManager.LoginToken(login.getToken(), login.getExpire(), System.currentTimeMillis()));
        result[0] = null;
    }

    @Test
    public void roundTripCarriesTokenAndParsesData() {
        login("13911112222");
        ApiClient.getForm(null, ApiUrls.USER_INFO, null, new ResultCallback<UserInfoModel>() {
            @Override
            public void onSuccess(String errMsg, UserInfoModel data) {
                result[0] = data;
            }

            @Override
            public void onFailure(HeadModel headModel) {
                result[0] = headModel;
            }
        });
        assertEquals("13911112222", ((UserInfoModel) await()).getMobile());

        result[0] = null;
        // getFormList parses the data as a list. Searching a common word should return at least
        // one entry, and the type check shows the elements are parsed as HospitalModel.
        ApiClient.getFormList(null, ApiUrls.SEARCH_HOSPITAL, params("name", "医院"), new ListCallback<HospitalModel>() {
            @Override
            public void onSuccess(String errMsg, List<HospitalModel> data) {
                result[0] = data;
            }

            @Override
            public void onFailure(HeadModel headModel) {
                result[0] = headModel;
            }
        });
        List<?> hospitals = (List<?>) await();
        assertFalse(hospitals.isEmpty());
        assertTrue(hospitals.get(0) instanceof HospitalModel);
    }

    /**
     * Posts the form and returns the failure's HeadModel; if the request succeeds instead, the
     * LoginModel cast to HeadModel throws and the test fails.
     */
    private HeadModel failureOf(String url, Map<String, String> params) {
        result[0] = null;
        ApiClient.postForm(null, url, params, new ResultCallback<LoginModel>() {
            @Override
            public void onSuccess(String errMsg, LoginModel data) {
                result[0] = data;
            }

            @Override
            public void onFailure(HeadModel headModel) {
                result[0] = headModel;
            }
        });
        return (HeadModel) await();
    }

    @Test
    public void errorsReachOnFailureWithAHead() {
        HeadModel wrongCode = failureOf(ApiUrls.MOBILE_LOGIN_URL, params("mobile", "13911113333", "code", "000000"));
        assertNotNull(wrongCode.getErrMsg());
        // The server itself refuses the wrong code, so the failure carries a message and an error
        // code that is neither 0 nor 4.
        assertTrue(wrongCode.getErrCode() != 0 && wrongCode.getErrCode() != 4);

        HeadModel notFound = failureOf(ApiUrls.BASE + "nothing/here", null);
        // An unknown path is reported with its HTTP status, 404, as the error code.
        assertEquals(404, notFound.getErrCode());

        HeadModel refused = failureOf("http://127.0.0.1:1/api/user/login", null);
        // Port 1 on the loopback address refuses the connection, and with no response at all the
        // failure gets code -1 and the generic message.
        assertEquals(-1, refused.getErrCode());
        assertEquals("网络请求有误", refused.getErrMsg());

        // A URL that answers but is not an API endpoint fails with the same generic message.
        assertEquals("网络请求有误", failureOf(ApiUrls.USER_AGREEMENT, null).getErrMsg());
    }

    @Test
    public void expiredSessionAsksToLogInAgain() {
        // The token saved here is answered by the test server as an expired session, and a cached
        // user is stored so the test can check that both are cleared at the end.
        LoginTokenManager.getInstance().saveToken(new LoginTokenManager.LoginToken("gone", 7200, System.currentTimeMillis()));
        UserInfoCache.getInstance().save(new UserInfoModel());
        ActivityController<WebViewActivity> screen = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("URL", ApiUrls.USER_AGREEMENT)).setup();
        WebViewActivity activity = screen.get();
        List<Object> calls = new ArrayList<>();
        ResultCallback<UserInfoModel> record = new ResultCallback<UserInfoModel>() {
            @Override
            public void onSuccess(String errMsg, UserInfoModel data) {
                calls.add(data);
            }

            @Override
            public void onFailure(HeadModel headModel) {
                calls.add(headModel);
            }
        };
        // a fragment that has left its screen gets no dialog and blocks none
        ApiClient.getForm(new Fragment(), ApiUrls.USER_INFO, null, record);
        // The absence of a dialog cannot be awaited directly, so the test waits until OkHttp has
        // no calls running and then idles the main looper, letting any posted callback or dialog
        // run before the next request.
        TestEduApplication.await(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();

        // a dialog left open on a screen that then closes blocks no later one
        ApiClient.getForm(activity, ApiUrls.USER_INFO, null, record);
        TestEduApplication.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog left = ShadowAlertDialog.getLatestAlertDialog();
        // The first screen is destroyed while its dialog is still open, and the next screen must
        // still get a dialog of its own.
        screen.pause().stop().destroy();
        activity = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("URL", ApiUrls.USER_AGREEMENT)).setup().get();
        ApiClient.getForm(activity, ApiUrls.USER_INFO, null, record);
        // The wait ends only when a dialog other than the one left open appears.
        TestEduApplication.await(() -> ShadowAlertDialog.getLatestAlertDialog() != left);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog clears the saved token and the cached user and starts the login
        // screen; the wait is on the token being gone.
        TestEduApplication.await(() -> LoginTokenManager.getInstance().getSavedToken() == null);
        // None of the three requests reached onSuccess or onFailure, because the expired session
        // is handled by the dialog alone.
        assertTrue(calls.isEmpty());
        assertNull(LoginTokenManager.getInstance().getSavedToken());
        assertNull(UserInfoCache.getInstance().load());
        // The login Intent is read from the application's shadow rather than from an activity's,
        // because it is started through the application.
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MobileLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("KILL_APP", false));
    }

    @Test
    public void downloadStoresFileAndFindsItAgain() {
        String url = ApiUrls.getFullUrl("zicha_banfa.pdf");
        List<Float> progress = new ArrayList<>();
        // Downloads into the app directory. onProgress receives fractions that end at exactly 1,
        // and onSuccess gives the path of the stored file.
        DownloadManager.getInstance().downloadFile(RuntimeEnvironment.getApplication(), url,
                FileUtils.getAppDir().getAbsolutePath(), new ProgressCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(float value) {
                        progress.add(value);
                    }

                    @Override
                    public void onError(String errMsg) {
                        result[0] = new HeadModel(-1, errMsg);
                    }

                    @Override
                    public void onSuccess(String filePath) {
                        result[0] = filePath;
                    }
                });
        String path = (String) await();
        assertTrue(new File(path).length() > 0);
        assertEquals(1f, progress.get(progress.size() - 1), 0.001f);
        // After success, the URL maps to the stored file, and getCachedFile returns the same path
        // that onSuccess gave.
        assertTrue(DownloadManager.getInstance().hasCachedFile(url));
        assertEquals(path, DownloadManager.getInstance().getCachedFile(url).getAbsolutePath());

        result[0] = null;
        List<String> errors = new ArrayList<>();
        String missing = ApiUrls.getFullUrl("missing.pdf");
        DownloadManager.getInstance().downloadFile(RuntimeEnvironment.getApplication(), missing,
                FileUtils.getAppDir().getAbsolutePath(), new ProgressCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(float value) {
                    }

                    @Override
                    public void onError(String errMsg) {
                        errors.add(errMsg);
                        result[0] = errMsg;
                    }

                    @Override
                    public void onSuccess(String filePath) {
                        // Delivering a File rather than a String makes an unexpected success fail
                        // the instanceof check below.
                        result[0] = new File(filePath);
                    }
                });
        assertTrue(await() instanceof String);
        // onError runs exactly once for the failed download, and no cache entry is left for its
        // URL.
        assertEquals(1, errors.size());
        assertFalse(DownloadManager.getInstance().hasCachedFile(missing));
    }
}
