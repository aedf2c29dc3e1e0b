/*
 * Links the print layout step to PdfWriter. A finished layout starts writing the whole document
 * into dir/name with the same adapter and listener. A failed or cancelled layout becomes an
 * Exception for the listener, so no write is attempted.
 */
package pdf;

import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Receives the adapter's layout result; once laid out, the document is written to dir/name.
 */
public class PdfLayoutCallback extends PrintDocumentAdapter.LayoutResultCallback
{
    public final PdfWriter writer;
    public final PrintDocumentAdapter adapter;
    public final File dir;
    public final String name;
    public final PdfWriter.PdfSaveListener listener;

    public PdfLayoutCallback(@NonNull final PdfWriter writer, @NonNull final PrintDocumentAdapter adapter, @NonNull final File dir, @NonNull final String name, @NonNull final PdfWriter.PdfSaveListener listener)
    {
        this.writer = writer;
        this.adapter = adapter;
        this.dir = dir;
        this.name = name;
        this.listener = listener;
    }

    @Override
    public void onLayoutFinished(PrintDocumentInfo info, boolean changed)
    {
        // The page info and the changed flag are ignored; the write always asks for all pages.
        writer.write(adapter, dir, name, listener);
    }

    @Override
    public void onLayoutFailed(CharSequence error)
    {
        // String.valueOf turns a null error into the text "null" instead of throwing.
        listener.onFailure(new Exception(String.valueOf(error)));
    }

    @Override
    public void onLayoutCancelled()
    {
        listener.onFailure(new Exception("Cancelled"));
    }
}
