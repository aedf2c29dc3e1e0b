/*
 * Packages one deferred action as a Runnable. Each constructor records an integer kind plus the
 * two objects that action needs, and run() switches on kind to make the matching call. The fields
 * target and argument have no fixed roles: which constructor parameter lands in which field varies
 * by kind, and run() casts them back using the same pairing. The actions include putting an item
 * on a blocking queue, completing task results and continuations, notifying complete, success and
 * failure listeners under their locks, measurement and conditional-property work, consent results,
 * asset-pack state listeners and queued handler calls.
 */
package app.media.bridge;

import android.os.Bundle;

import app.assetpacks.AssetPackStateRegistry;
import app.assetpacks.CallPayload;
import app.assetpacks.QueuedCall;
import app.assetpacks.QueuedUpdate;
import app.assetpacks.UpdatePayload;
import app.consent.ConsentCallback;
import app.events.EventInterceptor;
import app.measurement.DelayedTask;
import app.measurement.MeasurementComponent;
import app.playtasks.FailureListenerEntry;
import app.receiver.StateListener;
import app.tasks.ContinuationTask;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.zzaz;
import com.google.android.gms.internal.ads.zzmt;
import com.google.android.gms.internal.ads.zzvo;
import com.google.android.gms.internal.ads.zzwc;
import com.google.android.gms.internal.consent_sdk.zzk;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzaa;
import com.google.android.gms.measurement.internal.zzab;
import com.google.android.gms.measurement.internal.zzat;
import com.google.android.gms.measurement.internal.zzgn;
import com.google.android.gms.measurement.internal.zzia;
import com.google.android.gms.measurement.internal.zzks;
import com.google.android.gms.measurement.internal.zzkv;
import com.google.android.gms.measurement.internal.zzp;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.assetpacks.AssetPackState;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class ActionRunnable  implements Runnable {
    /**
     * Holds one of the two objects bound by the constructor. Depending on kind, it is either the
     * receiver of the call or the data passed to it, so it only makes sense read together with
     * kind.
     */
    public final Object target;
    public final Object argument;
    /**
     * Set once by each constructor to a fixed value. It is the only thing run() uses to decide how
     * to cast target and argument.
     */
    public final int kind;

    /**
     * Kinds 0, 1 and 2 take the same listener type and differ only in the second parameter's type.
     * Overload resolution on that parameter therefore picks which method run() later calls on the
     * listener's b.
     */
    public ActionRunnable(zzmt listener, zzaz state) {
        this.kind = 0;
        this.argument = listener;
        this.target = state;
    }

    public ActionRunnable(zzmt listener, String message) {
        this.kind = 1;
        this.argument = listener;
        this.target = message;
    }

    public ActionRunnable(zzmt listener, Exception error) {
        this.kind = 2;
        this.argument = listener;
        this.target = error;
    }

    /**
     * Unlike kinds 0 to 2, the receiver goes into target and the item into argument. run() hands
     * the item to b with a blocking put.
     */
    public ActionRunnable(zzvo interceptor, zzwc queue) {
        this.kind = 3;
        this.target = interceptor;
        this.argument = queue;
    }

    /**
     * run() passes the stored task's getException() to the entry's listener. It does this only if
     * a listener is present at that moment.
     */
    public ActionRunnable(FailureListenerEntry firebaseSubscription, tasks.Task result) {
        this.kind = 19;
        this.target = firebaseSubscription;
        this.argument = result;
    }

    public ActionRunnable(ConsentCallback plugin, zzk consent) {
        this.kind = 5;
        this.argument = plugin;
        this.target = consent;
    }

    /**
     * run() clears this task's scheduled time and executes it, unless zzaa.zza() sends the
     * runnable to the component instead.
     */
    public ActionRunnable(DelayedTask scope, MeasurementComponent invocation) {
        this.kind = 6;
        this.target = scope;
        this.argument = invocation;
    }

    public ActionRunnable(zzgn service, zzab event) {
        this.kind = 7;
        this.target = service;
        this.argument = event;
    }

    public ActionRunnable(zzgn service, zzp info) {
        this.kind = 8;
        this.target = service;
        this.argument = info;
    }

    public ActionRunnable(zzia service, Bundle payload) {
        this.kind = 9;
        this.target = service;
        this.argument = payload;
    }

    public ActionRunnable(zzia service, Boolean enabled) {
        this.kind = 10;
        this.target = service;
        this.argument = enabled;
    }

    /**
     * run() passes the interceptor to zzU on the zzq() object reached through the service's a
     * field.
     */
    public ActionRunnable(AppMeasurementDynamiteService service, EventInterceptor callback) {
        this.kind = 11;
        this.target = service;
        this.argument = callback;
    }

    /**
     * run() applies the loader's continuation to this task and settles the loader's resultTask
     * with the outcome.
     */
    public ActionRunnable(ContinuationTask loader, Task task) {
        this.kind = 12;
        this.target = loader;
        this.argument = task;
    }

    public ActionRunnable(com.google.android.gms.tasks.CompleteListenerEntry source, Task task) {
        this.kind = 13;
        this.target = source;
        this.argument = task;
    }

    public ActionRunnable(com.google.android.gms.tasks.SuccessListenerEntry source, Task task) {
        this.kind = 14;
        this.target = source;
        this.argument = task;
    }

    /**
     * Kind 15 stores the completion target in argument and the work in target. run() calls the
     * work and records either its value or the thrown error on that target.
     */
    public ActionRunnable(com.google.android.gms.tasks.CallableTask source, Callable work) {
        this.kind = 15;
        this.argument = source;
        this.target = work;
    }

    /**
     * run() notifies every StateListener in the registry with this state.
     */
    public ActionRunnable(AssetPackStateRegistry synchronizer, AssetPackState state) {
        this.kind = 16;
        this.argument = synchronizer;
        this.target = state;
    }

    public ActionRunnable(QueuedCall dispatcher, CallPayload event) {
        this.kind = 17;
        this.argument = dispatcher;
        this.target = event;
    }

    public ActionRunnable(QueuedUpdate dispatcher, UpdatePayload event) {
        this.kind = 18;
        this.argument = dispatcher;
        this.target = event;
    }

    /**
     * Each case casts target and argument back to the types its constructor accepted. A kind with
     * no case falls through the switch and does nothing.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            case 3: {
                // put may block. If the thread is interrupted, the item is not queued and the
                // interrupt flag is restored, so code further up the stack can still see it.
                try {
                    ((zzvo) this.target).b.put((zzwc)this.argument);
                }
                catch (InterruptedException unused) {
                    Thread.currentThread().interrupt();
                }

                break;
            }
            case 11: {
                ((AppMeasurementDynamiteService)this.target).a.zzq().zzU((EventInterceptor)this.argument);
                break;
            }
            case 0: {
                ((zzmt)this.argument).b.zzr((zzaz)this.target);
                break;
            }
            case 6: {
                MeasurementComponent component = (MeasurementComponent)this.argument;
                // zzaw() is always called first. When zzaa.zza() is true, this same runnable is
                // passed to zzaz().zzp and the branch ends without touching the delayed task.
                component.zzaw();
                if (zzaa.zza()) {
                    component.zzaz().zzp(this);
                    break;
                }

                // A scheduled time of zero means nothing is pending. The time is read, cleared and
                // only then executed, so a second run after clearing sees zero and skips execute.
                boolean wasScheduled = ((DelayedTask)this.target).scheduledTime != 0L;
                ((DelayedTask)this.target).scheduledTime = 0L;
                if (wasScheduled) {
                    ((DelayedTask)this.target).execute();
                }

                break;
            }
            case 7: {
                ((zzgn)this.target).a.a();
                // Both branches look up info with the same event.zza and differ only in the call
                // made when a result is found: i when zzc.zza() is null, l otherwise. A null
                // lookup does nothing.
                if (((zzab)this.argument).zzc.zza() == null) {
                    zzks service = ((zzgn)this.target).a;
                    zzab event = (zzab)this.argument;
                    Objects.requireNonNull(service);
                    // checkNotNull throws NullPointerException before the lookup if event.zza is
                    // null.
                    zzp info = service.t(Preconditions.checkNotNull(event.zza));
                    if (info != null) {
                        service.i(event, info);
                    }
                }
                else {
                    zzks service = ((zzgn)this.target).a;
                    zzab event = (zzab)this.argument;
                    Objects.requireNonNull(service);
                    zzp info = service.t(Preconditions.checkNotNull(event.zza));
                    if (info != null) {
                        service.l(event, info);
                    }
                }

                break;
            }
            case 8: {
                ((zzgn)this.target).a.a();
                zzks service = ((zzgn)this.target).a;
                zzp info = (zzp)this.argument;
                service.zzaz().zzg();
                service.b();
                // checkNotEmpty throws if info.zza is null or empty, so E is never reached with a
                // missing value.
                Preconditions.checkNotEmpty(info.zza);
                service.E(info);
                break;
            }
            // Builds a conditional property from the bundle and passes it to zzt().zzE, but only
            // when zzJ() is true; otherwise it logs and stops. The name key must be present and
            // non-empty, or checkNotEmpty throws before anything else is read.
            case 9: {
                zzia service = (zzia)this.target;
                Bundle payload = (Bundle)this.argument;
                service.zzg();
                service.zza();
                Preconditions.checkNotNull(payload);
                String name = Preconditions.checkNotEmpty(payload.getString("name"));
                if (!service.zzs.zzJ()) {
                    service.zzs.zzay().zzj().zza("Conditional property not cleared since app measurement is disabled");
                }
                else {
                    // Of the property's values, only the name comes from the bundle; the other
                    // constructor arguments are fixed.
                    zzkv property = new zzkv(name, 0L, null, "");
                    zzat expiredEvent;
                    // If building the expired event throws IllegalArgumentException, the whole
                    // action is dropped: nothing is logged and no property is stored.
                    try {
                        expiredEvent = service.zzs.zzv()
                                .R(payload.getString("app_id"), payload.getString("expired_event_name"),
                                payload.getBundle("expired_event_params"), "", payload.getLong("creation_timestamp"), true,
                                true);
                    }
                    catch (IllegalArgumentException e) {
                        return;
                    }
                    // Bundle getters return 0 or false for absent keys. A missing trigger_timeout
                    // or time_to_live therefore becomes 0, and a missing active becomes false.
                    zzab conditionalProperty = new zzab(payload.getString("app_id"), "", property, payload.getLong("creation_timestamp"),
                            payload.getBoolean("active"), payload.getString("trigger_event_name"), null,
                            payload.getLong("trigger_timeout"), null, payload.getLong("time_to_live"), expiredEvent);
                    service.zzs.zzt().zzE(conditionalProperty);
                }
                break;
            }
            case 10: {
                ((zzia)this.target).h(((Boolean)this.argument), true);
                break;
            }
            case 15: {
                // An Exception thrown by call() is recorded as-is. Any other Throwable, such as an
                // Error, is wrapped in RuntimeException, so a always receives an Exception.
                try {
                    ((com.google.android.gms.tasks.CallableTask)this.argument).b(((Callable)this.target).call());
                }
                catch (Exception e) {
                    ((com.google.android.gms.tasks.CallableTask)this.argument).a(e);
                }
                catch (Throwable t) {
                    ((com.google.android.gms.tasks.CallableTask)this.argument).a(new RuntimeException(t));
                }

                break;
            }
            case 12: {
                // A cancelled source task cancels the result task without ever calling the
                // continuation.
                if (((Task)this.argument).isCanceled()) {
                    ((ContinuationTask)this.target).resultTask.setCanceled();
                    return;
                }

                Object result;
                try {
                    result = ((Continuation)((ContinuationTask)this.target).continuation).then(((Task)this.argument));
                }
                catch (RuntimeExecutionException e) {
                    // The wrapper is unwrapped so the result task fails with the original cause
                    // when that cause is an Exception. If the cause is an Error or null, the
                    // wrapper itself becomes the failure.
                    if (e.getCause() instanceof Exception) {
                        ((ContinuationTask)this.target).resultTask.setException(((Exception)e.getCause()));
                    }
                    else {
                        ((ContinuationTask)this.target).resultTask.setException(e);
                    }
                    return;
                }
                catch (Exception e) {
                    ((ContinuationTask)this.target).resultTask.setException(e);
                    return;
                }
                ((ContinuationTask)this.target).resultTask.setResult(result);

                break;
            }
            case 13: {
                // The null check and the call both happen under the lock on b. If another thread
                // clears c under that same lock first, the listener is skipped. The callback runs
                // while the lock is held.
                synchronized (((com.google.android.gms.tasks.CompleteListenerEntry)this.target).b) {
                    if (((com.google.android.gms.tasks.CompleteListenerEntry)this.target).c != null) {
                        ((com.google.android.gms.tasks.CompleteListenerEntry)this.target).c.onComplete(((Task)this.argument));
                    }
                }
                break;
            }
            case 14: {
                synchronized (((com.google.android.gms.tasks.SuccessListenerEntry)this.target).b) {
                    // getResult() is called only when a listener is present, and inside the lock.
                    if (((com.google.android.gms.tasks.SuccessListenerEntry)this.target).c != null) {
                        ((com.google.android.gms.tasks.SuccessListenerEntry)this.target).c.onSuccess(((Task)this.argument).getResult());
                    }
                }
                break;
            }
            case 19: {
                synchronized (((FailureListenerEntry)this.target).lock) {
                    if (((FailureListenerEntry)this.target).listener != null) {
                        ((FailureListenerEntry)this.target).listener.onFailure(((tasks.Task)this.argument).getException());
                    }
                }
                // Returns instead of breaking; since nothing follows the switch, the effect is the
                // same.
                return;
            }
            case 2: {
                ((zzmt)this.argument).b.zzA((Exception)this.target);
                break;
            }
            case 1: {
                ((zzmt)this.argument).b.zzv((String)this.target);
                break;
            }
            case 5: {
                ((ConsentCallback)this.argument).onResult(((zzk)this.target).zza());
                break;
            }
            case 16: {
                AssetPackStateRegistry synchronizer = (AssetPackStateRegistry)this.argument;
                AssetPackState state = (AssetPackState)this.target;
                
                // Listeners are notified while the registry's monitor is held. Other code
                // synchronizing on the registry waits until every listener returns.
                synchronized (synchronizer) {
                    // Listeners are iterated over a copy, so one may add or remove listeners
                    // during onStateChanged without a ConcurrentModificationException. Because the
                    // copy is a HashSet, notification order is not fixed.
                    Iterator iterator = new HashSet<>(synchronizer.listeners).iterator();

                    while (iterator.hasNext()) {
                        StateListener listener = (StateListener) iterator.next();
                        listener.onStateChanged(state);
                    }
                }

                break;
            }
            case 17: {
                QueuedCall request = (QueuedCall)this.argument;
                CallPayload event = (CallPayload)this.target;
                // Passes the payload's first, second and third fields to the handler, in that
                // order.
                request.handler.invoke(event.first, event.second, event.third);
                break;
            }
            case 18: {
                QueuedUpdate request = (QueuedUpdate)this.argument;
                UpdatePayload event = (UpdatePayload)this.target;
                // The update variant skips the payload's second field and passes first, third and
                // fourth.
                request.handler.invoke(event.first, event.third, event.fourth);
                break;
            }
        }
    }
}
