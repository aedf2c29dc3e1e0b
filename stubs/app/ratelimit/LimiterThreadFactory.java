// Stand-in for an SDK internal: the thread factory of the rate limiter's executor.
package app.ratelimit;

import java.util.concurrent.ThreadFactory;

public enum LimiterThreadFactory implements ThreadFactory {
    INSTANCE;

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "rate-limiter");
    }
}
