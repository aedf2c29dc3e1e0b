package app.callbacks;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.Toast;

import com.alleria.downloader.R;
import com.alleria.downloader.ReviewUs;

/**
 * Does one of two jobs, chosen by kind. 0 fades closeButton in. Any other value thanks the user
 * and closes the rating screen.
 */
public final class ReviewTask
implements Runnable {
    public final int kind;
    public final ReviewUs review;

    public ReviewTask(ReviewUs reviewUs, int kind) {
        this.kind = kind;
        this.review = reviewUs;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Fade the close button in
                ReviewUs reviewUs = this.review;
                reviewUs.closeButton.setVisibility(View.VISIBLE);
                // The fade starts at 0.5 rather than 0, so the button shows half visible at once
                // and is fully opaque after 300 ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(reviewUs.closeButton, "alpha", new float[]{0.5F, 1.0F});
                animator.setDuration(300L);
                AnimatorSet set = new AnimatorSet();
                set.play(animator);
                set.start();
                return;
            }
            default: {
                ReviewUs reviewUs = this.review;
                Toast.makeText(reviewUs, reviewUs.getString(R.string.thanks_for_feedback), Toast.LENGTH_LONG).show();
                // No view is at hand here, so null is passed.
                reviewUs.close_rating_activity(null);
                return;
            }
        }
    }
}
