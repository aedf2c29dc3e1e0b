/*
 * Shows a rating screen, opened for a result by startReview with request code 0, and routes the
 * chosen rating: above three stars it requests the in-app review flow, otherwise it opens a
 * feedback dialog. The close button starts hidden while a ReviewTask is posted for 2.5 s later.
 * The 'open-time' preferences hold the 'reviewdone' flag read by isReviewDone; onCreate keeps an
 * editor on the same file in prefsEditor.
 */
package com.alleria.downloader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import tasks.CallbackExecutors;
import tasks.TaskSource;
import tasks.Task;

import com.safedk.android.utils.Logger;

import java.util.Objects;

import app.callbacks.RatingChangeListener;
import app.callbacks.ReviewCloseListener;
import app.callbacks.ReviewFailureListener;
import app.callbacks.ReviewResultListener;
import app.callbacks.ReviewSubmitListener;
import app.callbacks.ReviewTask;

import review.InAppReviewManager;
import review.ReviewClient;
import review.ReviewException;
import review.ReviewInfoRequest;
import review.ReviewLogger;

public class ReviewUs extends AppCompatActivity {
    public RatingBar ratingBar;
    public ImageView heroImage, closeButton;
    public TextView reviewText;
    public ImageView celebrateImage;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Null until submit_rating asks for an in-app review.
     */
    public InAppReviewManager reviewManager;

    public static boolean isReviewDone(Context context) {
        SharedPreferences settings = context.getSharedPreferences("open-time", Context.MODE_PRIVATE);
        return settings.getBoolean("reviewdone", false);
    }

    /**
     * Request code 0; the slide-in entry here pairs with the slide_out_bottom exit in finish.
     */
    public static void startReview(@NonNull Activity activity) {
        safedkStartActivityForResult(activity, new Intent(activity, ReviewUs.class), 0);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.review);
        prefsEditor = getSharedPreferences("open-time", MODE_PRIVATE).edit();

        closeButton = findViewById(R.id.review_close_btn);
        // Hidden at first; ReviewTask with code 0 is posted after 2500 ms on this thread's looper.
        closeButton.setVisibility(View.INVISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new ReviewTask(this, 0), 2500);

        heroImage = findViewById(R.id.hero_img);
        celebrateImage = findViewById(R.id.celebrate_img);
        celebrateImage.setImageResource(R.drawable.icsprite);
        heroImage.setImageResource(R.drawable.icfivestar);

        reviewText = findViewById(R.id.review_text);
        ratingBar = findViewById(R.id.review_rating_Stars);
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));

    }

    @Override
    public void onBackPressed() {
        // Back behaves like the close button, so the result is always RESULT_OK.
        close_rating_activity(null);
    }

    /**
     * Bound as a click handler; reports RESULT_OK whether or not a rating was sent.
     */
    public void close_rating_activity(View view) {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Every finish, the back key's included, uses the slide-out exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_bottom);
    }

    public void submit_rating(View view) {
        reporting.ErrorReporter.getInstance().log("Ratings : " + ratingBar.getRating());
        // Strictly more than three: 3.5 asks for the in-app review, while 3.0 opens the feedback
        // dialog.
        if (ratingBar.getRating() > 3.0f) {
            Context ctx=getApplicationContext();
            // Falls back to the activity when no application context is available.
            if (ctx==null) ctx=this;
            // Request the in-app review; the task fails right away when the Play Store service is unavailable
            ReviewClient client = (reviewManager = new InAppReviewManager(new ReviewClient(ctx))).client;
            ReviewLogger logger = ReviewClient.logger;
            logger.d("requestInAppReview (%s)", client.packageName);
            Task task;
            // Without a connector the task is created already failed with a ReviewException;
            // otherwise the request runs on the connector and completes source.task.
            if (client.connector == null) {
                logger.e("Play Store app is either not installed or not the official version");
                ReviewException error = new ReviewException(-1, 1);
                task = new Task<>();
                task.setException(error);
            } else {
                TaskSource source = new TaskSource<>();
                client.connector.execute(new ReviewInfoRequest(client, source, source), source);
                task = source.task;
            }
            // The complete listener is added without an executor; the failure listener is given
            // CallbackExecutors.main.
            task.addOnCompleteListener(new ReviewResultListener(this, view, 0));
            task.addOnFailureListener(CallbackExecutors.main, new ReviewFailureListener(this, view, 0));
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.send_review_dialog);
            Objects.requireNonNull(dialog.getWindow())
                    .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final EditText textv_feedback = dialog.findViewById(R.id.dialog_edittext_feedback);
            ImageView img_close = dialog.findViewById(R.id.close_img);
            Button btn_cancel = dialog.findViewById(R.id.cancel);
            // Close image and cancel button share ReviewCloseListener, told apart by 0 and 1.
            img_close.setOnClickListener(new ReviewCloseListener(this, 0));
            btn_cancel.setOnClickListener(new ReviewCloseListener(this, 1));
            Button send_feedback = dialog.findViewById(R.id.send_feedback);
            send_feedback.setOnClickListener(new ReviewSubmitListener(this, textv_feedback));
            dialog.show();
        }
    }

    /**
     * Writes a fixed debug line through Logger, then starts the activity for a result; a null
     * intent stops after the log line.
     */
    public static void safedkStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

}
