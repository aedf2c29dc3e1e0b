/*
 * Supplies wall-clock time, thread pools and typed instances. zaa ignores both arguments and asks
 * zab for four threads on the default thread factory. zac asks zab for one thread on the given
 * factory. zab ignores its third argument, lets idle core threads expire after 60 seconds and
 * hides the pool's configuration. get() gives new ServiceState or ServiceTracker objects for types
 * 8 and 9, single-thread executors on the primary or secondary factory for 10 and 11, and a
 * DefaultService for any other type.
 */
package app.gms;

import com.google.android.gms.common.internal.zas;
import com.google.android.gms.internal.ads_identifier.zzh;
import com.google.android.gms.internal.base.zal;
import com.google.android.gms.internal.common.zze;
import com.google.android.gms.stats.zzd;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.core.Clock;

import app.defaults.DefaultService;

import app.inject.InstanceFactory;

import app.services.PrimaryThreadFactory;
import app.services.SecondaryThreadFactory;
import app.services.ServiceState;
import app.services.ServiceTracker;

/**
 * One class backs several factory interfaces; type selects what get() builds.
 */
public class ServiceFactory implements zas, zzh, zal, zze, com.google.android.gms.internal.stats.zze, zzd, Clock, InstanceFactory {

    /**
     * Fixed at construction. Only 8 through 11 have their own case in get(); every other value
     * reaches the default.
     */
    public final int type;

    public ServiceFactory(int incomingType) {
        type = incomingType;
    }

    public static ServiceFactory instance;

    @Override
    public long now() {
        return System.currentTimeMillis();
    }

    @Override
    public ExecutorService zaa(int i, int i2) {
        return zab(4, Executors.defaultThreadFactory(), 2);
    }

    @Override
    public ExecutorService zab(int i, ThreadFactory backgroundThreadFactory, int i3) {
        // Core and maximum are both i and the queue is unbounded, so the pool never exceeds i
        // threads and extra tasks wait in the queue.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(i, i, 60L,
                TimeUnit.SECONDS, new LinkedBlockingQueue(), backgroundThreadFactory);
        // Without this, the i core threads would live forever; with it, an idle pool shrinks to
        // zero threads after 60 seconds.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The wrapper keeps callers from casting back to ThreadPoolExecutor and resizing the pool.
        return Executors.unconfigurableExecutorService(threadPoolExecutor);
    }

    @Override
    public ExecutorService zac(ThreadFactory backgroundThreadFactory, int i) {
        return zab(1, backgroundThreadFactory, 1);
    }

    @Override
    public Object get() {
        // Each call builds a fresh object, so two calls with type 10 return two separate
        // executors.
        switch (type) {
            case 8:
                return new ServiceState();
            case 9:
                return new ServiceTracker();
            case 10: {
                ExecutorService service = Executors.newSingleThreadExecutor(PrimaryThreadFactory.INSTANCE);
                Objects.requireNonNull(service, "Cannot return null from a non-@Nullable @Provides method");
                return service;
            }
            case 11: {
                ExecutorService service = Executors.newSingleThreadExecutor(SecondaryThreadFactory.INSTANCE);
                Objects.requireNonNull(service, "Cannot return null from a non-@Nullable @Provides method");
                return service;
            }
            default:
                return new DefaultService();
        }
    }
}
