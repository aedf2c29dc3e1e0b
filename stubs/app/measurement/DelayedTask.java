// Stand-in for the measurement SDK's delayed task: a time it is scheduled for, and the work.
package app.measurement;

public abstract class DelayedTask {
    public volatile long scheduledTime;

    public abstract void execute();
}
