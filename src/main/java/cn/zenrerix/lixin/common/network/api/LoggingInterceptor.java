/*
 * OkHttp interceptor that rewrites each outgoing request and logs both directions. rewriteRequest
 * adds a signed parameter header and a fixed header, reads the body, and turns a form body into
 * JSON when it is not JSON already. It then encodes that text with UrlSigner and sends it as the
 * new body under the JSON media type. A per-request RequestLog collects headers, media type and
 * params along the way, so logRequest can print them after the new request is built. After the
 * call proceeds, logResponse prints the response body without consuming it.
 */
package cn.zenrerix.lixin.common.network.api;

import cn.zenrerix.lixin.common.network.ApiParams;
import cn.zenrerix.lixin.util.StringUtils;
import cn.zenrerix.lixin.util.UrlSigner;
import cn.zenrerix.lixin.util.UrlParams;
import cn.zenrerix.lixin.util.JsonUtils;
import cn.zenrerix.lixin.util.LogUtil;

import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

public class LoggingInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private String baseUrl;

    public LoggingInterceptor(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The rewrite happens before proceed, so the server and any later interceptors see only
        // the signed, encoded request.
        request = rewriteRequest(request);
        Response response = chain.proceed(request);
        logResponse(response);

        return response;
    }

    private void addHeaders(Request.Builder requestBuilder, RequestLog requestLog) {
        Map<String, String> log = new HashMap<>();
        // The signature is computed from ApiParams.getParams on every request, so it reflects the
        // current network state and login.
        addHeader(requestBuilder, log, "", UrlSigner.sign(ApiParams.getParams(), "", true));
        addHeader(requestBuilder, log, "", "2");
        requestLog.headers = log.toString();
        log.clear();
    }

    private void addHeader(Request.Builder requestBuilder, Map<String, String> log, String head, String value) {
        // OkHttp rejects an empty header name; a blank name leaves the header out.
        if (!head.isEmpty()) requestBuilder.header(head, value);
        log.put(head, value);
    }

    /**
     * Copies the whole body into a buffer and reads it as text, recording type and subtype in
     * requestLog. It returns null when there is no body, when the main type is not application
     * (text/plain, multipart/form-data), or when writing fails; a null leaves the original body in
     * place. With no content type it assumes UTF-8 and logs the main type as application.
     */
    private String readBody(RequestBody body, RequestLog requestLog) {
        if (body != null) {
            try {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                Charset charset = Charset.forName("UTF-8");
                MediaType contentType = body.contentType();
                if (contentType != null) {
                    contentType.subtype();
                    requestLog.mainType = contentType.type();
                    requestLog.subType = contentType.subtype();
                    if (!"application".equals(contentType.type())) {
                        return null;
                    }
                    // Uses the charset named in the content type, falling back to UTF-8 when none
                    // is given.
                    charset = contentType.charset(UTF8);
                } else {
                    requestLog.mainType = JSON_MEDIA_TYPE.type();
                }

                return buffer.readString(charset);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    private void encodeBody(Request.Builder requestBuilder, Request request, RequestLog requestLog) {
        String body = readBody(request.body(), requestLog);
        // For application/x-www-form-urlencoded the subtype contains "encode", so encodeParams
        // URL-decodes each field value; application/json does not.
        boolean isEncodeType = requestLog.subType != null && requestLog.subType.toString().contains("encode");
        if (StringUtils.isNotEmpty(body)) { //post请求
            String encodeParams = encodeParams(body, isEncodeType, requestLog);
            // Only a non-empty encoded result replaces the body.
            if (StringUtils.isNotEmpty(encodeParams)) {
                // The HTTP method is kept and only the body changes, always under the JSON media
                // type whatever the original type was.
                requestBuilder.method(request.method(), RequestBody.create(JSON_MEDIA_TYPE, encodeParams));
            }
        }
    }

    private String encodeParams(String body, boolean isEncodeType, RequestLog requestLog) {
        String params = body;
        // A body that JsonUtils accepts as JSON passes through unchanged; any other body is
        // treated as form fields and rebuilt as a JSON object whose values are all strings.
        if (!JsonUtils.isJson(body)) {
            Map<String, String> fields = UrlParams.splitParams(body);
            // Each form value is decoded before the JSON is built, so a decoded quote or ampersand stays inside its string.
            if (isEncodeType) for (Map.Entry<String, String> field : fields.entrySet()) field.setValue(urlDecode(field.getValue()));
            params = new JSONObject(fields).toString();
        }
        // Logged before encoding, so the log shows the readable JSON next to the encoded text.
        requestLog.params = params;

        String encodeParams = UrlSigner.encode(params, "", true);
        // Strip line separators from the encoded output
        encodeParams = encodeParams.replaceAll(System.getProperty("line.separator"), "");

        requestLog.encodedParams = encodeParams;
        return encodeParams;
    }

    /**
     * Headers are added before the body is encoded, and both steps fill the same RequestLog. The
     * log is written from the built request, so it shows the final URL.
     */
    private Request rewriteRequest(Request request) {
        Request.Builder requestBuilder = request.newBuilder();
        RequestLog requestLog = new RequestLog();
        addHeaders(requestBuilder, requestLog);
        encodeBody(requestBuilder, request, requestLog);
        Request newReqeust = requestBuilder.build();

        logRequest(newReqeust.url().toString(), requestLog);
        return newReqeust;
    }

    private void logRequest(String url, RequestLog requestLog) {
        LogUtil.verbose("APIOkHttpInterceptor", "");
        LogUtil.verbose("APIOkHttpInterceptor", "request.url = " + url);
        LogUtil.verbose("APIOkHttpInterceptor", "request.type = " + requestLog.mainType + "/" + requestLog.subType);
        LogUtil.verbose("APIOkHttpInterceptor", "request.headers = " + requestLog.headers);
        LogUtil.verbose("APIOkHttpInterceptor", "request.params = " + requestLog.params);
        LogUtil.verbose("APIOkHttpInterceptor", "request.encodeParams = " + requestLog.encodedParams);
        LogUtil.verbose("APIOkHttpInterceptor",  "---------end----------------------");
    }

    /**
     * Decodes with UTF-8, turning "+" into a space and "%21" into "!", so "a+b%21" becomes "a b!".
     * If UTF-8 were unsupported, the input would be returned unchanged.
     */
    private String urlDecode(String params) {
        String result = params;
        try {
            result = URLDecoder.decode(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Bodies with a compressing Content-Encoding are skipped because their bytes are not text.
     * request(Long.MAX_VALUE) pulls the full body into the source buffer, and reading from a clone
     * leaves that buffer intact for the caller. A contentLength of -1 (unknown) is still logged;
     * only a declared length of zero is skipped.
     */
    private void logResponse(Response response) throws IOException {
        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();
        if (!isEncoded(response.headers())) {
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    e.printStackTrace();
                    // With an unknown charset nothing is logged, and the response is returned
                    // untouched.
                    return;
                }
            }

            if (!isPrintable(buffer)) return;

            if (contentLength != 0) {
                String result = buffer.clone().readString(charset);
                LogUtil.verbose("APIOkHttpInterceptor", "");
                LogUtil.verbose("APIOkHttpInterceptor", "response.body():" + result);
                LogUtil.verbose("APIOkHttpInterceptor", "----------------------------------------------");
            }
        }
    }

    /**
     * A missing header or "identity" counts as not encoded; "gzip" counts as encoded.
     */
    private boolean isEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    /**
     * Copies at most the first 64 bytes and decodes up to 16 code points from them. A control
     * character that is not whitespace, such as NUL, marks the body as binary, while "\n" and "\t"
     * pass. A body ending partway through a UTF-8 sequence also returns false.
     */
    private boolean isPrintable(Buffer buffer) throws EOFException {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    /**
     * Created fresh for each request and filled by addHeaders, readBody and encodeParams. Fields
     * stay null when a step is skipped, for example params for a request without a body, and they
     * print as "null".
     */
    class RequestLog {
        String headers;
        String mainType;
        String subType;
        String params;
        String encodedParams;
    }
}
