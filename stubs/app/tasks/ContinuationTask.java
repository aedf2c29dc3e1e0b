// Stand-in for the Play services tasks API's continuation: its continuation and the task it completes.
package app.tasks;

import com.google.android.gms.tasks.Task;

public final class ContinuationTask {
    public Object continuation;
    public final Task<Object> resultTask = new Task<>();
}
