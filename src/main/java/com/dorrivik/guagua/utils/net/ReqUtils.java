/*
 * Turns a request's parameters into a signed, encoded form. generateParams copies the caller's map
 * and adds the shared reqInfoMap entries, login values from SPUtils, a timestamp and a random
 * requestId. It signs the result with getSign, and getData then wraps it in a one-entry map under
 * "params". initReqInfo must run first for the shared entries to be included.
 */
package com.dorrivik.guagua.utils.net;

import android.util.Pair;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.MapUtils;
import com.blankj.utilcode.util.SPUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import okhttp3.FormBody;

import okio.Buffer;

public class ReqUtils {
  public static final Map<String, String> reqInfoMap = new HashMap<>();


  public static Map<String, String> generateParams(Map<String, String> map) {
    Map<String, String> params = new HashMap<>(map);
    // Order matters: shared entries overwrite caller keys of the same name, and the fields put
    // below overwrite both.
    params.putAll(reqInfoMap);
    params.put("token", SPUtils.getInstance().getString("login_token"));
    params.put("timestamp", String.valueOf(System.currentTimeMillis()));
    params.put("customerId", SPUtils.getInstance().getString("login_user_id"));
    params.put("customerDeviceId",SPUtils.getInstance().getString("login_device_id"));
    // 加入随机数
    params.put("requestId", EncryptUtils.encryptMD5ToString(UUID.randomUUID().toString() + new Random().nextInt()));
    // sign is computed over every other field already in params, and getData then encodes it along
    // with them.
    params.put("sign", getSign(params));
    return getData(params);
  }

  public static Map<String, String> getData(Map<String, String> mData) {
    Buffer buffer = new Buffer();
    // FormBody URL-encodes each name and value and joins the pairs with '&', so buffer receives
    // text such as "a=1&b=2".
    FormBody.Builder builder = new FormBody.Builder();
    for (Map.Entry<String, String> entry : mData.entrySet()) {
      builder.add(entry.getKey(), entry.getValue());
    }
    FormBody formBody = builder.build();
    try {
      formBody.writeTo(buffer);
    } catch (IOException e) {
      e.printStackTrace();
    }
    // readUtf8 drains the whole buffer into one string, which passes through s.set before being
    // stored under the single key "params".
    return MapUtils.newHashMap(Pair.create("params", s.set(buffer.readUtf8())));
  }

  public static String getSign(Map<String, String> map) {
    // Sorting the keys makes the signed text independent of HashMap order, so {b=2, a=1} gives
    // "a=1&b=2". Values are appended unencoded, and a null value appears as the text "null".
    List<String> list = new ArrayList<>(map.keySet());
    Collections.sort(list);
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < list.size(); i++) {
      String key = list.get(i);
      builder.append(key).append("=").append(map.get(key));
      if (i != list.size() - 1) {
        builder.append("&");
      }
    }
    // The joined string and a fixed key string go to s.sss, and its result becomes the sign value.
    return s.sss(builder.toString(), "YOUR_SIGN_KEY");
  }

  public static void initReqInfo(INetworkRequestInfo requestInfo) {
    HashMap<String, String> reqInfoMap = requestInfo.getRequestHeaderMap();
    // Entries are copied only when MapUtils.isNotEmpty returns true. Repeated calls add or
    // overwrite keys but never remove any.
    if (MapUtils.isNotEmpty(reqInfoMap))
      ReqUtils.reqInfoMap.putAll(reqInfoMap);
  }
}
