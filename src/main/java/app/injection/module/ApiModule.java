package app.injection.module;

import android.content.Context;

import com.dorrivik.guagua.api.ApiService;
import com.dorrivik.guagua.utils.OkhttpUtils;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the ApiService on OkhttpUtils' client, so every API call goes through it and then
 * through SignInterceptor and DecryptInterceptor.
 */
public class ApiModule {

    /**
     * The API's base URL, a setting of the app.
     */
    public static String BASE_URL = "http://api.example/";

    /**
     * Built on first use, so whatever OkhttpUtils.client holds then is the client used; later
     * calls reuse it.
     */
    public ApiService apiService;

    public ApiModule(Context context) {
    }

    public synchronized ApiService getApiService() {
        if (apiService == null) {
            OkHttpClient client = OkhttpUtils.getClient().newBuilder()
                    .addInterceptor(new SignInterceptor())
                    .addInterceptor(new DecryptInterceptor())
                    .build();
            apiService = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}
