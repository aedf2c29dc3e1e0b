/*
 * Writes a print adapter's output into a file and tells a PdfSaveListener the outcome. write opens
 * dir/name, hands the descriptor to the adapter's onWrite with every page, and each of the three
 * write callbacks closes that descriptor before reporting. The listener therefore gets the
 * absolute path only after the file is closed, while opening errors and exceptions thrown by
 * onWrite go to onFailure.
 */
package pdf;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Writes a laid-out print document to a file and reports the file's path, or the failure, to its
 * listener.
 */
public class PdfWriter
{
    public final PrintAttributes attributes;

    public PdfWriter(@NonNull final PrintAttributes attributes)
    {
        this.attributes = attributes;
    }

    /**
     * onSuccess receives the written file's absolute path. onFailure gets the caught exception,
     * one built from the adapter's error text, or "Cancelled".
     */
    public interface PdfSaveListener
    {
        void onSuccess(String path);

        void onFailure(Exception e);
    }

    /**
     * Asks the adapter to write every page into dir/name. The file is created or truncated first.
     */
    public void write(@NonNull final PrintDocumentAdapter adapter, @NonNull final File dir, @NonNull final String name, @NonNull final PdfSaveListener listener)
    {
        final File file = new File(dir, name);
        try
        {
            // MODE_CREATE makes the file if it is missing, and MODE_TRUNCATE empties an existing
            // one, so a shorter new PDF leaves no bytes of an older, longer file behind.
            final ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
            // A fresh CancellationSignal is passed and never cancelled here, so only the adapter
            // itself can end the write as cancelled.
            adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, descriptor, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback()
            {
                @Override
                public void onWriteFinished(PageRange[] pages)
                {
                    // Closing first means success is reported only after the descriptor is
                    // released.
                    close(descriptor);
                    listener.onSuccess(file.getAbsolutePath());
                }

                @Override
                public void onWriteFailed(CharSequence error)
                {
                    close(descriptor);
                    listener.onFailure(new Exception(String.valueOf(error)));
                }

                @Override
                public void onWriteCancelled()
                {
                    close(descriptor);
                    listener.onFailure(new Exception("Cancelled"));
                }
            });
        }
        catch (Exception e)
        {
            listener.onFailure(e);
        }
    }

    /**
     * Exceptions from close are dropped, so a close failure cannot replace the outcome the
     * callback is about to report.
     */
    private static void close(final ParcelFileDescriptor descriptor)
    {
        try
        {
            descriptor.close();
        }
        catch (Exception ignored)
        {
        }
    }
}
