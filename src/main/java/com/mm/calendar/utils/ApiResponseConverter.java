/*
 * Turns a Retrofit response body into the requested type in two passes over the same text. It
 * first parses the whole body as AllBean to read its error field. It then feeds the text to the
 * type adapter handed over by ApiConverterFactory; when the error field is non-zero, it feeds the
 * AllBean as re-serialized by Gson instead.
 */
package com.mm.calendar.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.mm.calendar.bean.AllBean;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * 自定义retrofit2转换实现类
 */
final class ApiResponseConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> typeAdapter;

    @Override
    public T convert(ResponseBody value) throws IOException {
        return convertBody(value);
    }

    ApiResponseConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.typeAdapter = typeAdapter;
    }

    public T convertBody(ResponseBody body) throws IOException {
        // string() consumes the stream, so the text is kept in res and every later step works from
        // this copy.
        String res = body.string();
        AllBean dataResponse = gson.fromJson(res, AllBean.class);
        if (dataResponse.getError() != 0) {
            body.close();
            // With a non-zero error the adapter reads Gson's serialization of the parsed bean, so
            // it sees only the fields AllBean maps.
            res = gson.toJson(dataResponse);
        }
        MediaType mediaType = body.contentType();
        // Bytes are written and read back with the same charset, so the reader sees the same
        // characters as res; with no content type, UTF-8 is used for both.
        Charset charset = mediaType != null ? mediaType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
        ByteArrayInputStream bais = new ByteArrayInputStream(res.getBytes(charset));
        InputStreamReader reader = new InputStreamReader(bais, charset);
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            return typeAdapter.read(jsonReader);
        } finally {
            body.close();
        }
    }
}
