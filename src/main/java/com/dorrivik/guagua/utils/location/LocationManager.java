/*
 * Fetches a one-shot device position through the AMap location client and reports it to a
 * callback. getLocation checks both location permissions with EasyPermissions, then either runs
 * requestLocation or reports onLocationFailed(true) at once. requestLocation creates a new client
 * whose listener stops it on the first update. The listener then passes on a RespLocation of
 * district, longitude and latitude, or reports onLocationFailed(false). The last successful result
 * stays in mRespLocation for getRespLocation.
 */
package com.dorrivik.guagua.utils.location;

import android.Manifest;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import pub.devrel.easypermissions.EasyPermissions;

public class LocationManager {
    /**
     * 声明AMapLocationClient类对象
     */
    public AMapLocationClient mLocationClient = null;

    public static LocationManager instance;

    public static LocationManager getInstance() {
        // The instance is created on the first call and reused afterwards, so every caller shares
        // mLocationClient and mRespLocation.
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    public void getLocation(Context context, OnLocationEventListener locationListener) {
        if (EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {//已开启定位权限
            requestLocation(context, locationListener);
        } else {//没有定位权限
            locationListener.onLocationFailed(true);
        }
    }

    /**
     * Stays null until the first successful fix; each later fix replaces it.
     */
    public RespLocation mRespLocation;

    public RespLocation getRespLocation() {
        return mRespLocation;
    }

    public void requestLocation(Context context, final OnLocationEventListener locationListener) {

        // The listener reads this field, not a local, so it stops whichever client the field holds
        // when the update arrives.
        mLocationClient = new AMapLocationClient(context);
        //设置定位监听
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            //可在其中解析amapLocation获取相应内容。
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Stopping at the start of the callback ends continuous locating, so one request
                // yields one result.
                mLocationClient.stopLocation();
                if (aMapLocation != null) {
                    // Error code 0 means a usable fix. Longitude and latitude pass through
                    // String.valueOf, so 116.4 becomes "116.4".
                    if (aMapLocation.getErrorCode() == 0) {
                        mRespLocation =
                                new RespLocation(aMapLocation.getDistrict(), String.valueOf(aMapLocation.getLongitude()),
                                        String.valueOf(aMapLocation.getLatitude()));
                        locationListener.onLocationSucc(mRespLocation);
                    } else {
                        locationListener.onLocationFailed(false);
                    }
                    mLocationClient.stopLocation();
                }
            }
        });
        mLocationClient.startLocation();
    }

    /**
     * 定位回调
     */
    public interface OnLocationEventListener {
        void onLocationSucc(RespLocation location);

        void onLocationFailed(boolean error);//error=false:定位失败，error=true,没有权限
    }
}
