/*
 * Turns a stream of BaseFiled envelopes into a stream of their data. Transport and parsing errors
 * first become envelopes coded by ApiClient.classifyError. Any envelope with a non-zero code or
 * null data then becomes a CustomerExection, so subscribers such as ErrorObserver see one
 * exception type. Results are delivered on the main thread.
 */
package com.evnotra.pray.http;

import com.evnotra.pray.entity.BaseFiled;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import retrofit2.Call;

/**
 * 包括错误处理
 */
public class ResultTransformer<T> implements ObservableTransformer<BaseFiled<T>, T> {

    /**
     * Kept only to log the request and its body next to each failure.
     */
    private Call call;

    public ResultTransformer(Call<?> call) {
        this.call = call;
    }

    @Override
    public ObservableSource<T> apply(@NonNull Observable<BaseFiled<T>> upstream) {
        return upstream
                .onErrorReturn(new Function<Throwable, BaseFiled<T>>() {
                    @Override
                    public BaseFiled<T> apply(@NonNull Throwable throwable) throws Exception {
                        int errorCode = ApiClient.classifyError(throwable);
                        String errorMessage = ApiClient.getErrorMessage(errorCode);
                        if(errorCode == -1) {
                            errorMessage = "" + throwable.getClass().getSimpleName();
                        }
                        Logger.e(buildLogMessage(throwable.toString()));
                        return new BaseFiled<T>(errorCode, errorMessage);
                    }
                })
                .map(new Function<BaseFiled<T>, T>() {
                    @Override
                    public T apply(@NonNull BaseFiled<T> tResponse) throws Exception {
                        if (tResponse.error_code != 0) {
                            Logger.e(buildLogMessage(tResponse.toString()));
                            throw new CustomerExection(tResponse.error_code, tResponse.error_message);
                        } else if (tResponse.data == null) {
                            Logger.e(buildLogMessage(tResponse.toString()));
                            throw new CustomerExection(-1, "服务器出错, data数据为空");
                        } else {
                            return tResponse.data;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * For Log
     * @param errorInfo
     */
    private String buildLogMessage(@NonNull String errorInfo) {
        // The body is serialised again through bodyToString for the log.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(call.request().toString())
                .append(",body=")
                .append(ApiClient.bodyToString(call.request().body())).append("\n\n")
                .append(", error=").append(errorInfo);
        return stringBuilder.toString();
    }
}
