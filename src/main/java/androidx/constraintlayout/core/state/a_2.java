package androidx.constraintlayout.core.state;

import com.alleria.downloader.FileManager.FileListAdapter;
import com.alleria.downloader.FileManager.FileManager;

// The file list's directory listener; b is the FileManager that shows the list.
public final class a_2 implements FileListAdapter.DirectoryListener {
   public final Object b;

   public a_2(FileManager fileManager) {
      this.b = fileManager;
   }
}
