/*
 * Acts on an item chosen from a file row's popup menu. It matches the item's title against the
 * localized share, edit and open-with strings and launches the matching intent for the uri at the
 * stored position. Titles are matched by text, so the menu must add them from these same string
 * resources. A title that matches none does nothing.
 */
package app.filemenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.safedk.android.utils.Logger;
import com.alleria.downloader.FileManager.FileListAdapter;
import com.alleria.downloader.R;
import com.alleria.downloader.WebsiteDownloader.DownloadHelper;

public final class MenuItemHandler implements PopupMenu.OnMenuItemClickListener {
    public final FileListAdapter owner;
    public final int position;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        FileListAdapter adapter = this.owner;
        int position = this.position;
        CharSequence charSequence = item.getTitle();
        // contentEquals compares text only, and the checks run in order, so the first matching
        // string wins.
        if(adapter.activity.getString(R.string.share).contentEquals(charSequence)) {
            startActivityViaActivity(adapter.activity, DownloadHelper.createShareIntent(adapter.uris.get(position), adapter.activity));
        } else {
            if(adapter.activity.getString(R.string.edit).contentEquals(charSequence)) {
                // Builds the same intent as a plain tap on a file row.
                Intent intent = FileListAdapter.createOpenFileIntent(adapter.uris.get(position), adapter.activity);
                if (intent != null) {
                    startActivityViaContext(adapter.activity, intent);
                }
            } else if (adapter.activity.getString(R.string.open_with).contentEquals(charSequence)) {
                 // The second argument to createOpenIntent is passed as null here.
                 startActivityViaActivity(adapter.activity, DownloadHelper.createOpenIntent(adapter.uris.get(position), null, adapter.activity));
            }
         }
        // Returning false reports the click as not consumed under the PopupMenu listener contract.
        return false;
    }

    public MenuItemHandler(FileListAdapter adapter, int position) {
        this.owner = adapter;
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
