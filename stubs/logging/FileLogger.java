// Stand-in for the crash reporting SDK's file-backed user log: appends lines to the file up to a size.
package logging;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class FileLogger implements Logger {
    private final File file;
    private final int maxSize;

    public FileLogger(File file, int maxSize) {
        this.file = file;
        this.maxSize = maxSize;
    }

    @Override
    public void log(long timestamp, String message) {
        if (file.length() >= maxSize) {
            return;
        }
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(timestamp + " " + message + "\n");
        } catch (IOException e) {
            Log.w("FileLogger", "Could not write the user log", e);
        }
    }

    @Override
    public String getId() {
        return file.getName();
    }

    @Override
    public void close() {
    }
}
