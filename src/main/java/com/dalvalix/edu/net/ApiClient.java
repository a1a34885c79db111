/*
 * Sends form or JSON requests through OkGo with the saved login token attached, and turns each
 * reply into callback calls. Each public method builds its request with buildPostRequest,
 * buildJsonPostRequest or buildGetRequest, then parses the body as a DataResult. errCode 0 parses
 * the data field into the callback's type and calls onSuccess, errCode 4 opens the session-expired
 * dialog, and any other head, or a missing one, goes to onFailure. Transport errors reach
 * onFailure with the HTTP code, and the loading dialog is dismissed on each reply before any
 * callback runs. The static dialogShowing and dialogScreen fields, shared by all requests, keep a
 * second session-expired dialog from opening while the first one's screen is alive.
 */
package com.dalvalix.edu.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.dalvalix.edu.activity.MobileLoginActivity;
import com.dalvalix.edu.model.HeadModel;
import com.dalvalix.edu.util.GenericTypeResolver;
import com.dalvalix.edu.util.LoadingDialogHelper;
import com.dalvalix.edu.util.Logger;
import com.selrero.iphptp.EduApplication;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiClient {

    /**
     * Set when the session-expired dialog is built and cleared only by its confirm button, so it
     * is read together with dialogScreen: a dialog that ended with its screen never clears it.
     */
    private static boolean dialogShowing;

    /**
     * The screen the dialog is up on; once that screen is gone, so is its dialog.
     */
    private static WeakReference<Activity> dialogScreen = new WeakReference<>(null);

    /**
     * post请求 传输表单
     */
    public static <T> void postForm(final Object tag, String url, Map<String, String> params, final ResultCallback<T> callback) {
        PostRequest request = buildPostRequest(tag, url, params);
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LoadingDialogHelper.dismissLoading();
                if (callback == null) {
                    return;
                }
                callback.onFailure(new HeadModel(response.code(), "网络请求有误"));
            }

            @Override
            public void onSuccess(Response<String> response) {
                LoadingDialogHelper.dismissLoading();
                // The try spans both parsing and the callback calls, so an exception thrown inside
                // the callback's own onSuccess is also reported through onFailure.
                try {
                    String json = response.body();
                    // data stays raw JSON text here so it can be parsed a second time, into the
                    // caller's type, once the head reports success.
                    DataResult result = JSON.parseObject(json, DataResult.class);
                    if (callback == null) {
                        return;
                    }
                    // Only errCode 0 counts as success; the head's errMsg is handed to onSuccess
                    // along with the parsed data.
                    if (result.getHead() != null && result.getHead().getErrCode() == 0) {
                        // T is erased at run time, so the class to parse data into is obtained
                        // from the callback object through GenericTypeResolver, index 0.
                        Class<T> tClass = (Class<T>) GenericTypeResolver.getInterfaceTypeArgument(callback, 0);
                        T t = JSON.parseObject(result.getData(), tClass);
                        callback.onSuccess(result.getHead().getErrMsg(), t);
                    } else {
                        // 会话失效是特殊情况
                        if (result.getHead() != null && result.getHead().getErrCode() == 4) {
                            // For errCode 4 the callback hears nothing at all, neither onSuccess
                            // nor onFailure; the dialog and the login screen take over.
                            showSessionExpired(tag);
                        } else {
                            // Without a head a HeadModel is built from the HTTP code and the
                            // generic network-error message; otherwise the server's own head, with
                            // its errCode and errMsg, is passed through.
                            callback.onFailure(result.getHead() == null ? new HeadModel(response.code(), "网络请求有误") : result.getHead());
                        }
                    }
                } catch (Exception e) {
                    // An unreadable reply, or one whose data does not fit, reaches the caller as a
                    // failed request.
                    if (callback != null) {
                        callback.onFailure(new HeadModel(response.code(), "网络请求有误"));
                    }
                }
            }
        });
    }


    /**
     * 表单请求，同 postForm
     */
    public static <T> void request(final Object tag, String url, Map<String, String> params, final ResultCallback<T> callback) {
        postForm(tag, url, params, callback);
    }

    /**
     * 登录请求，同 postForm
     */
    public static <T> void requestLogin(final Object tag, String url, Map<String, String> params, final ResultCallback<T> callback) {
        postForm(tag, url, params, callback);
    }

    /**
     * get 传递普通表单
     */
    public static <T> void getForm(final Object tag, String url, Map<String, String> params, final ResultCallback<T> callback) {
        GetRequest request = buildGetRequest(tag, url, params);
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Dismissed before the null check, so the loading dialog closes even when no
                // callback was given.
                LoadingDialogHelper.dismissLoading();
                if (callback == null) {
                    return;
                }
                callback.onFailure(new HeadModel(response.code(), "网络请求有误"));
            }

            @Override
            public void onSuccess(Response<String> response) {
                LoadingDialogHelper.dismissLoading();
                String json = response.body();
                DataResult result = JSON.parseObject(json, DataResult.class);
                if (callback == null) {
                    return;
                }
                // Same head handling as postForm: 0 is success, 4 opens the session dialog,
                // anything else fails.
                if (result.getHead() != null && result.getHead().getErrCode() == 0) {
                    Class<T> tClass = (Class<T>) GenericTypeResolver.getInterfaceTypeArgument(callback, 0);
                    T t = JSON.parseObject(result.getData(), tClass);
                    callback.onSuccess(result.getHead().getErrMsg(), t);
                } else {
                    // 会话失效是特殊情况
                    if (result.getHead() != null && result.getHead().getErrCode() == 4) {
                        showSessionExpired(tag);
                    } else {
                        callback.onFailure(result.getHead() == null ? new HeadModel(response.code(), "网络请求有误") : result.getHead());
                    }
                }
            }
        });
    }

    /**
     * 构建POST请求
     */
    private static PostRequest buildPostRequest(Object tag, String url, Map<String, String> params) {
        // The caller's tag is set on the request so OkGo can cancel it together with other
        // requests carrying the same tag.
        PostRequest request = OkGo.<String>post(url)
                .tag(tag);
        // A null map becomes an empty one, so the request then carries only the token, or no
        // parameters if none is saved.
        if (params == null) {
            params = new HashMap<>(15);
        }
        // 加上token
        LoginTokenManager.LoginToken token = LoginTokenManager.getInstance().getSavedToken();
        // With no token saved the request simply goes out without one; the server's reply then
        // decides, possibly with errCode 4.
        if (token != null) {
            request.params("token", token.getToken());
        }
        // Caller parameters are added after the token, each key with its single value.
        for (String key : params.keySet()) {
            request.params(key, params.get(key));
        }
        return request;
    }

    /**
     * get 传递普通表单
     */
    public static <T> void getFormList(final Object tag, final String url, final Map<String, String> params, final ListCallback<T> callback) {
        // Same flow as getForm, but for a ListCallback: the data field is parsed as a JSON array.
        GetRequest request = buildGetRequest(tag, url, params);
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LoadingDialogHelper.dismissLoading();
                if (callback == null) {
                    return;
                }
                callback.onFailure(new HeadModel(response.code(), "网络请求有误"));
            }

            @Override
            public void onSuccess(Response<String> response) {
                LoadingDialogHelper.dismissLoading();
                String json = response.body();
                DataResult result = JSON.parseObject(json, DataResult.class);
                if (callback == null) {
                    return;
                }
                if (result.getHead() != null && result.getHead().getErrCode() == 0) {
                    Class<T> tClass = (Class<T>) GenericTypeResolver.getInterfaceTypeArgument(callback, 0);
                    // parseArray turns the data text into a List whose element class is resolved
                    // from the callback, so a data array of three objects yields a list of three
                    // T.
                    List<T> t = JSON.parseArray(result.getData(), tClass);
                    callback.onSuccess(result.getHead().getErrMsg(), t);
                } else {
                    // 会话失效是特殊情况
                    if (result.getHead() != null && result.getHead().getErrCode() == 4) {
                        showSessionExpired(tag);

                    } else {
                        callback.onFailure(result.getHead() == null ? new HeadModel(response.code(), "网络请求有误") : result.getHead());
                    }
                }
            }
        });
    }


    /**
     * post请求 传输json
     *
     * @param body     json
     */
    public static <T> void postJson(final Object tag, String url, Object body, final ResultCallback<T> callback) {
        // The body object is serialized to JSON by buildJsonPostRequest; reply handling then
        // matches getForm.
        PostRequest request = buildJsonPostRequest(tag, url, body);
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LoadingDialogHelper.dismissLoading();
                if (callback == null) {
                    return;
                }
                callback.onFailure(new HeadModel(response.code(), "网络请求有误"));
            }

            @Override
            public void onSuccess(Response<String> response) {
                LoadingDialogHelper.dismissLoading();
                String json = response.body();
                DataResult result = JSON.parseObject(json, DataResult.class);
                if (callback == null) {
                    return;
                }
                if (result.getHead() != null && result.getHead().getErrCode() == 0) {
                    Class<T> tClass = (Class<T>) GenericTypeResolver.getInterfaceTypeArgument(callback, 0);
                    T t = JSON.parseObject(result.getData(), tClass);
                    callback.onSuccess(result.getHead().getErrMsg(), t);
                } else {
                    // 会话失效是特殊情况
                    if (result.getHead() != null && result.getHead().getErrCode() == 4) {
                        showSessionExpired(tag);

                    } else {
                        callback.onFailure(result.getHead() == null ? new HeadModel(response.code(), "网络请求有误") : result.getHead());
                    }
                }
            };
        });
    }

    /**
     * 构建传输json的POST请求
     *
     * @param body json
     */
    private static PostRequest buildJsonPostRequest(Object tag, String url, Object body) {
        LoginTokenManager.LoginToken token = LoginTokenManager.getInstance().getSavedToken();
        // Because the body is JSON, the token goes into the query string instead of the form: with
        // token abc, url /x becomes /x?token=abc.
        PostRequest request = OkGo.<String>post(token != null ? url + "?token=" + token.getToken() : url)
                .tag(tag)
        ;
        Logger.logError(JSON.toJSONString(body));
        // upJson sends the serialized body as the request body with a JSON content type.
        request.upJson(JSON.toJSONString(body));
        return request;
    }


    /**
     * post请求 传输json
     * 返回的 data 字段是集合
     *
     * @param body     json
     */
    public static <T> void postJsonList(final Object tag, String url, Object body, final ListCallback<T> callback) {
        // Same as postJson, but the data field is parsed with parseArray into a List for a
        // ListCallback.
        PostRequest request = buildJsonPostRequest(tag, url, body);
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LoadingDialogHelper.dismissLoading();
                if (callback == null) {
                    return;
                }
                callback.onFailure(new HeadModel(response.code(), "网络请求有误"));
            }

            @Override
            public void onSuccess(Response<String> response) {
                LoadingDialogHelper.dismissLoading();
                String json = response.body();
                DataResult result = JSON.parseObject(json, DataResult.class);
                if (callback == null) {
                    return;
                }
                if (result.getHead() != null && result.getHead().getErrCode() == 0) {
                    if (result.getHead() != null && result.getHead().getErrCode() == 0) {
                        Class<T> tClass = (Class<T>) GenericTypeResolver.getInterfaceTypeArgument(callback, 0);
                        List<T> t = JSON.parseArray(result.getData(), tClass);
                        callback.onSuccess(result.getHead().getErrMsg(), t);
                    } else {
                        callback.onFailure(result.getHead());
                    }
                } else {
                    // 会话失效是特殊情况
                    if (result.getHead() != null && result.getHead().getErrCode() == 4) {
                        showSessionExpired(tag);
                    } else {
                        callback.onFailure(result.getHead() == null ? new HeadModel(response.code(), "网络请求有误") : result.getHead());
                    }
                }
            };
        });
    }


    /**
     * Shows a non-cancelable session-expired dialog on the screen behind tag; confirming it clears
     * the saved token and cached user info and opens the login screen.
     */
    private static void showSessionExpired(Object tag) {
        Activity screen = dialogScreen.get();
        // A dialog already up on a live screen blocks a second one; once that screen is finishing
        // or destroyed its dialog went with it, so a new one may open even though dialogShowing is
        // still true.
        if (dialogShowing && screen != null && !screen.isFinishing() && !screen.isDestroyed()) {
            return;
        }
        if (tag == null) {
            return;
        }
        // Only a Context or a support Fragment can host the dialog; a null or other tag drops the
        // expiry silently, and the callback is not told either.
        if (!(tag instanceof Context) && !(tag instanceof Fragment)) {
            return;
        }
        // A Fragment that has left its activity has no screen to show the dialog on.
        if (tag instanceof Fragment && ((Fragment) tag).getActivity() == null) {
            return;
        }
        // Flagged before the dialog is built, so the guard above sees it on the next expired reply
        // from any request.
        dialogShowing = true;
        AlertDialog.Builder builder = null;
        if (tag instanceof Context) {
            builder = new AlertDialog.Builder((Context) tag);
        }
        if (tag instanceof Fragment) {
            builder = new AlertDialog.Builder(((Fragment) tag).getActivity());
        }
        // Only an Activity is remembered; a non-Activity Context leaves dialogScreen empty, so the
        // guard above will not block a later dialog.
        dialogScreen = new WeakReference<>(tag instanceof Fragment ? ((Fragment) tag).getActivity()
                : tag instanceof Activity ? (Activity) tag : null);

        builder.setMessage("会话已失效，请重新登录");
        builder.setPositiveButton("确定", (dialog, which) -> {
            // Reset first so a later expiry can show a dialog again after this one is confirmed.
            dialogShowing = false;
            LoginTokenManager.getInstance().clearToken();
            UserInfoCache.getInstance().clear();
            // 重新登录
            Context context = EduApplication.getInstance()
                    ;
            // The application context is used because the tag's screen may be gone by now;
            // starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            Intent intent = new Intent(context, MobileLoginActivity.class);
            intent.putExtra("KILL_APP", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
        // Not cancelable: this button resets dialogShowing, or the dialog ends with its screen.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 构建GET请求
     */
    private static GetRequest buildGetRequest(Object tag,String url, Map<String, String> params) {
        // Unlike the POST builder, the token goes through the params map rather than straight onto
        // the request.
        GetRequest request = OkGo.<String>get(url)
                .tag(tag)
        ;
        if (params == null) {
            params = new HashMap<>(10);
        }
        // 加上token
        LoginTokenManager.LoginToken token = LoginTokenManager.getInstance().getSavedToken();
        // The token is put into the passed map itself, so a caller's map holds it afterwards, and
        // it replaces any token key the caller had set.
        if (token != null) {
            params.put("token", token.getToken());
        }
        for (String key : params.keySet()) {
            request.params(key, params.get(key));
        }
        return request;
    }

}
