/*
 * Handles taps on rows of two kinds of list adapter, with the constructor used deciding the kind.
 * A tap on a file-list row either opens the file through an intent or moves into the folder by
 * extending the adapter's path and starting a new directory load. A tap on a download row either
 * opens the file manager at the stored path or opens the stored uri. A SecurityException there
 * posts a notice on the UI thread. Both launch helpers log, then start the activity only for a
 * non-null intent.
 */
package app.filemenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.OpenFailureNotice;

import com.safedk.android.utils.Logger;
import com.alleria.downloader.FileManager.FileListAdapter;
import com.alleria.downloader.FileManager.FileManager;
import com.alleria.downloader.WebsiteDownloader.DownloadListAdapter;

import java.io.File;
import java.util.Objects;

public final class FileClickListener implements View.OnClickListener {
    /**
     * 0 means target is a FileListAdapter and 1 means a DownloadListAdapter; only the constructors
     * set it, and any value other than 0 takes the default branch.
     */
    public final int kind;
    public final int position;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                FileListAdapter adapter = (FileListAdapter)target;
                int position = this.position;
                // Set to 1 on every file-list tap, before the file-or-folder choice.
                adapter.animationDirection = 1;
                // isFileFlags, uris and names are read at the same position, so those per-row
                // lists must stay aligned.
                if (adapter.isFileFlags.get(position)) {
                    Intent intent = FileListAdapter.createOpenFileIntent(adapter.uris.get(position), adapter.activity);
                    if(intent != null) {
                        startActivityViaContext(adapter.activity, intent);
                    }
                } else {
                    // descend into the selected folder
                    adapter.currentPath += adapter.names.get(position) + File.separator;
                    // The path always ends in a separator, so "/a/" plus "b" gives "/a/b/" and the
                    // next descent appends cleanly; the loader is built for that path and not
                    // kept.
                    adapter.new DirectoryLoader(adapter.currentPath);
                }
                return;
            }
            default: {
                DownloadListAdapter adapter = (DownloadListAdapter)target;
                int position = this.position;
                Objects.requireNonNull(adapter);
                try {
                    if (adapter.opensFileList) { // open in the file list
                        // String.replace removes every occurrence of the prefix, not just a
                        // leading one: "/s/x/f" with prefix "/s/" gives "x/f".
                        startActivityViaActivity(adapter.activity, FileManager.createIntentForPath(adapter.activity, adapter.paths.get(position).replace(adapter.prefixes.get(position), "")));
                    } else { // open from the stored uri
                        Intent intent = FileListAdapter.createOpenFileIntent(adapter.uris.get(position), adapter.activity);
                        if (intent != null) {
                            startActivityViaContext(adapter.activity, intent);
                        }
                    }
                } catch (SecurityException e) {
                    // Covers a SecurityException from either branch; the notice is built from the
                    // adapter and run on the UI thread.
                    adapter.activity.runOnUiThread(new OpenFailureNotice(adapter));
                }
                return;
            }
        }
    }

    public FileClickListener(FileListAdapter adapter, int position) {
        this.kind = 0;
        this.target = adapter;
        this.position = position;
    }

    public FileClickListener(DownloadListAdapter adapter2, int position) {
        this.kind = 1;
        this.target = adapter2;
        this.position = position;
    }

    // Logs the call and skips a missing intent.
    public static void startActivityViaActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    // Logs the call and skips a missing intent.
    public static void startActivityViaContext(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
