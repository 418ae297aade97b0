package com.dorrivik.guagua.utils.net;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.HmacAlgorithms;
import org.apache.commons.codec.digest.HmacUtils;

/**
 * Wire encoding of the API: set/get wrap a text for the wire and back, sss signs it.
 */
public class s {

    /**
     * Base64 (standard alphabet, no line breaks) of the text's UTF-8 bytes.
     */
    public static String set(String text) {
        return Base64.encodeBase64String(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The inverse of set: decodes the Base64 text and reads the bytes as UTF-8.
     */
    public static String get(String text) {
        return new String(Base64.decodeBase64(text), StandardCharsets.UTF_8);
    }

    /**
     * HMAC-SHA1 of content under key, Base64 encoded (28 characters), as RequestUtil.sign.
     */
    public static String sss(String content, String key) {
        byte[] digest = new HmacUtils(HmacAlgorithms.HMAC_SHA_1, key).hmac(content);
        return new String(Base64.encodeBase64(digest));
    }
}
