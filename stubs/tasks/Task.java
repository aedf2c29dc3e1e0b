// Stand-in for the Play Core library's Task: completes once with a result or an exception and hands it to its listeners.
package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Task<T> {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized T getResult() {
        // Before completion or after a failure this returns null, while Play Core's getResult
        // throws instead.
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public void setResult(T result) {
        complete(result, null);
    }

    public void setException(Exception exception) {
        complete(null, exception);
    }

    /** Runs on the main thread, once the task is complete (at once if it already is). */
    public void addOnCompleteListener(OnCompleteListener<T> listener) {
        whenComplete(CallbackExecutors.main, () -> listener.onComplete(this));
    }

    /** Runs on the executor if the task fails (also when it failed before the call). */
    public void addOnFailureListener(Executor executor, OnFailureListener listener) {
        whenComplete(executor, () -> {
            if (!isSuccessful()) listener.onFailure(getException());
        });
    }

    private void whenComplete(Executor executor, Runnable callback) {
        synchronized (this) {
            if (!complete) {
                waiting.add(() -> executor.execute(callback));
                return;
            }
        }
        executor.execute(callback);
    }

    private void complete(T result, Exception exception) {
        List<Runnable> callbacks;
        synchronized (this) {
            // A second completion overwrites the first here, while Play Core refuses to complete a
            // task twice.
            complete = true;
            this.result = result;
            this.exception = exception;
            callbacks = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable callback : callbacks) callback.run();
    }
}
