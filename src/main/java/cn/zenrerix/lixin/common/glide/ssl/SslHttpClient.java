package cn.zenrerix.lixin.common.glide.ssl;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The app's OkHttp client for the API, images and page downloads. getClient and getHttpClient
 * share one client (and so its connection pool); createClient makes a new one.
 */
public class SslHttpClient {

    private static volatile OkHttpClient client;

    public static OkHttpClient createClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (SslHttpClient.class) {
                if (client == null) {
                    client = createClient();
                }
            }
        }
        return client;
    }

    public static OkHttpClient getHttpClient() {
        return getClient();
    }
}
