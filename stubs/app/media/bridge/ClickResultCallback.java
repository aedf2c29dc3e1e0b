// Stand-in for the ads SDK's click result callback; no ad is ever shown here, so a click result goes nowhere.
package app.media.bridge;

import com.google.android.gms.internal.ads.zzcml;
import com.google.android.gms.internal.ads.zzfsd;

public final class ClickResultCallback implements zzfsd.Callback<String> {
    public ClickResultCallback(zzcml view, int kind) {
    }

    @Override
    public void onSuccess(String url) {
    }

    @Override
    public void onFailure(Throwable error) {
    }
}
