/*
 * Dialog button handler that acts on one URI, with owner and type fixed by the constructor
 * overload. Home and MainActivity owners dismiss the dialog and hand a new SaveTask for the URI to
 * their gating step (runGated or requestReviewThen). A SourceCodeViewers owner passes the URI
 * straight to FileManager.launchForUri and does not dismiss the dialog here.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.net.Uri;

import com.alleria.downloader.FileManager.FileManager;
import com.alleria.downloader.Home;
import com.alleria.downloader.MainActivity;
import com.alleria.downloader.SourceCodeViewers;

import tasks.SaveTask;

public final class SaveDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object owner;
    /**
     * Passed unchanged to whichever action the type selects; no null check is made.
     */
    public final Uri uri;

    public SaveDialogClickListener(Home owner, Uri uri) {
        this.type = 0;
        this.owner = owner;
        this.uri = uri;
    }

    public SaveDialogClickListener(MainActivity owner, Uri uri) {
        this.type = 1;
        this.owner = owner;
        this.uri = uri;
    }

    public SaveDialogClickListener(SourceCodeViewers owner, Uri uri) {
        this.type = 2;
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0 -> {
                Home thisApp = (Home) owner;
                dialog.dismiss();
                // The SaveTask is only built here, and whether and when it runs is up to runGated.
                thisApp.runGated(new SaveTask(thisApp, uri));
            }
            case 1 -> {
                MainActivity thisApp = (MainActivity) owner;
                dialog.dismiss();
                thisApp.requestReviewThen(new SaveTask(thisApp, uri));
            }
            default -> {
                SourceCodeViewers thisApp = (SourceCodeViewers) owner;
                FileManager.launchForUri(thisApp, uri);
            }
        }
    }
}
