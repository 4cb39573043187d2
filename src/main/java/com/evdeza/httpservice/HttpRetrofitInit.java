/*
 * Builds Retrofit service instances over OkHttp, with Gson parsing responses and RxJava2
 * Observables as return types. A shared Retrofit.Builder pointed at Constant.BASE_URL is prepared
 * once in the static block. createService uses that builder when no host is given and otherwise
 * makes a fresh builder for the host. getHttpInterfaceApi() caches the default-host service in
 * httpInterfaceApi, while the overload that takes a host builds a new one on every call.
 */
package com.evdeza.httpservice;

import android.text.TextUtils;

import com.evdeza.util.Constant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpRetrofitInit {

    private static final String TAG = HttpRetrofitInit.class.getSimpleName();
    private static Retrofit.Builder retrofitBuilder;
    /**
     * Created lazily by createService and reused afterwards, so every client is built from this
     * one builder with the same settings.
     */
    private static OkHttpClient.Builder okHttpClientBuilder = null;
    public static HttpInterfaceApi httpInterfaceApi = null;

    static {
        retrofitBuilder = new Retrofit.Builder()
                //添加Gson转换器
                .addConverterFactory(GsonConverterFactory.create())
                //添加RxJava2的CallAdapter
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(Constant.BASE_URL);
    }

    private static void initOkHttpClientBuild(){
        okHttpClientBuilder = new OkHttpClient.Builder();
    }

    /**
     * Each call sets 60-second connect, write and read timeouts on the shared OkHttp builder and
     * builds a new client from it; the default Retrofit builder is handed that new client each
     * time it is picked.
     */
    public static <S> S createService(Class<S> clz, String urlHost) {
        if (okHttpClientBuilder == null) {
            initOkHttpClientBuild();
        }
        OkHttpClient client = okHttpClientBuilder
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                //失败不重连
                .retryOnConnectionFailure(false)
                .build();
        //未指定地址时使用默认地址构建Retrofit
        Retrofit retrofit = TextUtils.isEmpty(urlHost) ? retrofitBuilder.client(client).build() : new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(urlHost)
                .client(client).build();
        //返回定义retrofit接口实现类实例
        return retrofit.create(clz);
    }

    /**
     * Builds the default-host service on the first call and returns that same instance afterwards.
     */
    public static HttpInterfaceApi getHttpInterfaceApi() {
        if (httpInterfaceApi == null) {
            httpInterfaceApi = createService(HttpInterfaceApi.class, null);
        }
        return httpInterfaceApi;
    }

    /**
     * Creates a new client and service on every call and caches nothing, so keeping the result
     * avoids rebuilding for the same host.
     */
    public static HttpInterfaceApi getHttpInterfaceApi(String urlHost) {
        return createService(HttpInterfaceApi.class, urlHost);
    }
}
