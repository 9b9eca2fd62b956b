/*
 * Drives a PrintDocumentAdapter by hand in two steps. onLayout runs with the stored attributes,
 * and only after its layout callback succeeds does onWrite render all pages into a file descriptor
 * opened here. The caller's Callback2 hears the outcome: onSuccess with the absolute path, or
 * onError with the message from a failed open, write or layout.
 */
package app.pdf;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.IOException;

/**
 * Writes what a PrintDocumentAdapter renders (all pages, with the given attributes) into a PDF
 * file, without the system print dialog.
 */
public class PdfPrinter {
    private final PrintAttributes attributes;

    public PdfPrinter(PrintAttributes attributes) {
        this.attributes = attributes;
    }

    /** Lays the document out, then writes it to dir/name; the callback gets the file's path. */
    public void print(final PrintDocumentAdapter adapter, final File dir, final String name, final Callback2 callback) {
        // The old attributes, the cancellation signal and the extras are passed as null; the
        // result of the layout comes back only through this callback.
        adapter.onLayout(null, attributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                // A name without the .pdf ending gets it, so "report" becomes report.pdf while
                // "report.pdf" stays as it is.
                final File file = new File(dir, name.endsWith(".pdf") ? name : name + ".pdf");
                final ParcelFileDescriptor descriptor;
                try {
                    // The boolean result of mkdirs is ignored; if the folder cannot be made, the
                    // open on the next line throws an IOException, which is reported through
                    // onError.
                    dir.mkdirs();
                    // Create and truncate, so an older file of the same name is replaced rather
                    // than partly kept.
                    descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_CREATE
                            | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_READ_WRITE);
                } catch (IOException e) {
                    callback.onError(e.getMessage());
                    return;
                }
                // Passes a new CancellationSignal that nothing cancels. The descriptor stays open
                // until one of the write callbacks closes it.
                adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, descriptor, new CancellationSignal(),
                        new PrintDocumentAdapter.WriteResultCallback() {
                            @Override
                            public void onWriteFinished(PageRange[] pages) {
                                close(descriptor);
                                // The descriptor is closed before success is reported.
                                callback.onSuccess(file.getAbsolutePath());
                            }

                            @Override
                            public void onWriteFailed(CharSequence error) {
                                close(descriptor);
                                // A null error message is passed to the caller as null.
                                callback.onError(error == null ? null : error.toString());
                            }
                        });
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                callback.onError(error == null ? null : error.toString());
            }
        }, null);
    }

    private static void close(ParcelFileDescriptor descriptor) {
        // Close failures are ignored, because the outcome has already been set by the adapter's
        // callback.
        try {
            descriptor.close();
        } catch (IOException ignored) {
        }
    }

    public interface Callback2 {
        void onSuccess(String path);

        void onError(String message);
    }
}
