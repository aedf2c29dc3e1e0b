/*
 * Carries one of three contexts and the kind that its constructor fixes. run() casts target back
 * to that type and shows a long toast from it. The overloaded constructors are the only place kind
 * is set, so each kind always holds the matching target type.
 */
package androidx.appcompat.widget;

import android.app.Activity;
import android.widget.Toast;

import com.alleria.downloader.FileManager.FileManager;
import com.alleria.downloader.R;
import com.alleria.downloader.WebsiteDownloader.DownloadListAdapter;

// Tells the user why nothing opens, chosen by kind: 0 the file list has nothing to show, 1 storage
// permission is missing, 2 a saved file cannot be opened.
public final class OpenFailureNotice implements Runnable {
   /**
    * 0, 1 or 2, fixed by the constructor that was called.
    */
   public final int kind;
   /**
    * The FileManager, Activity or DownloadListAdapter given to that constructor.
    */
   public final Object target;

   public OpenFailureNotice(FileManager fileManager) {
      this.kind = 0;
      this.target = fileManager;
   }

   public OpenFailureNotice(Activity activity) {
      this.kind = 1;
      this.target = activity;
   }

   public OpenFailureNotice(DownloadListAdapter adapter) {
      this.kind = 2;
      this.target = adapter;
   }

   @Override
   public final void run() {
      switch (this.kind) {
      case 0: {
         FileManager fileManager = (FileManager) this.target;
         // Case 0 also closes FileManager's loading dialog, which the other kinds never touch.
         fileManager.loadingDialog.dismiss();
         Toast.makeText(fileManager, fileManager.getString(R.string.no_files_found), Toast.LENGTH_LONG).show();
         return;
      }
      case 1: {
         Activity activity = (Activity) this.target;
         Toast.makeText(activity, activity.getString(R.string.storage_permission_needed), Toast.LENGTH_LONG).show();
         return;
      }
      // Reached by kind 2, the only other value a constructor sets.
      default: {
         DownloadListAdapter adapter = (DownloadListAdapter) this.target;
         // The adapter's activity supplies both the toast's context and its string.
         Toast.makeText(adapter.activity, adapter.activity.getString(R.string.cannot_open_file), Toast.LENGTH_LONG).show();
      }
      }
   }
}
