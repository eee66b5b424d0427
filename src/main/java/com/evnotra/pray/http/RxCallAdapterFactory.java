/*
 * Wraps RxJava2's async call adapter so that every service Observable passes through
 * ResultTransformer. When the context is a LifecycleProvider, the stream is also bound to its
 * lifecycle. The adapted Observable therefore emits the unwrapped data, e.g. LoginEntity, while
 * the converter yields BaseFiled<LoginEntity> underneath.
 */
package com.evnotra.pray.http;

import android.content.Context;
import android.support.annotation.NonNull;

import com.trello.rxlifecycle2.LifecycleProvider;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit给接口穿上衣服
 * 将接口方法返回的Rxjava Observable洗干净，再返回
 */

public class RxCallAdapterFactory extends CallAdapter.Factory {

    private final RxJava2CallAdapterFactory rxAdapter;
    private Context context;

    private RxCallAdapterFactory(Context context) {
        // createAsync makes the adapter enqueue calls, so requests run on OkHttp's dispatcher
        // threads and not on the subscribing thread.
        rxAdapter = RxJava2CallAdapterFactory.createAsync();
        this.context = context;
    }

    public static CallAdapter.Factory create(Context context) {
        return new RxCallAdapterFactory(context);
    }

    @Override
    public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations,
                                 @NonNull Retrofit retrofit) {
        // Every return type is wrapped; the cast to an Observable-producing adapter fits TServer,
        // whose methods all return Observable.
        return new LifecycleCallAdapter<>(context, (CallAdapter) rxAdapter.get(returnType, annotations, retrofit));
    }


    private static class LifecycleCallAdapter<R> implements CallAdapter {
        private final CallAdapter<R, Observable> delegate;
        private Context context;

        public LifecycleCallAdapter(Context context, CallAdapter<R, Observable> delegate) {
            this.delegate = delegate;
            this.context = context;
        }

        @Override
        public Type responseType() {
            return delegate.responseType();
        }

        @Override
        public Object adapt(@NonNull Call call) {
            return adaptWithLifecycle(call);
        }

        /**
         * Lifecycle binding is composed last, so it covers the whole transformed stream; with any
         * other context the stream runs until it ends or is disposed.
         */
        public Observable adaptWithLifecycle(@NonNull Call<R> call) {
            Observable result = delegate.adapt(call).compose(new ResultTransformer(call));
            if(context instanceof LifecycleProvider) {
                return result.compose(((LifecycleProvider)context).bindToLifecycle());
            } else {
                return result;
            }
        }
    }
}
