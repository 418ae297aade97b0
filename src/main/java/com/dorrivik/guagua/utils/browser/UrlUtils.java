/*
 * Parses and edits URL query strings. getParamsFromUrl takes the text between the first '?' and
 * the first '#' after it and hands it to splitUrlQuery. splitUrlQuery splits on '&' and '=' and
 * URL-decodes each name and value into a Parameters object. removeParameter drops one named
 * parameter from a URL string. Parsing never returns null: null input or a URL with no query
 * yields an empty Parameters.
 */
package com.dorrivik.guagua.utils.browser;

import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.regex.Pattern;

/**
 * 网页工具类
 */
public class UrlUtils {

    /**
     * 解析参数列表
     * @param url 网页链接
     * @return 解析得到的参数列表
     */
    public static Parameters getParamsFromUrl(String url) {
        Parameters params = null;

        if (url != null) {
            // Only the first '?' starts the query; for example "a?x=1&y=2#top" gives the query
            // "x=1&y=2" once the fragment is cut off.
            int index = url.indexOf('?');

            if (index > -1) {
                String querystring = url.substring(index + 1);
                int ref = querystring.indexOf('#');
                if (ref > -1) {
                    querystring = querystring.substring(0, ref);
                }
                params = splitUrlQuery(querystring);

            }
        }

        return params == null ? new Parameters() : params;
    }


    /**
     * 去掉一个字符串里面的一个特定的参数
     *
     * @param url       网页链接
     * @param parameter 需要剔除的参数
     * @return 剔除指定参数后的链接
     * @throws MalformedURLException 链接格式不正确时抛出
     */
    public static String removeParameter(String url, String parameter)
            throws MalformedURLException {

        // new URL runs first, so a malformed URL throws MalformedURLException even when parameter
        // is empty.
        URL srcUrl = new URL(url);
        if (parameter.isEmpty()) {
            return url;
        }
        if (srcUrl.getQuery() == null || srcUrl.getQuery().isEmpty()) {
            return url;
        }
        // This contains test only pre-filters. Removing "id" from a URL with "&idx=2" passes it,
        // but the regex below removes only an exact "id" pair, so idx stays.
        if (url.contains("&" + parameter) || url.contains("?" + parameter)) {
            // Only the query's pairs named exactly parameter (name or name=value) go, with their '&'.
            String query = ("&" + srcUrl.getQuery()).replaceAll("&" + Pattern.quote(parameter) + "(=[^&]*)?(?=&|$)", "");
            // For example, removing a from query "a=1&b=2" leaves "&b=2" after the regex, and
            // "?b=2" then replaces "?a=1&b=2". If every pair is removed, the '?' is dropped too.
            return url.replace("?" + srcUrl.getQuery(), query.isEmpty() ? "" : "?" + query.substring(1));
        } else {
            return url;
        }
    }

    /**
     * 拆分url参数成Parameters
     *
     * @param query url中的参数
     * @return 拆分查询串得到的参数列表
     */
    public static Parameters splitUrlQuery(String query) {
        Parameters result = new Parameters();
        try {
            String[] pairs = query.split("&");
            if (pairs == null || pairs.length <= 0) {
                return result;
            }
            for (String pair : pairs) {
                // The limit of 2 keeps any further '=' inside the value, so "t=a=b" gives name t
                // and value "a=b". A pair with no '=', such as "flag", is skipped.
                String[] param = pair.split("=", 2);
                if (param == null || param.length != 2) {
                    continue;
                }
                // URLDecoder.decode also turns '+' into a space. A bad percent escape throws,
                // which ends the loop and returns the pairs added so far.
                result.addParameter(URLDecoder.decode(param[0]),
                        URLDecoder.decode(param[1]));
            }
        } catch (Exception e) {
            Log.e("UrlUtils", e.getMessage());
        }
        return result;
    }


}
