/*
 * Dialog button handler shared by three screens. The constructor overload fixes a type code that
 * decides which owner cast and follow-up onClick runs, and each branch dismisses the dialog before
 * acting.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.alleria.downloader.Home;
import com.alleria.downloader.MainActivity;
import com.alleria.downloader.ReviewUs;
import com.alleria.downloader.SourceCodeViewers;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object owner;

    /**
     * Each constructor pairs its type with the matching owner class, and both fields are final, so
     * the cast in onClick always matches.
     */
    public DialogClickListener(Home owner) {
        this.type = 0;
        this.owner = owner;
    }

    public DialogClickListener(MainActivity owner) {
        this.type = 1;
        this.owner = owner;
    }

    public DialogClickListener(SourceCodeViewers owner) {
        this.type = 2;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0 -> {
                Home thisApp = (Home) owner;
                dialog.dismiss();
                thisApp.runGated(null);
            }
            case 1 -> {
                MainActivity thisApp = (MainActivity) owner;
                dialog.dismiss();
                thisApp.requestReviewThen(null);
            }
            default -> {
                SourceCodeViewers thisApp = (SourceCodeViewers) owner;
                dialog.dismiss();
                // The review flow starts only while ReviewUs reports that no review has been done
                // for this owner.
                if (!ReviewUs.isReviewDone(thisApp)) {
                    ReviewUs.startReview(thisApp);
                }
            }
        }
    }
}
