/*
 * Makes request ids and HMAC-SHA1 signatures over string parameter maps.
 */
package com.dorrivik.guagua.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.HmacAlgorithms;
import org.apache.commons.codec.digest.HmacUtils;

/**
 * 请求参数处理工具类
 */
public final class RequestUtil {

    /**
     * 网络请求中添加requestId
     */
    public static String getRequestId() {
        // A random UUID in its 36-character text form.
        return UUID.randomUUID().toString();
    }

    /**
     * 生成签名所需要的字符串（Java HashMap集合）
     */
    public static String getSignData(Map<String, String> params) {
        // Sorts the keys, skips "sign", and joins the rest as key=value with "&". A null value
        // gives "key=". For example, {b:"2", a:null} gives "a=&b=2".
        StringBuilder content = new StringBuilder();
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            if ("sign".equals(key)) {
                continue;
            }

            String value = params.get(key);

            if (value != null) {

                if (i == 0) {
                    content.append("");
                } else {
                    content.append("&");
                }

                content.append(key).append("=").append(value);
            } else {
                if (i == 0) {
                    content.append(key).append("=");
                } else {
                    content.append("&").append(key).append("=");
                }
            }
        }

        return content.toString();
    }

    /**
     * 签名
     */
    public static String sign(Map<String, String> params) {
        String key = "YOUR_SIGN_KEY";

        String content = getSignData(params);

        // HMAC-SHA1 gives a 20-byte digest. Base64 turns it into a 28-character string that ends
        // in one "=".
        byte[] digest = (new HmacUtils(HmacAlgorithms.HMAC_SHA_1, key)).hmac(content);

        String ret = new String(Base64.encodeBase64(digest));

        return ret;
    }

}
