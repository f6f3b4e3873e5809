/*
 * Builds and caches one Retrofit per base URL and hands out ApiService proxies from it. Each
 * Retrofit runs on its own OkHttp client, derived from SslHttpClient with a LoggingInterceptor
 * added. The default API URL gets ApiConverterFactory, and any other URL gets plain Gson
 * conversion. ScheduleTransformer subscribes on the io scheduler, delivers on the main thread or
 * io, and ties the stream to an Activity or RxFragment lifecycle when the provider is one.
 */
package cn.zenrerix.lixin.common.network.api;

import android.app.Activity;

import cn.zenrerix.lixin.common.glide.ssl.SslHttpClient;
import cn.zenrerix.lixin.common.network.api.converter.ApiConverterFactory;

import com.google.gson.Gson;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.RxFragment;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RetrofitFactory {

    private static Map<String, Retrofit> retrofitCache = new HashMap<>();

    public static <T> ScheduleTransformer<T> bindLifecycle(LifecycleProvider provider) {
        // Always delivers results on the Android main thread.
        return new ScheduleTransformer<>(provider, true);
    }

    public static RequestBody toJsonBody(Object obj) {
        String json = new Gson().toJson(obj);
        return RequestBody.create(MediaTypes.JSON, json);
    }

    public static ApiService defaultService() {
        return serviceFor(ApiConfig.baseUrl);
    }

    public static ApiService serviceFor(String baseUrl) {
        // Retrofit.create returns a new proxy on each call; only the Retrofit itself is cached.
        return buildRetrofit(baseUrl).create(ApiService.class);
    }

    /**
     * The lock-free check serves the common case. The second check inside the lock stops two
     * threads that both missed from each building a Retrofit for the same URL.
     */
    private static Retrofit buildRetrofit(String baseUrl) {
        if (isCached(baseUrl)) return cachedRetrofit(baseUrl);
        synchronized (RetrofitFactory.class) {
            if (!isCached(baseUrl)) {
                Retrofit.Builder builder = new Retrofit.Builder().addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .client(addLoggingInterceptor(SslHttpClient.getHttpClient(), baseUrl)).baseUrl(baseUrl.isEmpty() ? "http://localhost/" : baseUrl);
                if (ApiConfig.baseUrl.equals(baseUrl)) builder.addConverterFactory(ApiConverterFactory.create());
                else builder.addConverterFactory(GsonConverterFactory.create());

                Retrofit retrofit = builder.build();
                // Stored under the URL as passed, even when the placeholder was used, so later
                // lookups with the same string hit the cache.
                retrofitCache.put(baseUrl, retrofit);
                return retrofit;
            }
            return cachedRetrofit(baseUrl);
        }
    }

    /**
     * newBuilder keeps the shared client's settings and adds the interceptor to a new client,
     * leaving the original client unchanged.
     */
    private static OkHttpClient addLoggingInterceptor(OkHttpClient client, String baseUrl) {
        OkHttpClient.Builder builder = client.newBuilder();
        builder.addInterceptor(new LoggingInterceptor(baseUrl));
        return builder.build();
    }

    /**
     * A key mapped to null counts as not cached, so that URL would be rebuilt.
     */
    private static boolean isCached(String baseUrl) {
        return retrofitCache.containsKey(baseUrl) && retrofitCache.get(baseUrl) != null;
    }

    private static Retrofit cachedRetrofit(String baseUrl) {
        return retrofitCache.get(baseUrl);
    }

    public static class ScheduleTransformer<T> implements Observable.Transformer<T, T> {
        LifecycleProvider provider;
        boolean mainThread;

        public ScheduleTransformer(LifecycleProvider provider, boolean mainThread) {
            this.provider = provider;
            this.mainThread = mainThread;
        }

        @Override
        public Observable<T> call(Observable<T> tObservable) {
            tObservable = tObservable.subscribeOn(Schedulers.io())
                    .observeOn(mainThread ? AndroidSchedulers.mainThread() : Schedulers.io());
            // An Activity uses bindToLifecycle, and an RxFragment stays subscribed until
            // DESTROY_VIEW. Any other provider, including null, gets the stream back with no
            // lifecycle binding.
            if (provider instanceof Activity) {
                return tObservable.compose(provider.bindToLifecycle());
            } else if (provider instanceof RxFragment) {
                return tObservable.compose(provider.bindUntilEvent(FragmentEvent.DESTROY_VIEW));
            }
            return tObservable;
        }
    }

}
