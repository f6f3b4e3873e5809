package cn.zenrerix.lixin.common.glide.ssl;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.a.c;
import com.bumptech.glide.load.b.d;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs one blocking OkHttp request per fetch. It keeps the body and stream so they can be closed
 * afterwards.
 */
public class OkHttpStreamFetcher implements c {
    private final OkHttpClient client;
    private final d model;
    private InputStream stream;
    private ResponseBody responseBody;

    @Override
    public Object b(Priority priority)  throws Exception {
        return fetchStream(priority);
    }

    public OkHttpStreamFetcher(OkHttpClient client, d model) {
        this.client = client;
        this.model = model;
    }

    public InputStream fetchStream(Priority priority)  throws Exception{
        // Failing to close the stream or response body will leak resources.
        Request.Builder requestBuilder = new Request.Builder().url(model.b());

        // addHeader appends rather than replaces, so every entry in the map is sent.
        for (Map.Entry<String, String> headerEntry : model.c().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }
        Request request = requestBuilder.build();

        Response response = client.newCall(request).execute();
        // The body is stored before the status check, so a() still closes it when a non-2xx
        // response throws below.
        responseBody = response.body();
        if (!response.isSuccessful()) {
            throw new IOException("Request failed with code: " + response.code());
        }

        // OkHttp reports -1 when the length is unknown.
        long contentLength = responseBody.contentLength();
        stream = com.bumptech.glide.i.b.a(responseBody.byteStream(), contentLength);
        return stream;
    }

    @Override
    public void a() {
        // The wrapped stream is closed first, then the body. A failure to close the stream must
        // not stop the body from being closed.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // Ignored
            }
        }
        if (responseBody != null) {
            responseBody.close();
        }
    }

    @Override
    public String b() {
        return model.d();
    }

    @Override
    public void c() {
        // Requests are not cancelled.
    }
}
