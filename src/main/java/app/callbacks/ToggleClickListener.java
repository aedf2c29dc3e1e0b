/*
 * Click listener with two uses fixed by the constructor. For MainActivity it expands or collapses
 * the floating action button menu, and for WebsiteDownloader it opens the billing screen.
 */
package app.callbacks;

import android.view.View;

import com.alleria.downloader.MainActivity;
import com.alleria.downloader.WebsiteDownloader.WebsiteDownloader;

import app.billing.BillingManager;

public final class ToggleClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ToggleClickListener(MainActivity target) {
        this.type = 0;
        this.target = target;
    }

    public ToggleClickListener(WebsiteDownloader target) {
        this.type = 1;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0 -> {
                MainActivity thisApp = (MainActivity) target;
                // fileFabVisible holds the state from before this click; true means the menu is
                // open, so this click hides the download, share and file buttons.
                int visibility = thisApp.fileFabVisible ? View.GONE : View.VISIBLE;

                thisApp.downloadFab.setVisibility(visibility);
                thisApp.shareFab.setVisibility(visibility);
                thisApp.fileFab.setVisibility(visibility);

                // The animations are chosen from the old state, so false plays openAnim on the
                // main button and fromBottomAnim on the other three.
                if (!thisApp.fileFabVisible) {
                    thisApp.mainFab.startAnimation(thisApp.openAnim);
                    thisApp.downloadFab.startAnimation(thisApp.fromBottomAnim);
                    thisApp.shareFab.startAnimation(thisApp.fromBottomAnim);
                    thisApp.fileFab.startAnimation(thisApp.fromBottomAnim);
                } else {
                    thisApp.mainFab.startAnimation(thisApp.closeAnim);
                    thisApp.downloadFab.startAnimation(thisApp.toBottomAnim);
                    thisApp.shareFab.startAnimation(thisApp.toBottomAnim);
                    thisApp.fileFab.startAnimation(thisApp.toBottomAnim);
                }

                // Flipping the flag last keeps it equal to the new visibility for the next click;
                // moving the flip above the check would make the animations run the wrong way.
                thisApp.fileFabVisible = !thisApp.fileFabVisible;
            }
            default -> {
                WebsiteDownloader action = (WebsiteDownloader) target;
                BillingManager.openBillingActivity(action);
            }
        }
    }
}
