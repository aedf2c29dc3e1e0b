/*
 * Activity that lists saved files as a folder tree. onCreate shows a loading dialog. With storage
 * permission, it sets FileUtils.directory to the WebsiteSaver folder under the download directory
 * if that is still unset, then runs DeferredAction on a background executor. Without permission,
 * it posts OpenFailureNotice and calls populateList with null. populateList posts either the
 * failure notice or FileTreeShowTask to the UI thread, and back presses move the adapter up one
 * folder at a time until the root, where the activity finishes.
 */
package com.alleria.downloader.FileManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.OpenFailureNotice;
import androidx.constraintlayout.motion.widget.DeferredAction;

import com.safedk.android.utils.Logger;
import com.alleria.downloader.R;
import com.alleria.downloader.WebsiteDownloader.DownloadHelper;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.tasks.FileTreeShowTask;

import org.json.JSONObject;

public class FileManager extends AppCompatActivity implements FileUtils.FileManagerListener{

	public FileListAdapter adapter;
	public AlertDialog loadingDialog;
	/**
	 * Used as the 0 offset in substring calls across the package.
	 */
	public static final int NO_FLAG = 0;

	public static void launch(@NonNull Activity activity){
		startActivitySafely(activity, new Intent(activity,FileManager.class));
	}

	public static void launchForUri(@NonNull Activity activity, @NonNull Uri uri){
		launchForPath(activity, DownloadHelper.getDisplayPath(uri, activity));
	}

	public static void launchForPath(@NonNull Activity activity, @NonNull String path){
		startActivitySafely(activity, createIntentForPath(activity, path));
	}

	/**
	 * Turns a saved path into the extra read by the file list. When DownloadHelper.isWebPage
	 * accepts the path, or it is a PDF, the last segment is dropped so its folder opens, and only
	 * the part after "WebsiteSaver" is kept. For example, "/x/WebsiteSaver/site/index.html" becomes
	 * "/x/WebsiteSaver/site" and then "/site".
	 */
	public static Intent createIntentForPath(@NonNull Context context, String path) {
		if ( DownloadHelper.isWebPage(path) || path.endsWith(".pdf")) {
			path = path.substring(NO_FLAG, path.lastIndexOf(File.separator));
		}
		if (path.contains("WebsiteSaver")) {
			String [] split = path.split("WebsiteSaver");
			// Only a path with one "WebsiteSaver" followed by more text is cut; split drops
			// trailing empty parts, so "/x/WebsiteSaver" yields one part and is kept whole.
			if (2 == split.length) {
				path = split[1];
			}
		}
		return new Intent(context, FileManager.class).putExtra("Directory", path);
	}

	/**
	 * A null or empty tree shows the failure notice; both outcomes are posted through
	 * runOnUiThread, so this works from a worker thread too.
	 */
	public void populateList(JSONObject object) {
		if ( null == object || 0 == object.length()) {
			runOnUiThread(new OpenFailureNotice(this));
		} else {
			runOnUiThread(new FileTreeShowTask(this, object));
		}
	}
	@Override
	public void onBackPressed () {
		// Before a tree is shown there is no adapter, so back keeps its default behavior.
		if (null != adapter) {
			if (adapter.currentPath.equals(File.separator)) {
				adapter.activity.finish();
			} else {
				// Drops the trailing separator, cuts at the last remaining one, then adds a
				// separator back: "/a/b/" becomes "/a/", and "/a/" becomes "/".
				String trimmedPath = adapter.currentPath.endsWith(File.separator) ? adapter.currentPath.substring(0, adapter.currentPath.length() - 1):adapter.currentPath;
				adapter.currentPath = trimmedPath.substring(0, trimmedPath.lastIndexOf(File.separator)) + File.separator;
				// 0 makes the reloaded rows slide in from the left.
				adapter.animationDirection = 0;
				adapter.new DirectoryLoader(adapter.currentPath);
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_file_manager);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.depending_upon_file_numbers_it_takes_few_seconds)).setTitle(getString(R.string.loading));
		// The dialog stays up until the adapter's first bind dismisses it.
		loadingDialog = builder.show();
		Executor executor = Executors.newCachedThreadPool();
		if (DownloadHelper.hasStoragePermission(this)) {
			if ( null == FileUtils.directory) {
				FileUtils.directory = DownloadHelper.getDownloadDirectory(this) + File.separator + "WebsiteSaver";
			}
			executor.execute(new DeferredAction(this, this));
		} else {
			runOnUiThread(new OpenFailureNotice((Activity) this));
			populateList(null);
		}
	}

	/**
	 * Returns without starting anything when intent is null.
	 */
	public static void startActivitySafely(Activity activity, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		activity.startActivity(intent);
	}
}
