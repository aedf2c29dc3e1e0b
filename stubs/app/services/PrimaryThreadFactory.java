// Stand-in for an SDK internal: the thread factory of ServiceFactory type 10.
package app.services;

import java.util.concurrent.ThreadFactory;

public enum PrimaryThreadFactory implements ThreadFactory {
    INSTANCE;

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable);
    }
}
