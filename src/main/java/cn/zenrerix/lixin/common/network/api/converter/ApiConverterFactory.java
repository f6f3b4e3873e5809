/*
 * Reads each Retrofit response body into the requested type with one shared Gson instance. A
 * parsed APIBean envelope whose code is not 0 is turned into an ApiException that carries that
 * code and message, so the request fails and ApiSubscriber.onError passes it to ApiErrorHandler.
 */
package cn.zenrerix.lixin.common.network.api.converter;

import cn.zenrerix.lixin.common.network.api.bean.APIBean;
import cn.zenrerix.lixin.common.network.base.error.ApiException;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson converter for the API answers. An envelope whose code is not OK becomes an ApiException, so
 * it reaches the subscriber's onError instead of onNext.
 */
public class ApiConverterFactory extends Converter.Factory {
    private Gson gson = new Gson();

    public static ApiConverterFactory create() {
        return new ApiConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up once, when Retrofit asks for a converter for this type, so each
        // response is only read with it.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    Object result = adapter.read(gson.newJsonReader(value.charStream()));
                    // Only envelopes are checked: a body whose declared type does not extend
                    // APIBean is returned as parsed, whatever code it carries.
                    if (result instanceof APIBean && !((APIBean) result).isOK()) {
                        APIBean bean = (APIBean) result;
                        throw new ApiException(bean.getCode(), bean.getMsg());
                    }
                    return result;
                } finally {
                    // Runs after a normal read, after the ApiException, and after a parse
                    // IOException, so the body is released on every path.
                    value.close();
                }
            }
        };
    }
}
