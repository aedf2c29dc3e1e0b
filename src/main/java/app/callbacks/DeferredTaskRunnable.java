/*
 * Runnable whose type, fixed at construction, picks one deferred action on Home: 0 clears
 * exitPending, and any other value clears the URL field's error.
 */
package app.callbacks;

import com.alleria.downloader.Home;

public final class DeferredTaskRunnable implements Runnable {
    public final int type;
    public final Home home;

    public DeferredTaskRunnable(Home home, int type) {
        this.type = type;
        this.home = home;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0 -> home.exitPending = false;
            default -> home.urlInput.setError(null);
        }
    }
}
