package com.evnotra.pray.http;

import android.content.Context;

import retrofit2.Retrofit;

public class ApiClient2 {


    private static Retrofit buildRetrofit(Context context) {
        return new Retrofit.Builder()
                .baseUrl(ApiUrls.BASE_URL)
                .client(ApiClient.getInstance(context).getClient())
                .addConverterFactory(BaseFileConverterFactory.create())
                .addCallAdapterFactory(RxCallAdapterFactory.create(context))
                .build();
    }


    public static TServer createService(Context context) {
        return buildRetrofit(context).create(TServer.class);
    }

}
