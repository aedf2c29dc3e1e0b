// Stand-in for the crash reporting SDK's user log: takes timed lines until closed.
package logging;

public interface Logger {
    void log(long timestamp, String message);

    String getId();

    void close();
}
