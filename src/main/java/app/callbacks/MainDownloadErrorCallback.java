/*
 * Download callback for MainActivity. On completion it posts a deferred action carrying the result
 * URI to the UI thread, and on each result it posts a DownloadResultRunnable that toasts and logs
 * failures.
 */
package app.callbacks;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.alleria.downloader.MainActivity;
import com.alleria.downloader.WebsiteDownloader.DownloadHelper;

public class MainDownloadErrorCallback extends DownloadHelper.DownloadListModel {
	public final MainActivity activity;

	public MainDownloadErrorCallback(MainActivity activity, DownloadHelper helper, String name) {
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
		// The UI-thread action is queued before the inherited handling runs, and the caller's
		// updateHashMap is replaced with false.
		activity.runOnUiThread(new androidx.constraintlayout.motion.widget.DeferredAction(this, result));
		super.onDownloaded(result, fileHash, hashBackUpFile, cacheHashKey, cacheKeyFile, false);
	}

	@Override
	public void onResult(Exception result, boolean success) {
		super.onResult(result, success);
		// Passing this callback gives the runnable type 5, which reads activity from it.
		activity.runOnUiThread(new DownloadResultRunnable(this, success, result));
	}
}
