/*
 * Sets the rating screen's picture and caption from the whole number of stars. Stars 1 and 2 share
 * one picture, and stars 4 and 5 share another and also show the celebration image.
 */
package app.callbacks;

import android.view.View;
import android.widget.RatingBar;

import com.alleria.downloader.R;
import com.alleria.downloader.ReviewUs;

/**
 * Updates the ReviewUs rating screen's picture, text and celebration image each time the star rating
 * changes.
 */
public final class RatingChangeListener
implements RatingBar.OnRatingBarChangeListener {
    /**
     * Holds the views this listener changes: reviewText, heroImage and celebrateImage.
     */
    public final ReviewUs reviewUs;

    public RatingChangeListener(ReviewUs reviewUs) {
        this.reviewUs = reviewUs;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The (int) cast drops the fraction, so 3.5 stars acts as 3 and 0.5 acts as 0.
        ReviewUs reviewUs = this.reviewUs;
        // Picture and text follow the stars; the celebration image only shows for 4 and 5 stars
        switch ((int) rating) {
            case 1: {
                reviewUs.reviewText.setText(reviewUs.getString(R.string.not_good));
                reviewUs.heroImage.setImageResource(R.drawable.iconestar);
                reviewUs.celebrateImage.setVisibility(View.GONE);
                return;
            }
            case 2: {
                reviewUs.heroImage.setImageResource(R.drawable.iconestar);
                reviewUs.reviewText.setText(reviewUs.getString(R.string.just_so_so));
                reviewUs.celebrateImage.setVisibility(View.GONE);
                return;
            }
            case 3: {
                reviewUs.heroImage.setImageResource(R.drawable.icthreestar);
                reviewUs.reviewText.setText(reviewUs.getString(R.string.good_job));
                reviewUs.celebrateImage.setVisibility(View.GONE);
                return;
            }
            case 4: {
                reviewUs.heroImage.setImageResource(R.drawable.icfivestar);
                reviewUs.reviewText.setText(reviewUs.getString(R.string.awesome));
                reviewUs.celebrateImage.setVisibility(View.VISIBLE);
                return;
            }
            case 5: {
                reviewUs.heroImage.setImageResource(R.drawable.icfivestar);
                reviewUs.reviewText.setText(reviewUs.getString(R.string.excellent));
                reviewUs.celebrateImage.setVisibility(View.VISIBLE);
                return;
            }
            // A rating below 1 leaves every view as it was.
            default: 
        }
    }
}
