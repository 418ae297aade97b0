/*
 * Builds a map at construction from fixed app identifiers, device details from android.os.Build
 * and the channel from UmengUtils. getRequestHeaderMap returns that same map, and isDebug always
 * reports false.
 */
package com.dorrivik.guagua.utils.net;

import android.os.Build;

import com.dorrivik.guagua.utils.umeng.UmengUtils;

import java.util.HashMap;

public class NetworkRequestInfo implements INetworkRequestInfo {
    /**
     * The field is public and mutable, but ReqUtils.initReqInfo copies its entries, so later
     * changes here do not reach ReqUtils.
     */
    public HashMap<String, String> headerMap;

    public NetworkRequestInfo() {
        headerMap=new HashMap<>();
        headerMap.put("applicationId","com.dorrivik.guagua");
        headerMap.put("appVersion","1.0.0");
        headerMap.put("appVersionCode",String.valueOf(1));
        headerMap.put("os","android");
        headerMap.put("osVersion",Build.VERSION.RELEASE);
        headerMap.put("deviceModel",Build.MODEL);
        headerMap.put("deviceBrand",Build.BRAND);
        headerMap.put("deviceManufacturer",Build.MANUFACTURER);
        headerMap.put("channel", UmengUtils.getChannel());
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public HashMap<String, String> getRequestHeaderMap() {
        return headerMap;
    }

}
