// Stand-in for the ads SDK's internal zzfsd: hands a future's outcome to a callback on an executor.
package com.google.android.gms.internal.ads;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public final class zzfsd {
    public static <T> void zzp(CompletableFuture<T> future, Callback<? super T> callback, Executor executor) {
        future.whenCompleteAsync((result, error) -> {
            if (error == null) {
                callback.onSuccess(result);
            } else {
                callback.onFailure(error);
            }
        }, executor);
    }

    public interface Callback<T> {
        void onSuccess(T result);

        void onFailure(Throwable error);
    }
}
