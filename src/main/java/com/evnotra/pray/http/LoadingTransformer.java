/*
 * Wraps a stream so that a loading dialog is shown on subscribe and dismissed when the stream
 * completes, fails or is disposed. With showDialog false the stream is returned unchanged, without
 * the switch to the main thread.
 */
package com.evnotra.pray.http;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evnotra.pray.utils.DialogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * 请求的时候显示dialog
 */

public class LoadingTransformer<T> implements ObservableTransformer<T, T> {

    private String message;
    private boolean showDialog;
    private Activity activity;

    public LoadingTransformer(@NonNull Activity activity, @Nullable String message, boolean showDialog) {
        this.activity = activity;
        this.message = message;
        this.showDialog = showDialog;
    }

    public LoadingTransformer(@NonNull Activity activity) {
        this(activity, "", true);
    }

    @Override
    public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
        if (showDialog) {
            // A new dialog is made each time apply runs, at compose time, so one transformer
            // composed onto two streams creates two dialogs.
            final Dialog dialog = DialogUtil.createLoadingDialog(activity, message);
            // doOnSubscribe runs on whichever thread subscribes, regardless of observeOn.
            // Completion and errors reach doFinally after the switch to the main thread, but a
            // dispose runs it on the disposing thread.
            upstream =upstream.observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(@NonNull Disposable disposable) throws Exception {
                            DialogUtil.showDialog(dialog);
                        }
                    })
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            DialogUtil.dismissDialog(dialog);
                        }
                    });
        }
        return upstream;
    }
}
