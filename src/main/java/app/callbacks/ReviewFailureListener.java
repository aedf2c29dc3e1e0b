/*
 * Handles a failed review task by showing a short toast and closing the rating screen through
 * close_rating_activity. kind only picks the text: 0 shows a fixed English line and any other
 * value shows the rating_failed string.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import com.alleria.downloader.R;
import com.alleria.downloader.ReviewUs;

import tasks.OnFailureListener;

public final class ReviewFailureListener
implements OnFailureListener {
    public final int kind;
    public final ReviewUs review;
    public final View view;

    /**
     * view is passed on unchanged to close_rating_activity.
     */
    public ReviewFailureListener(ReviewUs reviewUs, View view, int kind) {
        this.kind = kind;
        this.review = reviewUs;
        this.view = view;
    }

    @Override
    public final void onFailure(Exception exception) {
        switch (this.kind) {
            case 0: {
                ReviewUs reviewUs = this.review;
                View view = this.view;
                Toast.makeText(reviewUs, "In-App Request Failed", Toast.LENGTH_SHORT).show();
                reviewUs.close_rating_activity(view);
                return;
            }
            default: {
                ReviewUs reviewUs = this.review;
                View view = this.view;
                Toast.makeText(reviewUs, reviewUs.getString(R.string.rating_failed), Toast.LENGTH_SHORT).show();
                reviewUs.close_rating_activity(view);
                return;
            }
        }
    }
}
