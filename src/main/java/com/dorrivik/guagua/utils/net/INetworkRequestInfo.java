/*
 * Supplies the map that ReqUtils.initReqInfo merges into requests, plus a debug flag.
 */
package com.dorrivik.guagua.utils.net;

import java.util.HashMap;

/**
 * 网络请求头信息接口
 */

public interface INetworkRequestInfo {
    HashMap<String, String> getRequestHeaderMap();
    boolean isDebug();
}
