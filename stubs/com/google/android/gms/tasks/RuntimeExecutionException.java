// Stand-in for the Play services tasks API's RuntimeExecutionException: wraps a task's failure.
package com.google.android.gms.tasks;

public final class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
