// Stand-in for Play Billing's client implementation: ready only once a Play Store billing service binds (none here unless a test registers one).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import app.purchase.SkuResponseListener;
import billing.BillingResponse;
import billing.BillingResults;
import billing.BillingService;
import billing.PurchaseUpdateListener;
import billing.ReceiverManager;
import billing.SkuQueryParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class b_2 extends a_2 {
    public int a;                    // 0 disconnected, 1 connecting, 2 connected, 3 closed
    public final String b;           // library version
    public final ReceiverManager d;
    public final Context e_4;
    public ServiceConnection g;
    public boolean k;                // acknowledge supported
    public BillingService service;   // set by BillingServiceConnection
    private final PurchaseUpdateListener listener;

    public b_2(String version, boolean enablePendingPurchases, Context context, PurchaseUpdateListener listener) {
        this.b = version != null ? version : "4.0.0";
        this.e_4 = context.getApplicationContext();
        this.d = new ReceiverManager(e_4);
        this.listener = listener;
    }

    @Override
    public boolean a() {
        return a == 2 && service != null;
    }

    @Override
    public void b(String skuType, PurchaseUpdateListener listener) {
        boolean ready = a();
        // The service is asked on the calling thread and only the answer is posted, whereas Play
        // Billing's client runs queries on its own worker threads and answers on the main thread;
        // c does the same.
        List<Purchase> purchases = ready ? service.purchases(skuType) : new ArrayList<>();
        d().post(() -> listener.onPurchasesQueried(ready ? BillingResults.OK : BillingResults.DISCONNECTED, purchases));
    }

    @Override
    public void c(SkuQueryParams params, SkuResponseListener listener) {
        boolean ready = a();
        List<SkuDetails> skus = ready ? service.skuDetails(params.skuType, params.skuList) : null;
        d().post(() -> listener.onSkuDetailsResponse(ready ? BillingResults.OK : BillingResults.DISCONNECTED, skus));
    }

    @Override
    public void e(Activity activity, SkuDetails sku) {
        if (!a()) {
            d().post(() -> listener.onPurchasesUpdated(BillingResults.DISCONNECTED, null));
            return;
        }
        List<Purchase> bought = service.buy(activity, sku);
        d().post(() -> listener.onPurchasesUpdated(bought != null ? BillingResults.OK : BillingResults.CANCELED, bought));
    }

    /** The handler answers are delivered on. */
    public Handler d() {
        return new Handler(Looper.getMainLooper());
    }

    /** The answer for a call that could not be started. */
    public BillingResponse f() {
        return BillingResults.ERROR;
    }

    /** Runs the call off the main thread; if it has not finished within the timeout, cancels it and runs onTimeout. */
    public Future<?> g(Callable<?> call, long timeoutMillis, Runnable onTimeout, Handler handler) {
        FutureTask<?> task = new FutureTask<>(call);
        new Thread(task, "billing").start();
        handler.postDelayed(() -> {
            if (!task.isDone()) {
                task.cancel(true);
                onTimeout.run();
            }
        }, timeoutMillis);
        return task;
    }
}
