/*
 * Supplies Retrofit with a response-body converter for any requested type. It looks up Gson's
 * TypeAdapter for that type and wraps it, together with the shared Gson instance, in an
 * ApiResponseConverter, which does the parsing. Instances come only from create(), because the
 * constructor is private.
 */
package com.mm.calendar.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 自定义retrofit2转换器
 */
public class ApiConverterFactory extends Converter.Factory {

    private final Gson gson;

    /**
     * Rejects null here so every converter built later can rely on a non-null Gson.
     */
    private ApiConverterFactory(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    public static ApiConverterFactory create(Gson gson) {
        return new ApiConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // 从Gson中获取指定类型的类型适配器 TypeAdapter
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // 创建 ApiResponseConverter 类的实例，并传入 Gson 实例和类型适配器，以实现对解析过程的定制。
        return new ApiResponseConverter<>(gson, adapter);
    }
}
