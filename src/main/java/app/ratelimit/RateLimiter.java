/*
 * Combines a per-key check with a check of the shared "fire-global" key into a status from 1 to 4.
 * The RateLimitStorage comes lazily from a StorageFactory built on the context, through
 * limiterProvider, and both checks use one timestamp.
 */
package app.ratelimit;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.component.LazyProvider;
import app.component.StorageFactory;

import app.provider.ResultHolder;

public class RateLimiter implements RateLimitChecker {
    public ResultHolder<RateLimitStorage> limiterProvider;
    /**
     * getRateLimitStatus returns only 1 to 4, so it never returns this value.
     */
    public static final int DEFAULT_STATUS;

    static {
        DEFAULT_STATUS = 0;
    }

    public RateLimiter(Context context, Set<RateLimitConsumer> set) {
        ThreadPoolExecutor executorService = new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), LimiterThreadFactory.INSTANCE);
        LazyProvider lazySet = new LazyProvider<>(
                new StorageFactory(context)
        );
        this.limiterProvider = lazySet;
    }

    @Override
    public int getRateLimitStatus(@NonNull String str) {
        boolean keyAllowed;
        boolean globalAllowed;
        // Reading the clock once keeps both checks on the same instant.
        long currentTimeMillis = System.currentTimeMillis();
        keyAllowed = limiterProvider.get().isAllowed(str, currentTimeMillis);
        RateLimitStorage limiter = limiterProvider.get();
        synchronized (limiter) {
            globalAllowed = limiter.isAllowed("fire-global", currentTimeMillis);
        }
        // The result is 4 when both allow, 3 when only the global check allows, 2 when only the
        // key allows, and 1 when neither does. For example, a key that is allowed while
        // "fire-global" is not gives 2.
        if (keyAllowed && globalAllowed) {
            return 4;
        } else if (globalAllowed) {
            return 3;
        } else {
            if (keyAllowed) {
                return 2;
            }
            return 1;
        }
    }
}
