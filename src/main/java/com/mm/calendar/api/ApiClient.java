/*
 * Holds the single Retrofit-made CalendarApi of the process, built on the first getInstance call.
 * It is set to Constants.apiBaseUrl, with Gson for bodies and the RxJava2 call adapter, so
 * CalendarApi methods can return RxJava2 types.
 */
package com.mm.calendar.api;

import com.mm.common.util.Constants;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The Retrofit client of CalendarApi, on the app's server. */
public class ApiClient {

    private static ApiClient instance;

    public final CalendarApi api;

    private ApiClient() {
        api = new Retrofit.Builder()
                .baseUrl(Constants.apiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(CalendarApi.class);
    }

    /**
     * synchronized makes racing first calls share one instance instead of building two clients.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) instance = new ApiClient();
        return instance;
    }
}
