/*
 * Turns a result code and optional extras into a ConnectionResult that subclasses receive through
 * deliverResult. When zza runs, code 0 delivers nothing unless isActive() is false; in that case
 * it calls BaseGmsClient.zzi(client, 1, null) and delivers code 8. Any other code also calls zzi,
 * then delivers that code together with the "pendingIntent" parcelable from extras.
 */
package app.gms;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.annotation.BinderThread;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.zzc;

public abstract class ConnectionResultCallback extends zzc {

    public final int resultCode;
    @Nullable
    public final Bundle extras;
    public final BaseGmsClient client;

    @BinderThread
    public ConnectionResultCallback(BaseGmsClient incomingClient, int resultCode, @Nullable Bundle extras) {
        super(incomingClient, Boolean.TRUE);
        this.client = incomingClient;
        this.resultCode = resultCode;
        this.extras = extras;
    }

    @Override
    public final void zza(Object result) {
        if (resultCode == 0) {
            if (!isActive()) {
                BaseGmsClient.zzi(client, 1, null);
                deliverResult(new ConnectionResult(8, null));
            }
            return;
        }

        BaseGmsClient.zzi(client, 1, null);

        PendingIntent pendingIntent = null;
        // extras may be null, and in that case the delivered result carries no pending intent.
        if (extras != null) {
            pendingIntent = this.extras.getParcelable("pendingIntent");
        }

        deliverResult(new ConnectionResult(resultCode, pendingIntent));
    }

    @Override
    public final void zzc() {
    }

    public abstract boolean isActive();

    public abstract void deliverResult(ConnectionResult result);
}
