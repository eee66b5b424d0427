/*
 * Converts every response body by first reading a fixed JSON envelope with error_code,
 * error_message, count and data. Only data is then deserialised into the type the service method
 * asked for, and everything is returned as a BaseFiled. Request bodies go to Retrofit's Gson
 * converter, built from the same Gson instance.
 */
package com.evnotra.pray.http;

import android.support.annotation.NonNull;

import com.evnotra.pray.entity.BaseFiled;
import com.evnotra.pray.entity.JsonTag;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseFileConverterFactory extends Converter.Factory {
    private final Gson gson;
    private final GsonConverterFactory delegate;

    public static BaseFileConverterFactory create() {
        return create(new Gson());
    }

    public static BaseFileConverterFactory create(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        return new BaseFileConverterFactory(gson);
    }

    private BaseFileConverterFactory(Gson gson) {
        this.gson = gson;
        this.delegate = GsonConverterFactory.create(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                           Retrofit retrofit) {

        // Returned for every type, so Retrofit never consults a later converter factory for
        // responses; for a method declared as Observable<LoginEntity> the result is
        // BaseFiled<LoginEntity>.
        return new ResponseBodyConverter<>(gson, type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    private static final class ResponseBodyConverter<T> implements Converter {
        private final Gson gson;

        Type type;

        @Override
        public Object convert(@NonNull Object value) throws IOException {
            return parse((ResponseBody) value);
        }

        ResponseBodyConverter(Gson gson, Type type) {
            this.gson = gson;
            this.type = type;
        }

        /**
         * Envelope fields absent from the JSON keep Java defaults, so a missing error_code reads
         * as 0 and a missing data element yields null data. The body is closed in finally even
         * when parsing throws.
         */
        public BaseFiled<T> parse(@NonNull ResponseBody value) throws IOException {
            try {
                String jsonString = value.string();
                BaseFiledX baseFiledX = gson.fromJson(jsonString, BaseFiledX.class);
                T data = gson.fromJson(baseFiledX.data, type);

                BaseFiled<T> baseFiled = new BaseFiled<T>();
                baseFiled.data = data;
                baseFiled.error_code = baseFiledX.error_code;
                baseFiled.error_message = baseFiledX.error_message;
                baseFiled.count = baseFiledX.count;
                return baseFiled;
            } finally {
                value.close();
            }
        }

    }

    /**
     * data is held as a raw JsonElement so the envelope can be parsed before the payload type is
     * applied.
     */
    private static class BaseFiledX implements JsonTag {
        public int error_code;//状态码
        public String error_message;//错误描述
        public int count;

        public JsonElement data;
    }

}
