package cn.zenrerix.lixin.common.glide.ssl;

import android.content.Context;

import com.bumptech.glide.load.b.d;
import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.b.m;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class OkHttpUrlLoader implements l<d, InputStream> {

    private final OkHttpClient client;

    public OkHttpUrlLoader(OkHttpClient client) {
        this.client = client;
    }


    /**
     * width and height are not used; each call creates a new fetcher that shares this loader's
     * client.
     */
    @Override
    public com.bumptech.glide.load.a.c<InputStream> a(d model, int width, int height) {
        return new OkHttpStreamFetcher(client, model);
    }


    public static class Factory implements m<d, InputStream> {

        /**
         * volatile is needed for the double-checked lock in getSharedClient, so other threads
         * never see a half-built client.
         */
        private static volatile OkHttpClient sharedClient;
        private OkHttpClient client;

        /**
         * The client is built only on first use, and at most once per process.
         */
        private static OkHttpClient getSharedClient() {
            if (sharedClient == null) {
                synchronized (Factory.class) {
                    if (sharedClient == null) {
                        sharedClient = SslHttpClient.createClient();
                    }
                }
            }
            return sharedClient;
        }

        /**
         * Every factory made with this constructor shares the same client.
         */
        public Factory() {
            this(getSharedClient());
        }

        public Factory(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public l<d, InputStream> a(Context context, com.bumptech.glide.load.b.c multiFactory) {
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void a() {

        }
    }
}
