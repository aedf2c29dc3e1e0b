// Stand-in for an SDK internal: builds the rate limit storage for a context.
package app.component;

import android.content.Context;

import app.provider.ResultHolder;
import app.ratelimit.RateLimitStorage;

public final class StorageFactory implements ResultHolder<RateLimitStorage> {
    private final Context context;

    public StorageFactory(Context context) {
        this.context = context;
    }

    @Override
    public RateLimitStorage get() {
        return new RateLimitStorage(context);
    }
}
