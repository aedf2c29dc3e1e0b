/*
 * Saves a website and its same-host resources into shared storage, and prints a WebView to PDF.
 * The constructor takes the start URL's host and protocol, asks for storage permission and picks a
 * save root. The static helpers then build MediaStore rows, insert and write files, pick MIME
 * types, and build the open and share intents and the completion notification. The inner Crawler
 * turns each page's links into absolute same-host URLs and queues them as checks on one
 * single-thread executor and as saves on another. It records every saved file, updates the list
 * and counters on the UI thread, and reports completion once both queues are empty and no check is
 * running. getSaveDirectory fixes one numbered folder per helper, so all files from one helper
 * share it.
 */
package com.alleria.downloader.WebsiteDownloader;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.motion.widget.DeferredAction;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alleria.downloader.FileManager.FileManager;
import com.alleria.downloader.R;

import pdf.PdfLayoutCallback;
import pdf.PdfWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tasks.SaveTask;

import reporting.ErrorReporter;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import updates.CountUpdate;
import updates.DownloadDoneUpdate;
import updates.DownloadResultUpdate;
import updates.ItemAddUpdate;
import updates.ListRefreshUpdate;

import app.billing.BackgroundTask;
import app.callbacks.FeedbackTask;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class DownloadHelper
{

    /**
     * context and activity hold the same Activity object; context is used for resolver, preference
     * and notification calls, activity for UI-thread posts and permission requests.
     */
    public final Context context;
    public final Activity activity;
    public final View anchorView;
    public final View rootView;

    public final String packageName;

    /**
     * The start URL as given; host and protocol below come from it, and stay null if it cannot be
     * parsed as a URL.
     */
    public final String url;
    public String protocol;
    public String host;
    /**
     * With permission on API 29 and above this is the bare Downloads directory name, used as a
     * MediaStore relative path; below 29 it is the absolute public Downloads path; without
     * permission it is the app's private files directory.
     */
    public final String saveRoot;

    /**
     * Null until getSaveDirectory first runs, then fixed for this helper's lifetime; PdfSaver
     * reads the field directly rather than through getSaveDirectory.
     */
    public Integer folderIndex;

    /**
     * Parses the URL, stores the views and context, then requests permission and computes
     * saveRoot; getDownloadDirectory checks permission again and may issue a second request when
     * it is still missing.
     */
    public DownloadHelper(@NonNull final Activity activity, final String title, @NonNull final String url, @NonNull final View rootView, final View anchorView)
    {
        Log.d("INIT__INIT", "Download_Init");
        String host = null, protocol = null;
        this.url = url;
        try
        {
            // Both parts come from the same URL text, so either both are set or, after a
            // MalformedURLException, both stay null.
            host = new URL(url).getHost();
            protocol = new URL(url).getProtocol();
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            logError(e);
        }
        this.host = host;
        this.protocol = protocol;
        this.packageName = "com.alleria.downloader";
        this.context = activity;
        this.activity = activity;
        this.rootView = rootView;
        this.anchorView = null;
        // Permission is requested before saveRoot is chosen, but the request is asynchronous, so a
        // first run without permission still gets the private files directory.
        requestStoragePermission(activity);
        saveRoot = getDownloadDirectory(activity);
        Log.d("INIT__EXTERNAL_PATH", saveRoot);
    }

    /**
     * Sends the full stack trace to logcat and records the exception with the error reporter; used
     * by every catch block in this class that does not rethrow.
     */
    public static void logError(final Exception e)
    {
        Log.e("_LOG_ERROR", Log.getStackTraceString(e));
        ErrorReporter.getInstance().recordException(e);
    }

    // create intent to open file
    public static Intent createOpenIntent(@NonNull final Uri uri, String mimeType, @NonNull final Activity activity)
    {
        // Set the MIME type
        if (mimeType == null) mimeType = resolveMimeType(uri, activity);
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        // Read and write grants let the chosen viewer open a content or FileProvider URI that
        // belongs to this app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // Chooser to view the file with an external activity
        return Intent.createChooser(intent, activity.getString(R.string.open_file));
    }

    // write bytes
    public static void writeBytes(@NonNull final Uri uri, @NonNull final byte[] bytes, @NonNull final Context context) throws IOException
    {
        // try-with-resources closes the stream even when write throws; IOExceptions go to the
        // caller, and the stream's previous content is whatever the resolver opens it to.
        try (OutputStream outputStream = context.getContentResolver().openOutputStream(uri))
        {
            outputStream.write(bytes);
        }
    }

    /**
     * Posts the "download complete" notification: a Folder action that also acts as the tap
     * target, plus a View action when intentResolverPackageName is non-null. Any exception is
     * logged instead of thrown.
     */
    public static void showNotification(final DownloadHelper downloadHelper, final Uri uri, String filePath, final String folder, final String intentResolverPackageName, String mimeType)
    {
        try
        {
            // PendingIntents must declare mutability on Android 12 and later. FLAG_IMMUTABLE is
            // set from M onward; FLAG_UPDATE_CURRENT always, so a later save's path replaces the
            // extras of the earlier PendingIntent (same request code and target).
            final int pendingIntentFlag = ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) ? PendingIntent.FLAG_IMMUTABLE : 0) | PendingIntent.FLAG_UPDATE_CURRENT;
            // With no explicit path, the path shown is derived from the URI, or from the save
            // directory if the MediaStore query fails.
            if (filePath == null) filePath = downloadHelper.getFilePath(uri, folder);

            PendingIntent viewPendingIntent = null;
            if (intentResolverPackageName != null)
                viewPendingIntent = PendingIntent.getActivity(downloadHelper.context, 0, com.alleria.downloader.FileManager.FileListAdapter.createOpenFileIntent(uri, downloadHelper.activity), pendingIntentFlag);

            // Set Channel Info
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            {
                final String CHANNEL_ID = "CHANNEL";
                // The user-visible name of the channel.
                final CharSequence name = "Download";
                // The user-visible description of the channel.
                final String description = "File is downloaded";

                final int importance = NotificationManager.IMPORTANCE_DEFAULT;

                final NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                // Configure the notification channel.
                mChannel.setDescription(description);

                final NotificationManager notificationManager = downloadHelper.context.getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(mChannel);
            }

            // Opens the folder for filePath and serves both as the Folder action and as the body
            // tap target.
            final PendingIntent viewFolderPendingIntent = PendingIntent.getActivity(downloadHelper.context, 0, com.alleria.downloader.FileManager.FileManager.createIntentForPath(downloadHelper.activity, filePath), pendingIntentFlag);

            // The builder's channel ID must match CHANNEL_ID above. PRIORITY_MAX only affects
            // devices below API 26; on newer ones the channel's default importance applies.
            // setAutoCancel removes the notification once it is tapped.
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(downloadHelper.context, "CHANNEL").setSmallIcon(R.drawable.ic_round_file_download_done_24).setContentTitle(downloadHelper.context.getString(R.string.successfully_downloaded)).setContentText(downloadHelper.context.getString(R.string.saved_at) + " : " + filePath).setCategory("service").setPriority(NotificationCompat.PRIORITY_MAX).addAction(R.drawable.ic_baseline_white_folder_30, downloadHelper.context.getString(R.string.folder), viewFolderPendingIntent).setContentIntent(viewFolderPendingIntent).setAutoCancel(true);

            if (viewPendingIntent != null)
                builder.addAction(R.drawable.ic_baseline_white_folder_30, downloadHelper.context.getString(R.string.view), viewPendingIntent);

            final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(downloadHelper.context);
            // A fixed notification ID of 1 means each completed download replaces the previous
            // notification instead of stacking.
            notificationManagerCompat.notify(1, builder.build());
        }
        catch (Exception e)
        {
            logError(e);
        }
    }

    /**
     * Builds the MediaStore row for one file. DATA and RELATIVE_PATH both get the numbered save
     * directory plus additionalPath. A leading separator is removed because getSaveDirectory
     * already ends with one; for folder "Website" and additionalPath "/css", the result is
     * ".../Website/0/css".
     */
    public static ContentValues buildContentValues(final DownloadHelper downloadHelper, final String folder, String additionalPath, final String fileName, final String mimeType)
    {
        if (additionalPath == null) additionalPath = "";
        else if (additionalPath.startsWith(File.separator))
            additionalPath = additionalPath.substring(1);
        final ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, fileName);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis());
        // Below API 29, insertFile reads this DATA value as the directory to create, and the file
        // is placed inside it under DISPLAY_NAME.
        values.put(MediaStore.MediaColumns.DATA, downloadHelper.getSaveDirectory(folder) + additionalPath);
        // RELATIVE_PATH exists only from API 29; the Downloads insert in insertFile places the
        // file under it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, downloadHelper.getSaveDirectory(folder) + additionalPath);

        Log.d("INIT_OutputStreamValue", values.getAsString(MediaStore.MediaColumns.DATA) + " AdditionalPath : " + additionalPath + " Filename : " + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) + " MimeType : " + values.getAsString(MediaStore.MediaColumns.MIME_TYPE));

        return values;
    }

    public static String getMimeType(@NonNull final Activity activity, @NonNull final String filePath, final Uri uri)
    {
        final String lowerCaseFilePath = filePath.toLowerCase();
        final String mimeType;

        // noinspection ConstantConditions
        if (lowerCaseFilePath.contains(".html") | lowerCaseFilePath.contains(".htm"))
            mimeType = "text/html";
        else if (lowerCaseFilePath.contains(".css"))
            mimeType = "text/css";
        else if (lowerCaseFilePath.contains(".js"))
            mimeType = "text/javascript";
        else if (lowerCaseFilePath.contains(".jpe") || lowerCaseFilePath.contains(".jpg"))
            mimeType = "image/jpeg";
        else if (lowerCaseFilePath.contains(".png"))
            mimeType = "image/png";
        else if (lowerCaseFilePath.contains(".gif"))
            mimeType = "image/gif";
        else if (lowerCaseFilePath.contains(".mp4"))
            mimeType = "video/mp4";
        else if (lowerCaseFilePath.contains(".pdf"))
            mimeType = "application/pdf";
        else if (lowerCaseFilePath.contains(".txt"))
            mimeType = "text/plain";
        else
            mimeType = "*/*";

        return mimeType;
    }

    /**
     * Creates the destination for one file and returns its URI, or null when the resolver insert
     * yields none or, below API 29, when write permission is missing.
     */
    public static Uri insertFile(@NonNull Context context, @NonNull final ContentValues values, @NonNull final String packageName)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            // On API 29 and above the file is a new row in the shared Downloads collection; its
            // folder comes from RELATIVE_PATH in values.
            final Uri downloadsCollection = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            context.grantUriPermission(packageName, downloadsCollection, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            return context.getContentResolver().insert(downloadsCollection, values);
        }
        else
        {
            if (ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                return null;
            else
            {
                // Below API 29 the directory from DATA is created if needed, but the file itself
                // is not; it is created when writeBytes opens the returned URI for output.
                final File dir = new File(values.getAsString(MediaStore.MediaColumns.DATA));
                dir.mkdirs();
                final File file = new File(dir, values.getAsString(MediaStore.Downloads.DISPLAY_NAME));
                // The authority is the package name plus ".provider", so a FileProvider with that
                // authority must cover this directory, or getUriForFile throws
                // IllegalArgumentException.
                return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
            }
        }
    }

    /**
     * Sends the file as EXTRA_STREAM, with its type taken from resolveMimeType, through a chooser.
     */
    public static Intent createShareIntent(@NonNull final Uri uri, @NonNull final Activity activity)
    {
        final String mimeType = resolveMimeType(uri, activity);
        return Intent.createChooser(new Intent().setAction(Intent.ACTION_SEND).setType(mimeType).setData(uri).putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), activity.getString(R.string.share_file));
    }

    /**
     * Gives a readable path for a saved file. On API 29 and above it joins the row's RELATIVE_PATH
     * and DISPLAY_NAME, for example "Download/WebsiteSaver/h/Website/0/" plus "a.html". Otherwise,
     * or when the query fails, it uses the URI path with storage prefixes removed.
     */
    public static String getDisplayPath(@NonNull final Uri uri, @NonNull final Activity activity)
    {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
        {
            // This only works with API 29 and above
            try
            {
                final String[] projection = new String[]{MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.DISPLAY_NAME};
                final Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
                try
                {
                    cursor.moveToFirst();
                    final String relativePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Downloads.RELATIVE_PATH));
                    final String fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Downloads.DISPLAY_NAME));
                    // A relative path that already contains the file name is returned as is, so
                    // the name is not appended twice.
                    if (relativePath.contains(fileName))
                    {
                        return relativePath;
                    }
                    else
                    {
                        // The separator is added only when missing, so "dir" and "dir/" both give
                        // "dir/a.html".
                        if (!relativePath.endsWith(File.separator))
                        {
                            return relativePath + File.separator + fileName;
                        }
                        else
                        {
                            return relativePath + fileName;
                        }
                    }
                }
                finally
                {
                    cursor.close();
                }
            }
            catch (Exception e)
            {
                logError(e);
            }
        }
        // Below API 29, or when the query failed
        final File file = new File(uri.getPath());
        return file.getPath().replace("/storage/emulated/0/", "").replace("/external/", "");
    }

    @NonNull
    public static String resolveMimeType(@NonNull final Uri uri, @NonNull final Activity activity)
    {
        String mimeType = null;
        // Content URIs ask the resolver for their stored type; other URIs are looked up by
        // extension in the platform MIME map.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) mimeType = activity.getContentResolver().getType(uri);
        else
        {
            final String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        Log.d("_LOG_MIME_TYPE", " 1 MimeType : " + mimeType);
        if (mimeType == null) mimeType = getMimeType(activity, getDisplayPath(uri, activity), null);
        if (mimeType.trim().isEmpty()) mimeType = getMimeType(activity, getDisplayPath(uri, activity), null);
        Log.d("_LOG_MIME_TYPE", " 2 MimeType : " + mimeType + " FilePath : " + getDisplayPath(uri, activity));
        return mimeType;
    }

    /**
     * True on API 29 and above regardless of grants, because saving there goes through MediaStore
     * inserts; below 29 it depends on WRITE_EXTERNAL_STORAGE.
     */
    public static boolean hasStoragePermission(@NonNull final Context context)
    {
        return (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) || (ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean isWebPage(@NonNull final String url)
    {
        String link = url.toLowerCase();
        if (link.startsWith("http"))
            link = URLUtil.guessUrl(link);
        // noinspection ConstantConditions
        return link.contains(".html") || link.contains(".php") || link.contains(".asp") || link.contains(".htm") || link.contains(".css") || link.contains(".js") || link.endsWith("/") || link.contains(".xml") || link.contains(".rss") || link.contains(".txt");
    }

    public static String getDownloadDirectory(@NonNull final Activity activity)
    {
        final String baseDir;
        // The base used for saveRoot; see that field for the three cases.
        if (hasStoragePermission(activity))
        {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
                baseDir = Environment.DIRECTORY_DOWNLOADS;
            else
                baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        }
        else
        {
            requestStoragePermission(activity);
            baseDir = activity.getFilesDir().getAbsolutePath();
        }
        return baseDir;
    }

    /**
     * Uses request code 1; the result arrives later in the Activity's permission callback, and no
     * caller here waits for it.
     */
    public static void requestStoragePermission(@NonNull final Activity activity)
    {
        if (hasStoragePermission(activity)) return;
        ActivityCompat.requestPermissions(activity, new String[]{WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * Synchronized because crawler tasks call it from executor threads as well as the UI thread,
     * and folderIndex must be read and bumped from preferences only once. The first call reads a
     * per-host counter from the preferences file named by folder and stores the counter plus one.
     * For example, the first crawl of a host gets index 0, and the next helper for that host gets
     * 1.
     */
    public final synchronized String getSaveDirectory(@NonNull final String folder)
    {
        if (folderIndex == null)
        {
            final SharedPreferences prefs = context.getSharedPreferences(folder, Context.MODE_PRIVATE);
            folderIndex = prefs.getInt(host, 0);
            prefs.edit().putInt(host, folderIndex + 1).apply();
        }

        // Later calls reuse folderIndex even with a different folder, giving
        // saveRoot/WebsiteSaver/<host>/<folder>/<index>/ with a trailing separator.
        return saveRoot + File.separator + "WebsiteSaver" + File.separator + host + File.separator + folder + File.separator + folderIndex + File.separator;
    }

    /**
     * Returns the stored path of a saved file without the primary storage prefix. On API 29 and
     * above it reads the DATA column. If that query fails, it falls back to the save directory.
     * Below 29 it uses the URI's path.
     */
    public final String getFilePath(@NonNull final Uri uri, @NonNull final String folder)
    {
        final String path;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
        {
            final String[] projection = {MediaStore.MediaColumns.DATA};
            try
            {
                final Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
                try
                {
                    // The Images.Media.DATA constant names the same "_data" column as
                    // MediaColumns.DATA in the projection, so the lookup works on a Downloads row.
                    final int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    path = cursor.getString(column_index).replace("/storage/emulated/0/", "");
                }
                finally
                {
                    cursor.close();
                }
            }
            catch (Exception e)
            {
                logError(e);
                return getSaveDirectory(folder).replace("/storage/emulated/0/", "");
            }
        }
        else
        {
            Log.d("_LOG_TEMP_DIRPATH_FILE", uri.toString());
            final File file = new File(uri.getPath());
            path = file.getAbsolutePath().replace("/storage/emulated/0/", "").replace("/external/", "");
        }
        return path;
    }

    /**
     * Crawler casts this to WebsiteDownloader, so the object passed as the activity host must be
     * one, or the cast throws ClassCastException.
     */
    public interface ActivityHost
    {

    }

    /**
     * Crawler casts this to DownloadListAdapter and uses its lists and activity, so the object
     * passed must be one.
     */
    public interface ItemListHost
    {

    }

    /**
     * Inner class tied to its helper; one DeferredAction per model runs on a private single-thread
     * executor, and results come back through onDownloaded and onResult.
     */
    public class DownloadListModel
    {
        public final Executor executor = Executors.newSingleThreadExecutor();
        public final DownloadHelper helper = DownloadHelper.this;

        public DownloadListModel(final String suffix)
        {
            System.gc();
            requestStoragePermission(activity);
            // Started from the main looper, after the subclass constructor has set its fields, so
            // a result that comes back at once finds them.
            new Handler(Looper.getMainLooper()).post(() -> executor.execute(new DeferredAction(this, suffix)));
        }

        /**
         * Moves the result to the UI thread, where DownloadResultUpdate receives the model and the
         * file's folder, URI, name, MIME type and notification flag.
         */
        public void onDownloaded(@NonNull final Uri uri, final String intentResolverPackageName, @NonNull final String folder, @NonNull final String fileName, @NonNull final String mimeType, final boolean noNotification)
        {
            activity.runOnUiThread(new DownloadResultUpdate(this, folder, uri, fileName, mimeType, noNotification));
        }

        /**
         * Only logs the status; subclasses override it to react to completion or failure.
         */
        public void onResult(final Exception e, final boolean status)
        {
            Log.d("_LOG_ON_RESULT", "DOWNLOADED : " + status);
        }
    }

    /**
     * One crawl of the helper's URL, started from the constructor. Checks and saves each run on
     * their own single-thread executor in FIFO order, and progress is reported through the two
     * hosts.
     */
    public class Crawler
    {
        /**
         * fileNames, filePaths, fileUris and fileSizes are appended together in onFileSaved, so
         * the same index refers to the same saved file in all four.
         */
        public final ArrayList<Uri> fileUris = new ArrayList<>();
        /**
         * onError moves a failed URL from urls into urlsWithError, and the progress counts
         * subtract urlsWithError's size.
         */
        public final ArrayList<String> fileNames = new ArrayList<>(), filePaths = new ArrayList<>(),
                urls = new ArrayList<>(), urlsWithError = new ArrayList<>(), fileSizes = new ArrayList<>();

        /**
         * One worker and an unbounded queue, so saves run one at a time in submission order;
         * getTaskCount and the queue size drive the progress figures.
         */
        public final ThreadPoolExecutor downloadExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        public final ThreadPoolExecutor checkExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        /**
         * resolveUrl in checking mode returns null for any URL in this set, compared after
         * guessUrl.
         */
        public final HashSet<String> visitedUrls = new HashSet<>();
        public final ActivityHost activityHost;
        public final ItemListHost itemListHost;
        public final DownloadHelper helper = DownloadHelper.this;
        /**
         * URI of the first document saved, used as the target of the completion notification.
         */
        public Uri rootUri;
        public String faviconUrl = null;
        public int savedCount = 0;
        /**
         * Created on the constructor's thread; new Handler() needs a Looper there, so the crawler
         * must be built on a thread that has one, such as the main thread.
         */
        public Handler handler;

        /**
         * Resolves the start URL with an empty parent, so the host and protocol fields are used,
         * then starts the progress runnable and queues the start URL as a mode 0 check. If the
         * start URL resolves to null, nothing is queued.
         */
        public Crawler(@NonNull ItemListHost itemListHost, final ActivityHost activityHost) throws URISyntaxException
        {
            System.gc();
            this.activityHost = activityHost;
            this.itemListHost = itemListHost;
            final String completeUrl = resolveUrl(url, "", true);
            if (completeUrl == null) return;

            handler = new Handler();
            handler.post(new ProgressRunnable(this));
            queueCheck(completeUrl, 0);
        }

        /**
         * Called once per saved file, possibly from an executor thread. It records the file,
         * pushes new counts, appends a list row on the UI thread and then checks for completion.
         */
        public final void onFileSaved(@NonNull String fileName, @NonNull Uri uri, @NonNull String fileSize)
        {
            fileNames.add(fileName);
            filePaths.add(getFilePath(uri, "Website"));
            fileUris.add(uri);
            fileSizes.add(fileSize);

            ((WebsiteDownloader) activityHost).runOnUiThread(new CountUpdate((WebsiteDownloader) activityHost, (int) (downloadExecutor.getTaskCount() - urlsWithError.size()), (int) (downloadExecutor.getTaskCount() - downloadExecutor.getQueue().size() - urlsWithError.size()), downloadExecutor.getQueue().size()));

            final String fullFilePath = getFilePath(uri, "Website");
            final DownloadListAdapter recyclerAdapter = (DownloadListAdapter) itemListHost;
            // The list's data is read by the list on the UI thread, so it changes there too.
            recyclerAdapter.activity.runOnUiThread(() -> {
                // Placeholder rows add null to names, paths and uris at the same position, so the
                // three lists stay the same length.
                final int position = recyclerAdapter.names.size();
                if (recyclerAdapter.shouldAddPlaceholder(position))
                {
                    recyclerAdapter.names.add(null);
                    recyclerAdapter.paths.add(null);
                    recyclerAdapter.uris.add(null);
                    recyclerAdapter.activity.runOnUiThread(new ItemAddUpdate(recyclerAdapter, position));
                }
                Log.d("RecyclerUpdated", "Filename : " + fileName + " ItemPosition : " + recyclerAdapter.paths.size());
                // The folder path is the full path with the trailing file name removed. If the
                // name is already listed, the entry is prefixed with its last folder, so a second
                // "style.css" under ".../css/" shows as "/css/style.css". split drops the trailing
                // empty piece, which makes the last element the folder name.
                String newPath = fullFilePath.replaceFirst(Pattern.quote(fileName) + "$", "");
                if (recyclerAdapter.names.contains(fileName))
                {
                    final String separator = File.separator;
                    String[] pathFragment = newPath.split(separator);
                    recyclerAdapter.names.add(separator + pathFragment[pathFragment.length - 1] + separator + fileName);
                }
                else recyclerAdapter.names.add(fileName);
                recyclerAdapter.paths.add(newPath);
                recyclerAdapter.uris.add(uri);
                recyclerAdapter.activity.runOnUiThread(new ListRefreshUpdate(recyclerAdapter));
            });

            // Runs right after posting the list update, so the completion check can finish before
            // that row reaches the list.
            checkAllDone();
        }

        public final void checkAllDone()
        {
            Log.d("_LOG_QUE", "Queue : " + downloadExecutor.getQueue().size() + " Task Count : " + downloadExecutor.getTaskCount());
            // The crawl counts as finished when neither executor has queued work and no check is
            // running, as a running check may still queue more. A save that is running is not in
            // its queue, so this also holds while the last save is calling this method.
            final boolean allDone = downloadExecutor.getQueue().size() == 0 && checkExecutor.getQueue().size() == 0 && checkExecutor.getActiveCount() == 0;
            // Notifies with the first saved URI and the save directory, stops the progress
            // runnable and sends the final count; no View action is added because
            // intentResolverPackageName is null.
            if (allDone)
            {
                showNotification(DownloadHelper.this, rootUri, getSaveDirectory("Website"), "Website", null, null);
                // Removes all pending callbacks on this handler, which stops the ProgressRunnable
                // posted in the constructor.
                handler.removeCallbacksAndMessages(null);

                ((WebsiteDownloader) activityHost).runOnUiThread(new DownloadDoneUpdate((WebsiteDownloader) activityHost, fileNames.size(), getSaveDirectory("Website"), savedCount));

                Log.d("INIT_AllURLsSaved", "Filename : " + fileNames.toString() + " URLs : " + urls.toString() + " URLsWithError : " + urlsWithError.toString());
            }
        }

        /**
         * Queued behind earlier saves on the single download worker.
         */
        public final void submitSave(@NonNull final String link)
        {
            Log.d("INIT_SaveSRCObjToStrg", "URL : " + link);
            downloadExecutor.execute(new SaveTask(this, link));
        }

        /**
         * Saves one parsed page. It derives the file name and subfolder from the URL, inserts the
         * MediaStore row and writes the HTML. It records the first saved URI and the first favicon
         * found, then reports the file with its UTF-8 size. When insertFile returns null, it
         * returns without saving or reporting anything.
         */
        public final void saveDocument(@NonNull final String url, @NonNull final Document document) throws IOException, URISyntaxException
        {
            Log.d("INIT_SaveURLToStrg", "URL : " + url);
            final String filename = fileNameFor(url);

            final ContentValues values = buildContentValues(DownloadHelper.this, "Website", relativePath(url, filename), filename, getMimeType(activity, filename, null));
            final Uri uri = insertFile(context, values, packageName);
            if (uri == null) return;

            // Save the document
            writeBytes(uri, document.html().getBytes(), context);
            if (rootUri == null) rootUri = uri;

            // Resolve the favicon URL
            if (faviconUrl == null)
            {
                // "shortcut icon" links come first, then "icon" links; the first one that resolves
                // to a same-host URL wins. Resolution is not in checking mode, so visited URLs are
                // not rejected.
                Elements elements = document.head().select("link[rel=shortcut icon]");
                elements.addAll(document.head().select("link[rel=icon]"));
                if (!elements.isEmpty())
                {
                    for (Element element : elements)
                    {
                        String resolvedFaviconUrl = resolveUrl(element.attr("href"), url, false);
                        if (resolvedFaviconUrl != null)
                        {
                            faviconUrl = resolvedFaviconUrl;
                            Log.d("INIT_FavIcon", faviconUrl);
                            break;
                        }
                    }
                }
            }

            onFileSaved(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME), uri, Formatter.formatFileSize(context, document.html().getBytes(StandardCharsets.UTF_8).length));
        }

        /**
         * Turns a link from a page into an absolute same-host URL, or null to skip it. Links to
         * other hosts, mailto, postman, unknown schemes and "./" return null. Relative links are
         * joined to the parent page's folder. Then dot segments and the query are removed, and a
         * slash is added to extension-less paths. In checking mode, URLs already visited also
         * return null.
         */
        public final String resolveUrl(@NonNull String sourceUrl, @NonNull final String parentUrl, @NonNull final Boolean forChecking) throws URISyntaxException
        {
            final String originalSourceUrl = sourceUrl;
            sourceUrl = sourceUrl.toLowerCase();
            String currentHost = host, currentProtocol = protocol;
            final boolean hasHttpScheme = sourceUrl.contains("https://") || sourceUrl.contains("http://");
            boolean isSourceURLFromSameHost = sourceUrl.contains(host);

            if (sourceUrl.startsWith("mailto:")) return null;
            else if (sourceUrl.startsWith("postman://")) return null;
            else if (sourceUrl.equals("./")) return null;

            // Validation Of URL
            boolean hasProtocol = false;
            try
            {
                // A link that parses as a URL for another host is dropped here; a same-host
                // absolute link is marked as such and keeps its scheme flag.
                if (!host.equals(new URL(originalSourceUrl).getHost()))
                {
                    Log.d("INIT__URL_FROM_DIFF_HS", originalSourceUrl);
                    return null;
                }
                isSourceURLFromSameHost = true;
                hasProtocol = hasHttpScheme;
            }
            catch (MalformedURLException e)
            {
                // Java's URL parser reports relative text such as "img/a.png" as "no protocol",
                // and schemes it has no handler for as "unknown protocol". The first is treated as
                // relative, the second is skipped, and any other failure keeps the earlier
                // substring test for the host.
                final String message = e.toString().toLowerCase();
                if (message.contains("unknown protocol")) return null;
                else if (message.contains("no protocol")) isSourceURLFromSameHost = false;
                else hasProtocol = hasHttpScheme;
            }
            try
            {
                // Formulate Host, with its port when it has one
                URL parentURL = new URL(parentUrl);
                // getAuthority keeps a port such as "h:8080". When the parent cannot be parsed, as
                // with the empty parent from the constructor, the helper's own host and protocol
                // stay in use.
                currentHost = parentURL.getAuthority();
                currentProtocol = parentURL.getProtocol();
            }
            catch (MalformedURLException ignored)
            {

            }
            String formedURL;
            if (!isSourceURLFromSameHost)
            {
                // A relative-looking link with a scheme, or a protocol-relative "//..." link,
                // points elsewhere and is skipped.
                if (hasProtocol || sourceUrl.startsWith("//"))
                {
                    Log.d("INIT__URL_FROM_DIFFER", originalSourceUrl);
                    return null;
                }
                // A leading "../" stays, so it is resolved from the parent page's folder and
                // normalized below: "../img/a.png" on "/a/b/c.html" becomes "/a/img/a.png".
                String pathGenerator;

                // Build the path relative to the parent URL
                if (originalSourceUrl.startsWith("/")) pathGenerator = originalSourceUrl.substring(1);
                else
                {
                    try
                    {
                        String parentPath = new URL(parentUrl).getPath();
                        if (parentPath.equals("/")) parentPath = "";

                        pathGenerator = parentPath.replaceFirst(Pattern.quote(fileNameFor(parentUrl)) + "$", "");
                    }
                    catch (MalformedURLException ignored)
                    {
                        pathGenerator = parentUrl.split(currentHost)[1];
                    }

                    pathGenerator += originalSourceUrl;
                    if (pathGenerator.startsWith("/")) pathGenerator = pathGenerator.substring(1);
                }
                Log.d("INIT__URL_UNFORMED", "URLStr : " + originalSourceUrl + " PathGenerator : " + pathGenerator);

                // The parent's scheme and authority are joined with the path; guessUrl is applied
                // only when the result fails URLUtil's validity check.
                formedURL = currentProtocol + "://" + currentHost + "/" + pathGenerator;
                Log.d("INIT__URL_FORMED", formedURL);

                if (!URLUtil.isValidUrl(formedURL))
                {
                    formedURL = URLUtil.guessUrl(formedURL);
                    Log.d("INIT__FORMED_URL_NT", formedURL);
                }
            }
            else
            {
                Log.d("INIT__URL_CONTAINS_H", originalSourceUrl);
                formedURL = URLUtil.guessUrl(originalSourceUrl);
                Log.d("INIT__FORMED_URL", formedURL);
            }

            // Strip off the query, and each "../" with the folder before it
            final URI currentURI = new URI(formedURL).normalize();
            sourceUrl = new URI(currentURI.getScheme(), currentURI.getAuthority(), currentURI.getPath(), null, currentURI.getFragment()).toString();
            Log.d("INIT__URL_FINAL_SUB_URL", "Current : " + sourceUrl);

            // Final URL
            sourceUrl = URLUtil.guessUrl(sourceUrl);
            final int slashPos = sourceUrl.lastIndexOf("/");
            final String lastPart = sourceUrl.substring(slashPos + 1);
            if (!lastPart.contains(".") && !sourceUrl.endsWith("/")) sourceUrl += "/";

            if (forChecking)
            {
                // Check if visited
                if (visitedUrls.contains(URLUtil.guessUrl(sourceUrl)))
                {
                    return null;
                }
            }

            Log.d("INIT__URL_FINAL_URL", "Current : " + sourceUrl + " Parent URL : " + parentUrl + " URLsWithError : " + urlsWithError.toString());

            return sourceUrl;
        }

        /**
         * Queues every resolvable link of a page. Links that isWebPage accepts are queued in mode
         * 0, the rest in mode 1, and src values in mode 1. Each goes through resolveUrl in
         * checking mode, so URLs already in visitedUrls are skipped.
         */
        public final void queueLinks(@NonNull final Document document, @NonNull final String parentUrl) throws IOException, URISyntaxException
        {
            // Get All Links
            Elements linkElements = document.select("a[href]");
            linkElements.addAll(document.select("link[href]"));

            // Check any link not already visited
            for (Element element : linkElements)
            {
                final String absUrl = resolveUrl(element.attr("href"), parentUrl, true);

                if (absUrl == null) continue;
                if (isWebPage(absUrl)) queueCheck(absUrl, 0);
                else queueCheck(absUrl, 1);
            }
            // Every double-quoted src value in the page is queued here. Links from a[href] and
            // link[href] are handled above, with pages sent as mode 0 and everything else as
            // mode 1.
            final Matcher matcher = Pattern.compile("src=\"(.*?)\"").matcher(document.html());
            // The pattern only finds double-quoted values, so single-quoted or unquoted src
            // attributes are not queued.
            while (matcher.find())
            {
                final String srcUrl = matcher.group(1);
                if (srcUrl != null)
                {
                    final String absUrl = resolveUrl(srcUrl, parentUrl, true);
                    if (absUrl != null) queueCheck(absUrl, 1);
                }
            }
        }

        /**
         * Adds a check to the single check worker; checks run one at a time in submission order.
         */
        public final void queueCheck(@NonNull final String link, final int mode)
        {
            Log.d("_LOG_CHECKER", link);
            checkExecutor.execute(new BackgroundTask(this, link, mode));
        }

        /**
         * Records the failure before updating the counts and checking for completion, so the
         * failed URL is already excluded from both; the exception is logged last.
         */
        public final void onError(@NonNull Exception e, @NonNull String url)
        {
            urls.remove(url);
            urlsWithError.add(url);
            ((WebsiteDownloader) activityHost).runOnUiThread(new CountUpdate((WebsiteDownloader) activityHost, (int) (downloadExecutor.getTaskCount() - urlsWithError.size()), (int) (downloadExecutor.getTaskCount() - downloadExecutor.getQueue().size() - urlsWithError.size()), downloadExecutor.getQueue().size()));
            checkAllDone();
            logError(e);
        }

        public final String fileNameFor(@NonNull final String url)
        {
            final int slashPos = URLUtil.guessUrl(url).lastIndexOf('/');
            String fileName = url.substring(slashPos + 1);

            if (fileName.isEmpty() || fileName.equals(".") || fileName.equals("..")) fileName = "index.html";
            else
            {
                final String fileExtension = MimeTypeMap.getFileExtensionFromUrl(url);
                Log.d("INIT_FileExtensionStrg", "File Extension : " + fileExtension + " Filename : " + fileName);
                fileName += fileName.contains(fileExtension) ? "" : fileExtension;
            }
            return fileName;
        }

        public final String relativePath(@NonNull final String url, @NonNull final String filename)
        {
            try
            {
                String path = new URL(URLUtil.guessUrl(url)).getPath().split(Pattern.quote(filename))[0];
                if (path.endsWith("/")) path = path.substring(0, path.length() - 1);

                return withoutDotSegments(path);
            }
            catch (MalformedURLException ignored)
            {

            }
            return "";
        }

        /**
         * Drops empty, "." and ".." segments instead of resolving them, so "/a/../b" becomes
         * "/a/b"; the result is either empty or starts with "/".
         */
        private String withoutDotSegments(@NonNull final String path)
        {
            final StringBuilder builder = new StringBuilder();
            for (String segment : path.split("/"))
            {
                if (segment.isEmpty() || segment.equals(".") || segment.equals("..")) continue;
                builder.append('/').append(segment);
            }
            return builder.toString();
        }

    }

    /**
     * Prints a WebView to an A4 PDF in the app's external files directory; a successful write is
     * handed to a FeedbackTask on this saver's executor, and failures go to onFailed and a toast.
     */
    public class PdfSaver
    {
        public final Executor executor = Executors.newSingleThreadExecutor();
        public final DownloadHelper downloadHelper = DownloadHelper.this;

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public PdfSaver(final WebView webView)
        {
            Log.d("_LOG_PDF", "Initiated");
            System.gc();
            requestStoragePermission(activity);
            final PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter("File.pdf");
            // A4 at 600 by 600 dpi with no minimum margins; the same attributes go to the
            // PdfWriter and to the layout call below, so both work to one page setup.
            final PrintAttributes attributes = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600)).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
            final PdfWriter pdfWriter = new PdfWriter(attributes);
            // The folder is the app's external files directory, then host, "PDF_Files" and
            // folderIndex.
            String pdfFolderPath = context.getExternalFilesDir(null) + File.separator + host + File.separator + "PDF_Files" + File.separator + folderIndex + File.separator;
            // mkdirs returns false when the folder already exists, so isDirectory is checked as
            // well; if neither holds, the PDF goes to the root of the app's external files
            // directory.
            File dir = new File(pdfFolderPath).mkdirs() || new File(pdfFolderPath).isDirectory() ? new File(pdfFolderPath) : new File(context.getExternalFilesDir(null) + File.separator);

            // Failures call onFailed with success false and then show a toast, which must run on a
            // thread with a Looper, such as the main thread.
            final PdfWriter.PdfSaveListener failureCallback = new PdfSaveFailureCallback(webView)
            {
                @Override
                public void onFailure(Exception e)
                {
                    Log.d("_LOG_PDF", "onFailure");
                    PdfSaver.this.onFailed(e, false);
                    Toast.makeText(context, String.format(context.getString(R.string.exception_while_saving_pdf_file_is), e.getMessage()), Toast.LENGTH_LONG).show();
                }
            };

            try
            {
                // The old attributes, cancellation signal and extras are null; the layout callback
                // receives the writer, adapter, target folder, file name and the listener above.
                printAdapter.onLayout(null, attributes, null, new PdfLayoutCallback(pdfWriter, printAdapter, dir, "File.pdf", failureCallback), null);
            }
            catch (Exception e)
            {
                // Only exceptions thrown synchronously by onLayout are caught here; they reach the
                // same failure path, with the message wrapped.
                failureCallback.onFailure(new Exception("Error : " + e + ". Please Try Again"));
            }
        }

        /**
         * Reads a whole file into an array sized from its length. The loop stops when read returns
         * 0, once the array is full, or -1 at end of file. Returns null when the file is missing
         * or reading fails, and closes the stream in all cases.
         */
        public static byte[] readFile(PdfSaver pdfSaver, final File file)
        {
            if (file.exists())
            {
                FileInputStream fin = null;
                try
                {
                    fin = new FileInputStream(file);

                    // Create a byte array big enough to hold the data in the file.
                    byte[] data = new byte[(int) file.length()];
                    int bytesRead = 0;
                    int offset = 0;

                    // Read the contents of the file in the byte[] array.
                    while ((bytesRead = fin.read(data, offset, data.length - offset)) > 0)
                        offset += bytesRead;

                    return data;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    if (fin != null)
                    {
                        try
                        {
                            fin.close();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Passes fileName as the notification's intentResolverPackageName, so the View action
         * appears whenever fileName is non-null; the path shown comes from getFilePath with
         * "PDF_Files".
         */
        public void onSaved(@NonNull Uri uri, final String intentResolverPackageName, @NonNull String folder, String fileName, final String mimeType)
        {
            showNotification(DownloadHelper.this, uri, null, "PDF_Files", fileName, mimeType);
        }

        /**
         * Empty here; the failure callback calls it before showing its toast, so subclasses
         * override it to react to a failed save.
         */
        public void onFailed(Exception e, boolean success)
        {
        }

        /**
         * The print's listener: a written PDF is copied into the PDF_Files collection on the
         * saver's executor; subclasses say what a failure does.
         */
        public abstract class PdfSaveFailureCallback implements PdfWriter.PdfSaveListener
        {
            public final PdfSaver pdfSaver = PdfSaver.this;
            /**
             * Kept so onSuccess can pass the printed view to the FeedbackTask along with the
             * written file's path.
             */
            public final WebView webView;

            public PdfSaveFailureCallback(final WebView webView)
            {
                this.webView = webView;
            }

            @Override
            public void onSuccess(final String path)
            {
                executor.execute(new FeedbackTask(this, path, webView));
            }
        }
    }

}
