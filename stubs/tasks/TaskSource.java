// Stand-in for the Play Core library's TaskCompletionSource: owns the task its producer completes.
package tasks;

public class TaskSource<T> {
    public final Task<T> task = new Task<>();
}
