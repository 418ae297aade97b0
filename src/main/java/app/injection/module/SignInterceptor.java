/*
 * Rewrites POST requests whose body is a form. The fields are copied into a map and passed to
 * ReqUtils.generateParams, and the map it returns becomes a new form body. Requests of any other
 * method, or POSTs with a non-form body, go on unchanged.
 */
package app.injection.module;

import com.dorrivik.guagua.utils.net.ReqUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class SignInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        // POST form bodies are rebuilt from the parameters produced by ReqUtils
        if ("POST".equalsIgnoreCase(chain.request().method())) {
            RequestBody body = chain.request().body();
            if (body instanceof FormBody) {
                // A HashMap keeps one value per name, so with fields a=1, a=2, b=3 only a=2 and
                // b=3 reach generateParams, and field order is lost.
                Map<String, String> params = new HashMap<>();
                FormBody formBody = (FormBody) body;
                int size = formBody.size();
                for (int i = 0; i < size; i++) {
                    params.put(formBody.name(i), formBody.value(i));
                }
                Map<String, String> outParams = ReqUtils.generateParams(params);
                FormBody.Builder builder = new FormBody.Builder();
                // The new body holds exactly what generateParams returned, in that map's iteration
                // order; an original field absent from it is dropped.
                for (Map.Entry<String, String> entry : outParams.entrySet()) {
                    String key = entry.getKey();
                    String val = entry.getValue();
                    builder.add(key, val);
                }
                requestBuilder.post(builder.build());
            }
        }
        // Headers from the original request are kept by the builder; only the body is swapped for
        // a POST form.
        return chain.proceed(requestBuilder.build());
    }
}
