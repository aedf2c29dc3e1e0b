/*
 * Follows the in-app review in two steps chosen by kind. Kind 0 takes the result of the ReviewInfo
 * request and starts the review flow. It then attaches a kind 1 failure listener and a kind 1
 * completion listener to the flow's task. Kind 1 thanks the user and stores "reviewdone" in the
 * prefs on success, or reports the exception and shows its message. Kind 1 then closes the rating
 * screen.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.safedk.android.utils.Logger;
import com.alleria.downloader.R;
import com.alleria.downloader.ReviewUs;

import reporting.ErrorReporter;
import review.InAppReviewManager;
import review.ReviewResultReceiver;
import tasks.CallbackExecutors;
import tasks.OnCompleteListener;
import tasks.Task;
import tasks.TaskSource;

public final class ReviewResultListener
implements OnCompleteListener {
    public final int kind;
    public final ReviewUs review;
    public final View view;

    public ReviewResultListener(ReviewUs reviewUs, View view, int kind) {
        this.kind = kind;
        this.review = reviewUs;
        this.view = view;
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.kind) {
            case 0: {
                // Review info arrived: launch the in-app review flow
                ReviewUs reviewUs = this.review;
                View view = this.view;
                // If the request failed, nothing happens here and the screen stays open.
                if (task.isSuccessful()) {
                    ReviewInfo info = (ReviewInfo) task.getResult();
                    InAppReviewManager manager = reviewUs.reviewManager;
                    Task flowTask;
                    if (info.b()) {
                        // An already completed task with a null result replaces the wrapper
                        // activity, so kind 1 sees success without any screen being shown.
                        flowTask = new Task<>();
                        flowTask.setResult(null);
                    } else {
                        Intent intent = new Intent(reviewUs, PlayCoreDialogWrapperActivity.class);
                        intent.putExtra("confirmation_intent", info.a());
                        intent.putExtra("window_flags", reviewUs.getWindow().getDecorView().getWindowSystemUiVisibility());
                        TaskSource source = new TaskSource<>();
                        // flowTask becomes source.task, so the listeners below fire only once the
                        // source is completed through this receiver.
                        intent.putExtra("result_receiver", new ReviewResultReceiver(manager.handler, source));
                        safeStartActivity(reviewUs, intent);
                        flowTask = source.task;
                    }
                    // On failure both listeners run, so close_rating_activity is reached from each
                    // of them.
                    flowTask.addOnFailureListener(CallbackExecutors.main, new ReviewFailureListener(reviewUs, view, 1));
                    flowTask.addOnCompleteListener(new ReviewResultListener(reviewUs, view, 1));
                }
                return;
            }
            default: {
                // Review flow finished
                ReviewUs reviewUs = this.review;
                View view = this.view;
                if (task.isSuccessful()) {
                    Toast.makeText(reviewUs, reviewUs.getString(R.string.thank_you_so_much), Toast.LENGTH_SHORT).show();
                    reviewUs.prefsEditor.putBoolean("reviewdone", true).apply();
                } else {
                    // A failed task that has no exception returns without closing the screen.
                    if (task.getException() == null) {
                        return;
                    }
                    ErrorReporter.getInstance().recordException(task.getException());
                    String message = task.getException().getMessage();
                    if (message != null) {
                        // A null message skips the toast, but the screen still closes.
                        Toast.makeText(reviewUs.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                }
                reviewUs.close_rating_activity(view);
                return;
            }
        }
    }

    /**
     * Writes a fixed log line, then starts the activity; a null intent is skipped after the log.
     */
    public static void safeStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
