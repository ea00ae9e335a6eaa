/*
 * Turns any Retrofit request-body value into a JSON body through the given Jackson mapper, typed
 * application/json with UTF-8.
 */
package com.cc.live.repository;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class RequestBodyConverter<T> implements Converter<T, RequestBody> {
    private final ObjectMapper mapper;

    RequestBodyConverter(ObjectMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        String json = mapper.writeValueAsString(value);
        // A serialization that comes out empty yields null in place of a body.
        if (json == null || json.isEmpty()) {
            return null;
        }
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }
}
