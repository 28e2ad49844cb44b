/*
 * Chooses a location backend on each start. In GPS mode it uses a lazily created GpsLocationState;
 * otherwise it uses a lazily created NormalLocationState, whose class depends on the background
 * flag at creation time. The accuracy mode and the onlyBd and onlyGd flags are kept in fields.
 * They are pushed to the normal state if it exists, or applied when it is created. Every
 * GpsLocationState a manager uses is also recorded in a static list, so stopAllGpsLocMgr can stop
 * all of them at once.
 */
package com.ixrenix.xtion.util.location;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class LocationStateManager {

    public static int BdLatLngType = 64;          //  高德经纬度转换百度经纬度的标志
    public static int GpsLatLngType = 0;           //  GPS经纬度转换百度经纬度的标志
    public static final boolean LOCATION_STATE_MANAGER_SWITCHER = true; //  是否启用LocationStateManager
    /**
     * Shared by every manager instance and guarded by synchronizing on the list itself.
     */
    private static final List<GpsLocationState> gpsLocMgrList = new ArrayList<>();
    private boolean onlyBd;
    private boolean onlyGd;
    private XLocationStatus mXLocationStatus;

    // 定位对象
    private NormalLocationState normalLocationState;
    private GpsLocationState gpsLocationState;
    private Context context;
    private LocationCallback mLocationCallback;
    /**
     * Read only when the normal state is first created. Changing it afterwards does not replace an
     * existing state.
     */
    private boolean bkgLocation;      // 是否是后台定位

    public LocationStateManager(Context context,@NonNull LocationCallback listener){
        // Defaults to foreground locating in High_Accuracy mode.
        this(context, listener, false);
    }

    public LocationStateManager(Context context, @NonNull LocationCallback listener, boolean bkgLocation){
        this(context, listener, bkgLocation, XLocationStatus.High_Accuracy);
    }

    public LocationStateManager(Context context, @NonNull LocationCallback listener, boolean bkgLocation, XLocationStatus status){
        this.mLocationCallback = listener;
        this.mXLocationStatus = status;
        this.bkgLocation = bkgLocation;
        this.context = context;
    }

    public static void stopAllGpsLocMgr() {
        synchronized (gpsLocMgrList) {
            // Walks backwards so that removing the current element does not shift entries that
            // have not been visited yet.
            for (int i = gpsLocMgrList.size() - 1; i >= 0; i--) {
                GpsLocationState grm = gpsLocMgrList.get(i);
                grm.stopGpsLocation();
                // The owning manager keeps its GpsLocationState field. initGpsLocationState adds
                // it back to the list when it is used again.
                gpsLocMgrList.remove(grm);
            }
        }
    }

    public void setXLocationStatus(XLocationStatus locationStatus){
        this.mXLocationStatus = locationStatus;
        if (normalLocationState != null) {
            normalLocationState.setXLocationStatus(mXLocationStatus);
        }
    }

    public void setOnlyBd(boolean onlyBd) {
        this.onlyBd = onlyBd;
        if (normalLocationState!= null)normalLocationState.setOnlyBd(onlyBd);
    }

    public void setOnlyGd(boolean onlyGd) {
        this.onlyGd = onlyGd;
        if (normalLocationState!= null)normalLocationState.setOnlyGd(onlyGd);
    }

    /**
     *
     * 检测GPS是否可用
     *
     */
    public boolean checkGpsStatus(){
        initGpsLocationState();
        // initGpsLocationState also adds the state back to the static list, even after
        // stopAllGpsLocMgr removed it.
        return gpsLocationState.checkGpsStatus();
    }

    /**
     *
     * 请求用户打开GPS
     *
     */
    public void requestToOpenGps(){
        initGpsLocationState();
        gpsLocationState.requestToOpenGps();
    }

    /**
     *
     * 开始定位
     *
     */
    public void startLocation(){
        // The mode is read at call time. Switching modes does not stop the backend that was
        // started before.
        if (mXLocationStatus == XLocationStatus.GPS) {
            initGpsLocationState();
            gpsLocationState.startLocation();
        } else {
            initNormalLocationState();
            normalLocationState.startLocation();
        }
    }

    /**
     *
     * 获取常规定位对象
     *
     */
    @Deprecated
    public NormalLocationState getNormalLocationState(){
        initNormalLocationState();
        return normalLocationState;
    }

    /**
     *
     * 获取 GPS定位对象
     *
     */
    @Deprecated
    public GpsLocationState getGpsLocationState() {
        initGpsLocationState();
        return gpsLocationState;
    }

    /**
     *
     * 设置后台定位标志位
     *
     */
    public void setBkgLocation(boolean bkgLocation) {
        this.bkgLocation = bkgLocation;
    }

    /**
     *
     * 设置定位回调接口
     *
     */
    @Deprecated
    public void setLocationCallback(LocationCallback locationCallback) {
        this.mLocationCallback = locationCallback;
        if (gpsLocationState != null) {
            gpsLocationState.setLocationCallback(mLocationCallback);
        }
        if (normalLocationState != null) {
            normalLocationState.setLocationCallback(mLocationCallback);
        }
    }

    /**
     *
     * 初始化常规定位
     *
     */
    private void initNormalLocationState() {
        if (normalLocationState==null) {
            // The variant is fixed at first creation. A later setBkgLocation has no effect on it.
            if (bkgLocation) {
                normalLocationState = new BackgroundLocationState(context, mLocationCallback, mXLocationStatus);
            } else {
                normalLocationState = new ForegroundLocationState(context, mLocationCallback, mXLocationStatus);
            }
            // Only true flags are passed here. Later changes go through setOnlyBd and setOnlyGd.
            if (onlyBd) normalLocationState.setOnlyBd(true);
            if (onlyGd) normalLocationState.setOnlyGd(true);
        }
    }

    /**
     *
     * 初始化GPS定位，并加入全局GPS定位列表
     *
     */
    private void initGpsLocationState() {
        if(gpsLocationState==null) {
            // Captures the callback current at creation time. Later replacements reach it only
            // through setLocationCallback.
            gpsLocationState = new GpsLocationState(context, mLocationCallback);
        }
        synchronized (gpsLocMgrList) {
            // GpsLocationState does not override equals, so contains compares identity. This keeps
            // repeated calls from adding duplicates.
            if (!gpsLocMgrList.contains(gpsLocationState)) {
                gpsLocMgrList.add(gpsLocationState);
            }
        }
    }

    /**
     * Only GPS selects GpsLocationState; High_Accuracy and NETWORK both go to the normal state.
     */
    public enum XLocationStatus {
        High_Accuracy, // 高精度模式(百度+高德+GPS)
        GPS, // 仅仅GPS模式
        NETWORK // 仅网络模式
    }
}
