/*
 * Runs one of two background jobs, chosen by kind, which each constructor fixes. Three Object
 * fields hold that job's objects and run casts them back by kind. The feedback job sends the typed
 * text, the star rating and the day's date as query parameters to a fixed web address, then posts
 * a ReviewTask to the handler. The PDF job reads the file at path, inserts a "File.pdf" entry
 * under "PDF_Files", writes the bytes into it and reports back through the pdfSaver on the
 * callback.
 */
package app.callbacks;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;
import android.widget.EditText;

import com.alleria.downloader.ReviewUs;
import com.alleria.downloader.WebsiteDownloader.DownloadHelper;
import com.alleria.downloader.WebsiteDownloader.DownloadHelper.PdfSaver.PdfSaveFailureCallback;

import reporting.ErrorReporter;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FeedbackTask
implements Runnable {
    /**
     * 0 selects the feedback branch and 1 the PDF branch; run treats every value other than 0 as
     * the PDF job.
     */
    public final int kind;
    /**
     * owner, input and sink are untyped, so run's casts only hold while kind matches the
     * constructor that filled them.
     */
    public final Object owner;
    public final Object input;
    public final Object sink;

    public FeedbackTask(PdfSaveFailureCallback pdfSaveFailureCallback, String path, WebView webView) {
        this.kind = 1;
        this.owner = pdfSaveFailureCallback;
        this.input = path;
        this.sink = webView;
    }

    public FeedbackTask(ReviewUs reviewUs, EditText editText, Handler handler) {
        this.kind = 0;
        this.owner = reviewUs;
        this.input = editText;
        this.sink = handler;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Send the feedback to the webhook, then thank the user on the handler's thread
                ReviewUs reviewUs = (ReviewUs)this.owner;
                EditText editText = (EditText)this.input;
                Handler handler = (Handler)this.sink;
                try {
                    // URLEncoder escapes spaces, '&' and '=' in the feedback so they cannot split
                    // the query; the rating is a float, so three stars appends "3.0".
                    HttpURLConnection connection = (HttpURLConnection) new URL("https://hook.integromat.com/YOUR_WEBHOOK_ID?AppName=WebsiteSaver(EX)&Dev=EX&Feedback="
                            + URLEncoder.encode(editText.getText().toString(), "UTF-8") + "&Rating=" + reviewUs.ratingBar.getRating() + "&Date="
                            + new SimpleDateFormat("dd-MM-yy", Locale.getDefault()).format(new Date()))
                            .openConnection();
                    connection.connect();
                    // getResponseCode makes the request and waits for the status, so this line
                    // blocks until the server replies.
                    Log.d("DebugLog", connection.getResponseCode() + connection.toString());
                    connection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d("DebugLog", e.toString());
                    // The failure is logged and reported but not rethrown, so the thank-you below
                    // still runs.
                    ErrorReporter.getInstance().recordException(e);
                }
                // Posted whether or not the send worked; ReviewTask kind 1 shows a thank-you toast
                // and closes the rating screen.
                handler.post(new ReviewTask(reviewUs, 1));
                return;
            }
            default: {
                // Copy the printed PDF into the shared "PDF_Files" collection
                PdfSaveFailureCallback pdfSaveFailureCallback = (PdfSaveFailureCallback)this.owner;
                String path = (String)this.input;
                WebView webView = (WebView)this.sink;
                try {
                    Log.d("_LOG_PDF", "onSuccess");
                    byte[] bytes = DownloadHelper.PdfSaver.readFile(pdfSaveFailureCallback.pdfSaver, new File(path));
                    ContentValues values = DownloadHelper.buildContentValues(pdfSaveFailureCallback.pdfSaver.downloadHelper,
                            "PDF_Files", null, "File.pdf", "application/pdf");
                    DownloadHelper helper = pdfSaveFailureCallback.pdfSaver.downloadHelper;
                    Uri uri = DownloadHelper.insertFile(helper.context, values, helper.packageName);
                    // If the insert or the read gives null, neither onSaved nor onFailed is
                    // called.
                    if (uri != null && bytes != null) {
                        DownloadHelper.writeBytes(uri, bytes, pdfSaveFailureCallback.pdfSaver.downloadHelper.context);
                        webView.getUrl();
                        pdfSaveFailureCallback.pdfSaver.onSaved(uri, null, "PDF_Files", "application/pdf", "File.pdf");
                        // On this path the exception is null and the flag true, while the catch
                        // below passes the exception and false.
                        pdfSaveFailureCallback.pdfSaver.onFailed(null, true);
                    }
                } catch (Exception e) {
                    DownloadHelper.logError(e);
                    // Any exception from the read, insert, write or onSaved ends up here.
                    pdfSaveFailureCallback.pdfSaver.onFailed(e, false);
                }
                return;
            }
        }
    }
}
