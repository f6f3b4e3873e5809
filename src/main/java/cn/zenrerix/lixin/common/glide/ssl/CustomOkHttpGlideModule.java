package cn.zenrerix.lixin.common.glide.ssl;

import android.content.Context;

import com.bumptech.glide.i_2;
import com.bumptech.glide.j;
import com.bumptech.glide.load.b.d;

import java.io.InputStream;

public class CustomOkHttpGlideModule implements com.bumptech.glide.e.a {

    @Override
    public void a(Context context, j builder) {

    }

    @Override
    public void a(Context context, i_2 glide) {
        // Maps d to InputStream through OkHttpUrlLoader.Factory, whose no-argument constructor
        // uses the shared client.
        glide.a(d.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }
}
