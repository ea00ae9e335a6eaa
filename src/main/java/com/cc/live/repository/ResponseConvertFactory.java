/*
 * Retrofit converter factory that sends request and response bodies through one Jackson
 * ObjectMapper and hands that same mapper to every converter it creates.
 */
package com.cc.live.repository;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ResponseConvertFactory extends Converter.Factory {
    private final ObjectMapper mapper;

    public static ResponseConvertFactory create() {
        return create(new ObjectMapper());
    }

    /**
     * A null mapper is refused with NullPointerException at creation rather than at the first
     * conversion.
     */
    public static ResponseConvertFactory create(ObjectMapper mapper) {
        if (mapper == null)
            throw new NullPointerException("mapper == null");
        return new ResponseConvertFactory(mapper);
    }

    private ResponseConvertFactory(ObjectMapper mapper) {
        this.mapper = mapper;
    }

    /**
     * Type and annotations are ignored, so every body parameter is serialized as JSON.
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[]
            parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new RequestBodyConverter<>(mapper);
    }

    /**
     * Never returns null, so Retrofit uses this converter for any response type that no earlier
     * converter handles.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        return new ResponseBodyConverter<>(mapper, type);
    }
}
