// Stand-in for an SDK internal: the thread factory of ServiceFactory type 11.
package app.services;

import java.util.concurrent.ThreadFactory;

public enum SecondaryThreadFactory implements ThreadFactory {
    INSTANCE;

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable);
    }
}
