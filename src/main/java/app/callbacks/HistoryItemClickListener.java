/*
 * Opens the URL stored at the clicked list position by starting an ACTION_VIEW intent for it.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.safedk.android.utils.Logger;
import com.alleria.downloader.History;

import java.util.ArrayList;

public final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    public final History history;
    /**
     * A raw ArrayList whose elements are cast to String on click, so it must hold Strings in the
     * same order as the adapter's rows.
     */
    public final ArrayList urls;

    public HistoryItemClickListener(History history, ArrayList urls) {
        this.history = history;
        this.urls = urls;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Any exception, such as no app able to view the URL, an index outside the list or a
        // non-String element, is swallowed, so the click then does nothing.
        try {
            safeStartActivity(history,
                    new Intent(Intent.ACTION_VIEW).setData(Uri.parse((String) urls.get(position))));
        } catch (Exception e) {}
    }

    /**
     * Logs the call through the SafeDK logger, then starts the activity unless the intent is null.
     */
    public static void safeStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
