package com.ixrenix.xtion.util.location;

import com.amap.api.location.AMapLocation;
import com.baidu.location.BDLocation;

/**
 * From GpsLocationState, a null location or address means no fix or no result.
 * onGpsLocationChanged comes before afterGetAddressByGpsLatLng for the same fix.
 */
public interface LocationCallback {

    /**
     *  定位结束后的回调
     * @param location  定位成功后，返回百度地图定位的位置
     **/
    void onLocationCompleted(BDLocation location);

    /**
     *  定位结束后的回调，包含了百度和高德地图定位
     * @param bdLocation 定位成功后，返回百度地图定位的位置
     * @param aMapLocation 定位成功后，返回高德地图定位的位置
     **/
    void onGdLocationCompleted(BDLocation bdLocation, AMapLocation aMapLocation);

    /**
     *  GPS定位的回调
     * @param location GPS定位的位置
     **/
    void onGpsLocationChanged(BDLocation location);

    /**
     *  GPS状态的回调
     * @param satelliteNumber  GPS定位搜索到的卫星个数
     **/
    void onGpsStatusChanged(int satelliteNumber);

    /**
     *  定位完成后采用GPS定位的回调
     * @param detailAddress  定位完成后的地址结果
     **/
    void afterGetAddressByGpsLatLng(String detailAddress);
}
