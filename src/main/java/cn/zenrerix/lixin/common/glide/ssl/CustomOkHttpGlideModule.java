/*
 * Glide module that leaves the builder options at their defaults and sends URL loads through the
 * OkHttp-based loader. Image downloads therefore use the client built by SslHttpClient instead of
 * Glide's default connection.
 */
package cn.zenrerix.lixin.common.glide.ssl;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

public class CustomOkHttpGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Maps GlideUrl to InputStream through OkHttpUrlLoader.Factory, whose no-argument constructor
        // uses the shared client.
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }
}
