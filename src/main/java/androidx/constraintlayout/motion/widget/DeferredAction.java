/*
 * Bundles a deferred call as a kind number plus two captured objects, so one Runnable type can
 * stand in for many small callbacks. A constructor overload fixes kind and both objects; run()
 * switches on kind, casts them back and makes the call. The larger branches read the saved
 * WebsiteSaver files for the file manager, either from MediaStore or by walking the folder, or
 * fetch pages with Jsoup to save or crawl them. That network and disk work happens in run(), on
 * whatever thread executes it.
 */
package androidx.constraintlayout.motion.widget;

import android.app.Activity;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.alleria.downloader.FileManager.FileManager;
import com.alleria.downloader.FileManager.FileTreeBuilder;
import com.alleria.downloader.FileManager.FileUtils;
import com.alleria.downloader.FileManager.SavedFileTreeBuilder;
import com.alleria.downloader.Home;
import com.alleria.downloader.MainActivity;
import com.alleria.downloader.R;
import com.alleria.downloader.SourceCodeViewers;
import com.alleria.downloader.WebsiteDownloader.DownloadHelper;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;

import components.LazyProviderSet;

import inject.ValueProvider;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import app.callbacks.MainDownloadErrorCallback;

import reporting.ErrorReporter;

import requests.StringRequest;

import sorting.FileNameComparator;

// Runs one of several deferred actions, chosen by kind, on the captured target and argument.
public final class DeferredAction implements Runnable {
   /**
    * Selects the branch run() takes. Each constructor sets its own value from 0 to 11, and 11
    * falls through to the default branch.
    */
   public final int kind;
   /**
    * target and argument are held as Object and cast in run() according to kind. A value paired
    * with the wrong kind fails with ClassCastException when run.
    */
   public final Object target;
   public final Object argument;

   public DeferredAction(ViewTransition transition, View[] views) {
      this.kind = 0;
      this.target = transition;
      this.argument = views;
   }

   public DeferredAction(JobInfoSchedulerService service, JobParameters parameters) {
      this.kind = 1;
      this.target = service;
      this.argument = parameters;
   }

   public DeferredAction(FileUtils.FileManagerListener listener, Activity activity) {
      this.kind = 4;
      this.target = listener;
      this.argument = activity;
   }

   public DeferredAction(Home.BothSaveCallback callback, Uri uri) {
      this.kind = 5;
      this.target = callback;
      this.argument = uri;
   }

   public DeferredAction(Home.HtmlSaveCallback callback, Uri uri) {
      this.kind = 6;
      this.target = callback;
      this.argument = uri;
   }

   public DeferredAction(MainActivity.SavePdfCallback callback, Exception error) {
      this.kind = 7;
      this.target = callback;
      this.argument = error;
   }

   public DeferredAction(SourceCodeViewers.HtmlSaveCallback callback, Uri uri) {
      this.kind = 9;
      this.target = callback;
      this.argument = uri;
   }

   public DeferredAction(DownloadHelper.DownloadListModel pageSaver, String suffix) {
      this.kind = 10;
      this.target = pageSaver;
      this.argument = suffix;
   }

   public DeferredAction(DownloadHelper.Crawler crawler, String url) {
      this.kind = 11;
      this.target = crawler;
      this.argument = url;
   }

   /**
    * Kinds 3, 2 and 8 are set by the last three constructors; the numbers match run()'s cases, not
    * the order of declaration.
    */
   public DeferredAction(StringRequest.SuccessListener callback, String message) {
      this.kind = 3;
      this.target = callback;
      this.argument = message;
   }

   public DeferredAction(LazyProviderSet set, ValueProvider provider) {
      this.kind = 2;
      this.target = set;
      this.argument = provider;
   }

