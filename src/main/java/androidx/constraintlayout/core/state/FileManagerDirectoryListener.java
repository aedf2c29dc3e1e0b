/*
 * Implements the file list adapter's directory listener interface. It declares no methods of its
 * own and only keeps the FileManager passed to its constructor.
 */
package androidx.constraintlayout.core.state;

import com.alleria.downloader.FileManager.FileListAdapter;
import com.alleria.downloader.FileManager.FileManager;

// The file list's directory listener; fileManager is the FileManager that shows the list.
public final class FileManagerDirectoryListener implements FileListAdapter.DirectoryListener {
   public final FileManager fileManager;

   public FileManagerDirectoryListener(FileManager fileManager) {
      this.fileManager = fileManager;
   }
}
