// Stand-in for the Play services tasks API's task a callable completes: b sets the result, a the failure.
package com.google.android.gms.tasks;

public final class CallableTask extends Task<Object> {
    public void b(Object result) {
        setResult(result);
    }

    public void a(Exception exception) {
        setException(exception);
    }
}
