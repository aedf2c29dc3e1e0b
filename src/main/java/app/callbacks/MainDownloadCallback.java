/*
 * Download callback for MainActivity that runs the inherited completion handling first, then shows
 * the saved dialog for the result URI on the UI thread.
 */
package app.callbacks;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.alleria.downloader.MainActivity;
import com.alleria.downloader.WebsiteDownloader.DownloadHelper;

public class MainDownloadCallback extends DownloadHelper.DownloadListModel {
	public final MainActivity activity;

	public MainDownloadCallback(MainActivity activity, DownloadHelper helper, String name) {
		// Binds this subclass of the inner DownloadListModel class to the given helper as its
		// enclosing instance.
		helper.super(name);
		this.activity = activity;
	}

	@Override
	public void onDownloaded(
		@NonNull Uri result,
		String fileHash,
		@NonNull String hashBackUpFile,
		@NonNull String cacheHashKey,
		@NonNull String cacheKeyFile,
		boolean updateHashMap) {
		// The caller's updateHashMap is ignored here, and false is always passed up.
		super.onDownloaded(result, fileHash, hashBackUpFile, cacheHashKey, cacheKeyFile, false);
		activity.runOnUiThread(() -> MainActivity.showSavedDialog(activity, result));
	}
}
