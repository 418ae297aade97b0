/*
 * Rewrites each response body after the request has run. The body is read to a string; for a
 * successful POST whose JSON parses to a ResultBean with data, that data is decoded and replaces
 * the whole string. Every response comes back with a fresh body that keeps the original content
 * type.
 */
package app.injection.module;

import com.dorrivik.guagua.bean.ResultBean;
import com.dorrivik.guagua.utils.net.MD5Utils;
import com.dorrivik.guagua.utils.net.s;

import com.blankj.utilcode.util.GsonUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DecryptInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        Request request = chain.request();
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            // The failure is printed, then rethrown unchanged so callers still receive it.
            e.printStackTrace();
            throw e;
        }
        ResponseBody respBody = response.body();
        // string() consumes the body, which is why a new body is always built below; a missing
        // body becomes an empty string.
        String responseString = respBody != null ? respBody.string() : "";
        // POST responses carry the real payload hex-encoded in ResultBean's data; an error
        // response, or one without data, is passed on as it came.
        if ("POST".equalsIgnoreCase(request.method()) && response.isSuccessful()) {
            ResultBean resultBean = GsonUtils.fromJson(responseString, ResultBean.class);
            if (resultBean != null && resultBean.getData() != null) {
                // The hex data is turned into text by hexToString and passed through s.get, and
                // that result becomes the new body instead of the JSON wrapper.
                responseString = s.get(MD5Utils.hexToString(resultBean.getData()));
            }
        }
        Response.Builder builder = response.newBuilder();
        return builder.body(ResponseBody.Companion.create(responseString, response.body() != null ? response.body().contentType() : null)).build();
    }
}
