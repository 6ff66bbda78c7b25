/*
 * Builds one Retrofit instance when the object is first used and creates service implementations
 * from it.
 */
package com.mm.calendar.network

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object RetrofitClient {
    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .build()

    private val retrofitBuilder: Retrofit.Builder = Retrofit.Builder()
        .baseUrl(com.mm.common.util.Constants.apiBaseUrl)
        .client(httpClient)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(CoroutineCallAdapterFactory())

    private val retrofit: Retrofit = retrofitBuilder.build()

    /**
     * 泛型，将业务接口类型传入，创建对应的服务实例
     */
    fun <T> createService(
        serviceClass: Class<T>
    ): T {
        return retrofit.create(serviceClass)
    }
}
