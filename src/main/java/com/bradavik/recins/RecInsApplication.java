/*
 * Sets up process-wide state when the app starts. onCreate configures the image loader, analytics
 * and request manager, then fills device and display details into the shared MobileInfo. It also
 * resolves the distribution channel, reloads the saved login user from a serialized file, starts
 * MainService if it is not already running, and obtains the system DownloadManager. Other code
 * reads the results through the public static fields, which are only filled once onCreate has run.
 */
package com.bradavik.recins;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bradavik.recins.model.MobileInfo;
import com.bradavik.recins.model.UserInfo;
import com.bradavik.recins.request.RequestManager;
import com.bradavik.recins.service.MainService;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.util.MobileInfoUtil;
import com.bradavik.recins.util.PackageUtil;
import com.bradavik.recins.util.StorageUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public class RecInsApplication extends Application {
    /**
     * Created eagerly so refreshMobileInfo can hand an existing instance to MobileInfoUtil and
     * keep whatever object it returns.
     */
    public static MobileInfo mobileInfo = new MobileInfo();
    public static UserInfo userInfo;
    //是否登录过的状态
    public static boolean hasUserInfo = false;
    /**
     * Stays null until onCreate runs, so getAppContext returns null before then.
     */
    private static Context appContext;
    public static DownloadManager downloadManager;
    public static long downloadId = -1;
    /**
     * Once a read succeeds, loadUserInfo returns at once; resetUserState clears this flag to force
     * a fresh read.
     */
    public static boolean userInfoLoaded;
    public static File userInfoFile;
    public static String channelName;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The memory cache gets a third of the maximum heap, e.g. a 192 MB heap gives 64 MB; LIFO
     * order loads the most recently requested images first.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024).memoryCache(new WeakMemoryCache())
                .memoryCacheSize((int) (Runtime.getRuntime().maxMemory() / 3))
                .diskCache(new UnlimitedDiskCache(StorageUtil.getImageDir(context)))
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();

        ImageLoader.getInstance().init(config);

        // Runs after init because clearDiskCache acts on the configured singleton.
        if (StorageUtil.isCacheFull(context)) {
            ImageLoader.getInstance().clearDiskCache();
        }
    }

    private void initMobclickAgent() {
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);
    }

    /**
     * 获取登录用户信息
     */
    public static void loadUserInfo(Context context) {

        if (userInfoLoaded) {
            return;
        }

        ObjectInputStream ois = null;
        try {

            // The file is built here only if no caller has set it; resetUserState always sets it
            // before calling in.
            if (userInfoFile == null) {
                userInfoFile = new File(context.getFilesDir(), "librec.a");
            }

            ois = new ObjectInputStream(new FileInputStream(userInfoFile));
            userInfo = (UserInfo) ois.readObject();
            // A file holding a null object still counts as loaded, but not as logged in.
            hasUserInfo = (userInfo == null) ? false : true;
            RecInsApplication.userInfoLoaded = true;

        } catch (Exception ex) {
            ex.printStackTrace();
            RecInsApplication.hasUserInfo = false;
            userInfo = null;
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                    ois = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private void initDisplayMetrics() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mobileInfo.width = dm.widthPixels;
        mobileInfo.height = dm.heightPixels;
        mobileInfo.density = dm.density;
        LogUtil.info("mobileInfo", "mobileInfo.width=" + mobileInfo.width);
        LogUtil.info("mobileInfo", "mobileInfo.height=" + mobileInfo.height);
    }

    private void initChannelName(Context context) {
        channelName = PackageUtil.getMetaData(context, "UMENG_CHANNEL");
        LogUtil.info("CHANNEL_NAME", "" + channelName);
        // Falls back to "B" when the UMENG_CHANNEL metadata is missing or empty.
        channelName = (TextUtils.isEmpty(channelName)) ? "B" : channelName;
    }

    /**
     * 用来更新手机信息
     */
    private void refreshMobileInfo() {
        mobileInfo = MobileInfoUtil.fillMobileInfo(this, mobileInfo);
    }

    private void resetUserState() {
        // The flags must be cleared before loadUserInfo, or its loaded guard would return early
        // and keep the old user.
        this.userInfo = null;
        this.hasUserInfo = false;
        this.userInfoLoaded = false;
        userInfoFile = new File(this.getApplicationContext().getFilesDir(),
                "librec.a");
        loadUserInfo(this.getApplicationContext());
    }

    private void initDownloadManager(){
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * refreshMobileInfo runs before initDisplayMetrics, so the screen size and density are written
     * into whatever object the refresh returns rather than into a replaced one.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        initImageLoader(this);
        // 打开友盟调试开关
        initMobclickAgent();
        RequestManager.getInstance().init(this);
        refreshMobileInfo();
        initDisplayMetrics();
        // 获取渠道
        initChannelName(this);
        resetUserState();
        // The service's static flag stops a second start request while it is already running.
        if (!MainService.isRunOfService) {
            Intent intentService = new Intent(this, MainService.class);
            startService(intentService);
        }
        // downloadManager stays null until this last step of onCreate.
        initDownloadManager();

    }
}
