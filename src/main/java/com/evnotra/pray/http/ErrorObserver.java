/*
 * Base observer whose error path toasts a CustomerExection as "(code)message", e.g. code 1702
 * shows "(1702)" followed by its text; other throwables show no toast. Subclasses override the
 * empty callbacks they need.
 */
package com.evnotra.pray.http;

import com.evnotra.pray.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * 处理统一的异常错误等
 */

public class ErrorObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onNext(@NonNull T t) {

    }

    @Override
    public void onError(@NonNull Throwable e) {
        if (e instanceof CustomerExection) {
            CustomerExection customerExection = (CustomerExection) e;
            onError(customerExection.errorCode, customerExection.errorString);
        }
        // Reached after every error, so a subclass's onComplete runs on both success and failure.
        onComplete();
    }

    public void onError(int errCode, String errString) {
        if (errCode == 1000 || errCode == 5000 || errCode == 8002 || errCode == 8003) {
            ToastUtils.showToast("(" + errCode + ")" + errString);
        } else {
            ToastUtils.showToast("(" + errCode + ")" + errString);
        }
    }

    @Override
    public void onComplete() {

    }
}
