package androidx.appcompat.widget;

import android.app.Activity;
import android.widget.Toast;

import com.alleria.downloader.FileManager.FileManager;
import com.alleria.downloader.R;
import com.alleria.downloader.WebsiteDownloader.DownloadListAdapter;

// Tells the user why nothing opens, chosen by a: 0 the file list has nothing to show, 1 storage
// permission is missing, 2 a saved file cannot be opened.
public final class e_2 implements Runnable {
   public final int a;
   public final Object b;

   public e_2(FileManager fileManager) {
      this.a = 0;
      this.b = fileManager;
   }

   public e_2(Activity activity) {
      this.a = 1;
      this.b = activity;
   }

   public e_2(DownloadListAdapter adapter) {
      this.a = 2;
      this.b = adapter;
   }

   @Override
   public final void run() {
      switch (this.a) {
      case 0: {
         FileManager fileManager = (FileManager) this.b;
         fileManager.loadingDialog.dismiss();
         Toast.makeText(fileManager, fileManager.getString(R.string.no_files_found), Toast.LENGTH_LONG).show();
         return;
      }
      case 1: {
         Activity activity = (Activity) this.b;
         Toast.makeText(activity, activity.getString(R.string.storage_permission_needed), Toast.LENGTH_LONG).show();
         return;
      }
      default: {
         DownloadListAdapter adapter = (DownloadListAdapter) this.b;
         Toast.makeText(adapter.activity, adapter.activity.getString(R.string.cannot_open_file), Toast.LENGTH_LONG).show();
      }
      }
   }
}
