// Stand-in for the crash reporting SDK's file store: one folder per session under its root.
package storage;

import java.io.File;

public class FileStore {
    public File root;

    public File getSessionFile(String sessionId, String name) {
        File folder = new File(root, sessionId);
        folder.mkdirs();
        return new File(folder, name);
    }
}
