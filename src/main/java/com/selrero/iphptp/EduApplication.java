/*
 * Sets up process-wide services once, when the app process starts: WeChat registration, crash
 * reporting, image loading, the OkGo HTTP client, an OSS credential request, the Polyv SDK, the
 * image picker and analytics. onCreate stores the application object and a configured ImagePicker
 * in static fields. Other code reaches them through static getters, so both are null until
 * onCreate has run. The file-provider authority is built from the fixed app id, so it must agree
 * with the authority declared for the FileProvider.
 */
package com.selrero.iphptp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.https.HttpsUtils;
import com.dalvalix.edu.net.GlideLoader;
import com.dalvalix.edu.net.OssManager;
import com.dalvalix.edu.util.Logger;
import com.dalvalix.edu.util.PolyvSdkInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quarevan.imagepickerlib.ImagePicker;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class EduApplication extends Application {
    private static EduApplication instance;
    private static ImagePicker imagePicker;

    public static EduApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can be
        // loaded by the initialisation that follows.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so anything later in onCreate that calls getInstance() gets this object
        // rather than null.
        instance = this;

        Logger.setEnabled(false);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // 初始化Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        // Universal Image Loader must be initialised once before ImageLoader.getInstance() is used
        // to display images; the default configuration is used unchanged.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(config);

        // The OkGo client is configured before the later SDK calls. A request sent through OkGo
        // before this would not get these timeouts, cookies or retries.
        initOkGo();

        OssManager.getInstance().requestSts();

        // A failure here only prints the stack trace, so startup continues with the remaining
        // steps.
        try {
            PolyvSdkInitializer.initPolyvSdk(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //imagePicker 选择图片工具
        initImagePicker();

        UMConfigure.init(this, 1, null);
    }

    //imagePicker 选择图片工具 初始化
    private void initImagePicker() {
        // The picker is built once and kept in the static field that getImagePicker and
        // selectImage use. It shows the camera, enables cropping, excludes GIFs and allows a
        // single image.
        imagePicker = ImagePicker.getInstance()
                .setTitle("\u8bf7\u9009\u62e9\u7167\u7247")//设置标题
                .setProviderAuthority(EduApplication.getFileProviderAuthority())
                .setShowCamera(true)
                .setCropEnabled(true)
                .setGifEnabled(false)//GIF开关
                .setSingleType(false)//单类型选择
                .setMaxCount(1)//多选最大个数
                .setPreviewEnabled(true)//预览开关
                .setSelectedList(null)//已经选择的存数据
                .setImageLoader(new GlideLoader());// 图片加载框架


    }

    private void initOkGo() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //超时时间设置，60秒
        builder.readTimeout(60 * 1000, TimeUnit.MILLISECONDS);      //全局的读取超时时间
        // Read, write and connect timeouts are all 60 * 1000 ms, that is 60 seconds.
        builder.writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);     //全局的写入超时时间
        builder.connectTimeout(60 * 1000, TimeUnit.MILLISECONDS);   //全局的连接超时时间

        //cookie与https相关设置
        builder.cookieJar(new CookieJarImpl(new DBCookieStore(this)));
        // Cookies go into a database-backed store, so they are kept across app restarts.
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory();
        builder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);

        // init(this) comes before the client and policy setters. With NO_CACHE every request goes
        // to the network, and failed requests are retried up to 3 times.
        OkGo okGo = OkGo.getInstance();
        okGo.init(this);
        okGo.setOkHttpClient(builder.build());
        okGo.setCacheMode(CacheMode.NO_CACHE);
        okGo.setCacheTime(-1L);
        okGo.setRetryCount(3);
    }

    /**
     * Returns a fixed string rather than reading the package name at run time;
     * getFileProviderAuthority builds on it.
     */
    public static String getAppId() {
        return "com.selrero.iphptp";
    }

    /**
     * Opens the image picker; the chosen paths come back to the activity under "selectItems".
     */
    public void selectImage(Activity activity, int requestCode) {
        // Relies on initImagePicker having already run in onCreate to fill the static picker.
        imagePicker.start(activity, requestCode);
    }

    public static ImagePicker getImagePicker() {
        return imagePicker;
    }

    public static String getFileProviderAuthority() {
        // For example, this yields "com.selrero.iphptp.fileprovider".
        return getAppId() + ".fileprovider";
    }
}
