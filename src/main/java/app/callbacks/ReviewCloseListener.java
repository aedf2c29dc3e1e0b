/*
 * Click listener that, for any type value, closes the ReviewUs rating screen by calling
 * close_rating_activity with a null view.
 */
package app.callbacks;

import android.view.View;

import com.alleria.downloader.ReviewUs;

/** Handles the two identical close-event listeners in ReviewUs. */
public final class ReviewCloseListener implements View.OnClickListener {
    public final int type;
    public final ReviewUs reviewUs;

    /**
     * Any int is accepted for type, and no value changes the outcome.
     */
    public ReviewCloseListener(ReviewUs reviewUs, int type) {
        this.type = type;
        this.reviewUs = reviewUs;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0 -> {
                reviewUs.close_rating_activity(null);
            }
            default -> {
                reviewUs.close_rating_activity(null);
            }
        }
    }
}
