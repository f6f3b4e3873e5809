/*
 * Fetcher that Glide uses for one GlideUrl. loadData builds an OkHttp request from the URL and its
 * headers, runs it synchronously and returns the body stream, and cleanup later closes that stream
 * and the response body kept in the fields. The fields are set only by fetchStream, so cleanup has
 * something to close only after a load has run. getId gives Glide the URL's cache key.
 */
package cn.zenrerix.lixin.common.glide.ssl;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpStreamFetcher implements DataFetcher<InputStream> {
    private final OkHttpClient client;
    private final GlideUrl model;
    /**
     * Kept so that cleanup can close it; it stays null until a successful response arrives.
     */
    private InputStream stream;
    private ResponseBody responseBody;

    @Override
    public InputStream loadData(Priority priority)  throws Exception {
        return fetchStream(priority);
    }

    public OkHttpStreamFetcher(OkHttpClient client, GlideUrl model) {
        this.client = client;
        this.model = model;
    }

    public InputStream fetchStream(Priority priority)  throws Exception{
        // Failing to close the stream or response body will leak resources.
        Request.Builder requestBuilder = new Request.Builder().url(model.toStringUrl());

        // Every header attached to the GlideUrl is copied onto the request, and addHeader keeps
        // repeated names instead of replacing them.
        for (Map.Entry<String, String> headerEntry : model.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }
        Request request = requestBuilder.build();

        // execute blocks the calling thread until the response arrives.
        Response response = client.newCall(request).execute();
        // The body is stored before the status check, so cleanup() still closes it when a non-2xx
        // response throws below.
        responseBody = response.body();
        if (!response.isSuccessful()) {
            throw new IOException("Request failed with code: " + response.code());
        }

        long contentLength = responseBody.contentLength();
        // The wrapper checks the bytes read against contentLength, so a body cut short of its
        // declared length fails with an IOException instead of ending quietly.
        stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
        return stream;
    }

    @Override
    public void cleanup() {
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
    public String getId() {
        return model.getCacheKey();
    }

    @Override
    public void cancel() {
        // Requests are not cancelled.
    }
}