   public DeferredAction(MainDownloadErrorCallback listener, Uri uri) {
      this.kind = 8;
      this.target = listener;
      this.argument = uri;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         ViewTransition.a((ViewTransition)this.target, (View[])this.argument);
         return;
      case 1: {
         JobService service = (JobInfoSchedulerService)this.target;
         JobParameters parameters = (JobParameters)this.argument;
         // Passing false tells the job scheduler not to reschedule this job.
         service.jobFinished(parameters, false);
         return;
      }
      case 2: {
         LazyProviderSet set = (LazyProviderSet)this.target;
         ValueProvider provider = (ValueProvider)this.argument;
         // Checking and adding under the same lock keeps a provider from being queued in
         // pendingProviders after values has been set. Otherwise it could be missed. When values
         // exists, get() is called while the lock is held.
         synchronized(set) {
            if (set.values == null) {
               set.pendingProviders.add(provider);
            } else {
               set.values.add(provider.get());
            }
         }
         return;
      }
      // Hands the message to the listener unchanged.
      case 3:
         ((StringRequest.SuccessListener)this.target).onSuccess((String)this.argument);
         return;
      // Collects every saved WebsiteSaver file into a JSON tree for the FileManager; both branches
      // end in populateList with a JSONObject.
      case 4: {
         // The listener must be the FileManager itself, because populateList is reached through a
         // cast to FileManager.
         FileUtils.FileManagerListener fileManagerListener = (FileUtils.FileManagerListener)this.target;
         Activity _activity = (Activity)this.argument;
         // relative_path is only queried on API 29 and above. Older devices walk the directory
         // tree instead.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ArrayList Display = new ArrayList<>();
            ArrayList<String> RelativePaths = new ArrayList<>();
            ArrayList<String> FileSizes = new ArrayList<>();
            ArrayList FileUris = new ArrayList<>();
            ArrayList<String> Dates = new ArrayList<>();
            ContentResolver contentResolver = _activity.getContentResolver();
            // The "external" files collection covers files of any type on that volume, so one
            // query finds every saved file.
            Uri contentUri = MediaStore.Files.getContentUri("external");
            // Matches any entry whose relative path contains WebsiteSaver, oldest date_added
            // first.
            Cursor cursor = contentResolver.query(contentUri, new String[]{"_display_name", "relative_path", "_size", "date_added", "_id"}, "relative_path like ? ", new String[]{"%WebsiteSaver%"}, "date_added");
            // An empty result skips the loop and leaves every list empty, and buildTree is still
            // called with the empty lists.
            if (cursor.moveToFirst()) {
               do {
                  String DisplayName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                  String RelativePath = cursor.getString(cursor.getColumnIndexOrThrow("relative_path"));
                  Display.add(DisplayName);
                  // split drops trailing empty parts. "Download/WebsiteSaver/site/" gives
                  // "/site/", but "Download/WebsiteSaver" gives one part and the path is kept
                  // whole and logged.
                  String[] name = RelativePath.split("WebsiteSaver");
                  // A path that holds WebsiteSaver twice, such as
                  // "A/WebsiteSaver/b/WebsiteSaver/", splits into "A/", "/b/" and "/", so it is
                  // also kept whole.
                  if (name.length == 2) {
                     RelativePath = name[1];
                  } else {
                     Log.d("_LOG_PATH_FORMATTER", RelativePath);
                  }

                  // The five lists are parallel: entry i of each describes the same file, so each
                  // row must add to every list.
                  RelativePaths.add(RelativePath);
                  // _size is in bytes; Formatter turns it into a short size string for the
                  // device's locale.
                  FileSizes.add(Formatter.formatFileSize(_activity, cursor.getLong(cursor.getColumnIndexOrThrow("_size"))));
                  // The item URI is the collection URI plus the row's _id.
                  FileUris.add(Uri.withAppendedPath(contentUri, "" + cursor.getLong(cursor.getColumnIndexOrThrow("_id"))));
                  Dates.add(FileUtils.formatDate(cursor.getLong(cursor.getColumnIndexOrThrow("date_added"))));
               } while(cursor.moveToNext());
            }

            // Closed only after every row has been copied into the lists, which no longer depend
            // on the cursor.
            cursor.close();
            Log.d("_LOG_FILE_DB_HANDLER", "Display : " + Display.toString());
            Log.d("_LOG_FILE_DB_HANDLER_PT", RelativePaths.toString());
            Log.d("_LOG_FILE_DB_HANDLER", FileSizes.toString());
            Log.d("_LOG_FILE_DB_HANDLER", FileUris.toString());
            SavedFileTreeBuilder treeBuilder = new SavedFileTreeBuilder();
            JSONObject json;
            try {
               // This builder takes relative paths first. The pre-29 builder takes display names
               // first.
               json = treeBuilder.buildTree(RelativePaths, Display, FileUris, FileSizes, Dates);
               Log.d("LOG_INDEX_JSON", json.toString());
            } catch (Exception err) {
               // The failure is both reported and logged. This branch catches every Exception,
               // while the older branch catches only JSONException.
               ErrorReporter.getInstance().recordException(err);
               Log.e("LOG_EXCEPTION_ADD", Log.getStackTraceString(err));
               // An empty object still reaches populateList, so the listener is called even when
               // building the tree fails.
               json = new JSONObject();
            }

            ((FileManager)fileManagerListener).populateList(json);
         } else {
            // The static root folder of saved files, read at run time.
            String directory = FileUtils.directory;
            FileTreeBuilder treeBuilder = new FileTreeBuilder();
            String separator = File.separator;
            // Ensures exactly one trailing separator on the root path.
            String rootPath = !directory.endsWith(separator) ? directory + separator : directory;
            File root = new File(rootPath);
            ArrayList<String> filePaths = new ArrayList<>();
            File[] children = root.listFiles();
            // listFiles returns null when the root is missing or not a directory, which yields an
            // empty list.
            if (children == null) {
               filePaths = new ArrayList<>();
            } else {
               // Breadth-first walk collecting the paths of all regular files below the root
               LinkedList<File> pending = new LinkedList<>(Arrays.asList(children));
               while(!pending.isEmpty()) {
                  File entry = pending.remove();
                  // Directories are expanded but never added, so the list holds only files, and an
                  // empty folder adds nothing.
                  if (entry.isDirectory()) {
                     File[] nested = entry.listFiles();
                     // Directories that cannot be listed are skipped rather than ending the walk.
                     if (nested != null) {
                        pending.addAll(Arrays.asList(nested));
                     }
                     continue;
                  }
                  filePaths.add(entry.getPath());
               }
            }

            // Sorting before the parallel lists are filled gives all five the same order.
            Collections.sort(filePaths, FileNameComparator.INSTANCE);
            ArrayList<String> Display = new ArrayList<>();
            ArrayList<String> RelativePath = new ArrayList<>();
            ArrayList<String> FileSizes = new ArrayList<>();
            ArrayList<Uri> FileUris = new ArrayList<>();
            ArrayList<String> Dates = new ArrayList<>();

            // Each sorted path adds one entry to all five lists, which keeps them parallel.
            for(String absoluteFilePath : filePaths) {
               File savedFile = new File(absoluteFilePath);
               Display.add(savedFile.getName());
               // Keeps the text after the first WebsiteSaver. ".../0/WebsiteSaver/site/a.html"
               // gives "/site/a.html".
               RelativePath.add(savedFile.getPath().split("WebsiteSaver")[1]);
               // File.length() gives bytes, the same unit as MediaStore's _size.
               FileSizes.add(Formatter.formatFileSize(_activity, savedFile.length()));
               FileUris.add(Uri.fromFile(savedFile));
               // lastModified() is in milliseconds since the epoch.
               Dates.add(FileUtils.formatDate(savedFile.lastModified()));
            }

            JSONObject json;
            try {
               // The argument order follows FileTreeBuilder: names first, and sizes before URIs,
               // the reverse of the Q branch's URIs then sizes.
               json = treeBuilder.buildTree(Display, RelativePath, FileSizes, FileUris, Dates);
            } catch (JSONException e) {
               e.printStackTrace();
               json = new JSONObject();
            }

            ((FileManager)fileManagerListener).populateList(json);
         }
         return;
      }
      // Cases 5 and 6 both show the saved dialog on the callback's Home and differ only in the
      // callback type.
      case 5: {
         Home.BothSaveCallback callback = (Home.BothSaveCallback)this.target;
         Uri uri = (Uri)this.argument;
         Home.showSavedDialog(callback.home, uri);
         return;
      }
      case 6: {
         Home.HtmlSaveCallback callback = (Home.HtmlSaveCallback)this.target;
         Uri docUri = (Uri)this.argument;
         Home.showSavedDialog(callback.home, docUri);
         return;
      }
      case 7: {
         MainActivity.SavePdfCallback callback = (MainActivity.SavePdfCallback)this.target;
         Exception error = (Exception)this.argument;
         // A null exception message shows as the text "null".
         Toast.makeText(callback.activity, callback.activity.getString(R.string.error) + error.getMessage(), Toast.LENGTH_LONG).show();
         return;
      }
      case 8: {
         MainDownloadErrorCallback listener = (MainDownloadErrorCallback)this.target;
         Uri file = (Uri)this.argument;
         // The saved dialog is shown on the listener's activity with the file's URI.
         MainActivity.showSavedDialog(listener.activity, file);
         return;
      }
      case 9: {
         SourceCodeViewers.HtmlSaveCallback callback = (SourceCodeViewers.HtmlSaveCallback)this.target;
         Uri Url = (Uri)this.argument;
         // The same saved dialog, shown from the source code viewer that owns the callback.
         SourceCodeViewers.showSavedDialog(callback.viewers, Url);
         return;
      }
      case 10: {
         DownloadHelper.DownloadListModel pageSaver = (DownloadHelper.DownloadListModel)this.target;
         String suffix = (String)this.argument;
         try {
            // The url is logged to ErrorReporter before any network work starts.
            ErrorReporter.getInstance().log(pageSaver.helper.url);
            // ignoreContentType lets non-HTML responses be fetched instead of rejected; redirects
            // are followed.
            Element element = Jsoup.connect(pageSaver.helper.url).ignoreContentType(true).followRedirects(true).get();
            // The name is "File" plus the suffix, so a suffix of ".html" gives "File.html".
            String fileName = "File" + suffix;
            // Whatever getMimeType returns is passed on as savedName to both buildContentValues
            // and onDownloaded.
            String savedName = DownloadHelper.getMimeType(pageSaver.helper.activity, fileName, null);
            // "WebPage" is the label that buildContentValues, getFilePath and onDownloaded all
            // receive for this save.
            ContentValues values = DownloadHelper.buildContentValues(pageSaver.helper, "WebPage", null, fileName, savedName);
            Uri uri = DownloadHelper.insertFile(pageSaver.helper.context, values, pageSaver.helper.packageName);
            // A failed MediaStore insert is reported as a failed result, and nothing is written.
            if (uri == null) {
               pageSaver.onResult(new Exception("Public URI Null, Report Sent to Developer"), false);
            } else {
               // Uses the platform default charset, which is UTF-8 on Android.
               byte[] bytes = element.html().getBytes();
               // The bytes are written through the URI returned by the insert.
               DownloadHelper.writeBytes(uri, bytes, pageSaver.helper.context);
               // Called with the same URI and label once the bytes are written.
               pageSaver.helper.getFilePath(uri, "WebPage");
               // The success result is sent before onSaved receives the saved entry's details.
               pageSaver.onResult(null, true);
               pageSaver.onDownloaded(uri, null, "WebPage", savedName, fileName, true);
            }
         } catch (IOException e) {
            // Both network and write failures end here with a failed result.
            pageSaver.onResult(e, false);
            e.printStackTrace();
            DownloadHelper.logError(e);
         }
         return;
      }
      // Handles kind == 11 and any value without a branch of its own.
      default: {
         DownloadHelper.Crawler crawler = (DownloadHelper.Crawler)this.target;
         String url = (String)this.argument;
         Exception err;
         try {
            // Uses the same fetch settings as kind 10: any content type is accepted and redirects
            // are followed.
            Document document = Jsoup.connect(url).ignoreContentType(true).followRedirects(true).get();
            // Links are extracted before the page is saved. Both happen only after a successful
            // fetch.
            crawler.queueLinks(document, url);
            crawler.saveDocument(url, document);
            return;
         } catch (IOException e) {
            err = e;
         } catch (URISyntaxException e) {
            err = e;
         }
         // Reached only when the fetch, extraction or save throws, since success returns early.
         crawler.onError(err, url);
         return;
      }
      }
   }
}
