package com.welbedex.moyproffsoyuz.API

import com.welbedex.moyproffsoyuz.Helpers.Constants
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The client of the comment calls: JSON bodies through Gson, results as RxJava 2 Singles, against
 * the server address setting.
 */
val retrofitInstance: API = Retrofit.Builder()
        .baseUrl(Constants.SERVER_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(API::class.java)
