// Stand-in for the Play services tasks API's Task: holds a result, a failure or a cancel.
package com.google.android.gms.tasks;

public class Task<T> {
    private boolean canceled;
    private T result;
    private Exception exception;

    public synchronized boolean isCanceled() {
        return canceled;
    }

    /**
     * Before the task completes this returns null, while the Play services Task throws
     * IllegalStateException.
     */
    public synchronized T getResult() {
        if (exception != null) {
            throw new RuntimeExecutionException(exception);
        }
        return result;
    }

    public synchronized void setResult(T result) {
        this.result = result;
    }

    public synchronized void setException(Exception exception) {
        this.exception = exception;
    }

    public synchronized void setCanceled() {
        canceled = true;
    }
}
