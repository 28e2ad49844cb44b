/*
 * Sets up process-wide state when the app starts. It installs MultiDex, publishes the instance as
 * a static singleton, and sizes a bitmap LRU cache to a quarter of the app's memory class. It then
 * initializes the map SDK and crash reporting and copies the package version into AppContext. It
 * also holds a route list that any caller of getInstance can read, replace or clear.
 */
package com.ixrenix.xtion.util.crashcollection;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;
import android.support.v4.util.LruCache;

import com.baidu.mapapi.SDKInitializer;
import com.tencent.bugly.crashreport.CrashReport;
import com.ixrenix.xtion.data.RouteInfo;

import java.util.ArrayList;

import ixrenix.software.easyinfo.logic.AppContext;

@SuppressWarnings("UnusedDeclaration")
public class XtionApplication extends Application {

    public static boolean debug = true;
    public static XtionApplication mDemoApp;

    /**
     * Weighs each entry by its bitmap's byte size rather than counting entries, so the constructor
     * argument is a byte budget.
     */
    public static class ThumbnailCache extends LruCache<Integer, Bitmap> {

        public ThumbnailCache(int maxSizeBytes) {
            super(maxSizeBytes);
        }

        @Override
        protected int sizeOf(Integer key, Bitmap value) {
            // For example, a 100x100 ARGB_8888 bitmap has 400 row bytes times 100 rows, which is
            // 40,000 bytes charged to the cache.
            return value.getRowBytes() * value.getHeight();
        }
    }

    private ThumbnailCache mLruImageCache;
    private ArrayList<RouteInfo> mkRoutes = new ArrayList<RouteInfo>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, before onCreate, so that classes in secondary dex files can be loaded
        // later.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // getInstance returns null until this line has run.
        mDemoApp = this;

        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        int memClass = am.getMemoryClass();
        // For example, a memory class of 64 gives 67,108,864 bytes, so the cache gets 16,777,216
        // bytes.
        int memClassBytes = memClass * 1024 * 1024;
        mLruImageCache = new ThumbnailCache(memClassBytes / 4); // Use 1/4th of
                                                                // the available
                                                                // memory for
                                                                // this memory
                                                                // cache.

        // map SDK and crash report
        SDKInitializer.initialize(this);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        getVersion();
    }

    public static XtionApplication getInstance() {
        return mDemoApp;
    }

    public ThumbnailCache getLruImageCache() {
        return mLruImageCache;
    }

    public ArrayList<RouteInfo> getRoutes() {
        return mkRoutes;
    }

    public void setRoutes(ArrayList<RouteInfo> routes) {
        // Stores the caller's list itself, so a later clearfootRoutes also empties the list the
        // caller holds.
        mkRoutes = routes;
    }

    public void clearfootRoutes() {
        mkRoutes.clear();
    }

    /**
     * 系统方法，获取版本号 先获取包管理器，然后根据包的名字来获取版本号。
     */
    public void getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            // On failure these AppContext values keep whatever they held before, and the exception
            // is only printed.
            AppContext.VERSIONNAME = info.versionName;
            AppContext.VERSIONCODE = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
