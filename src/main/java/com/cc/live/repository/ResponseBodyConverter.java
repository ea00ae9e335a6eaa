/*
 * Reads a whole HTTP response body as a string and maps it with Jackson into the type Retrofit
 * asked for, after relaxing the shared mapper's handling of unknown fields and of empty arrays or
 * strings.
 */
package com.cc.live.repository;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final ObjectMapper mapper;
    private final Type type;

    ResponseBodyConverter(ObjectMapper objectMapper, Type type) {
        this.mapper = objectMapper;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() buffers the full body in memory and consumes it, so it can be read only once.
        String json = value.string();
        JavaType javaType = mapper.getTypeFactory().constructType(type);
        //json串中有对象没有的属性时不报错
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        //属性是数组的时候兼容对象
        mapper.enable(DeserializationFeature.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT);
        //属性是字符串的时候兼容对象
        mapper.enable(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT);
        // The flags above change the mapper itself, which the factory shares with its other
        // converters, and they must come before readerFor, which takes the mapper's settings at
        // that moment.
        return mapper.readerFor(javaType).readValue(json);
    }
}
