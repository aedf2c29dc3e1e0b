package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.safedk.android.utils.Logger;
import com.alleria.downloader.FileManager.FileManager;
import com.alleria.downloader.ReviewUs;
import com.alleria.downloader.WebsiteDownloader.WebsiteDownloader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Click handler shared by ReviewUs (runs FeedbackTask on the typed text, or
 * closes the rating screen when it is empty) and WebsiteDownloader (opens a path).
 */
public final class ReviewSubmitListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    /**
     * This holds the EditText for type 0 and the path String for type 1. onClick casts it by type.
     */
    public final Object input;

    // ReviewUs's variant.
    public ReviewSubmitListener(ReviewUs reviewUs, EditText inputField) {
        this.type = 0;
        this.target = reviewUs;
        this.input = inputField;
    }

    // WebsiteDownloader's variant.
    public ReviewSubmitListener(WebsiteDownloader downloader, String path) {
        this.type = 1;
        this.target = downloader;
        this.input = path;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0 -> {
                ReviewUs reviewUs = (ReviewUs) target;
                EditText input = (EditText) this.input;
                // Only zero-length text closes the screen; whitespace-only text still reaches
                // FeedbackTask.
                if (input.getText().toString().isEmpty()) {
                    reviewUs.close_rating_activity(null);
                } else {
                    // Each submit creates a fresh executor, so repeated taps run tasks on separate
                    // threads at once. Each executor ends its thread once its one task is done.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    // The handler is bound to the main looper whatever thread creates it.
                    Handler handler = new Handler(Looper.getMainLooper());
                    executor.execute(new FeedbackTask(reviewUs, input, handler));
                    executor.shutdown();
                }
            }
            default -> {
                WebsiteDownloader downloader = (WebsiteDownloader) target;
                String path = (String) input;
                Intent viewIntent = FileManager.createIntentForPath(downloader, path);
                // A null intent from createIntentForPath launches nothing.
                safeStartActivity(downloader, viewIntent);
            }
        }
    }

    public static void safeStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
