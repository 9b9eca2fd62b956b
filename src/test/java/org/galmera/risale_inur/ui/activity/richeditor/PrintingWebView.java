/*
 * Robolectric shadow of WebView that keeps the markup last passed to loadDataWithBaseURL and runs
 * the page-load callbacks at once. Its print adapter lays out a single page and writes that markup
 * into a small file with a PDF header and end marker. Tests enable it through @Config shadows, so
 * a print path can be checked by reading the file it writes.
 */
package org.galmera.risale_inur.ui.activity.richeditor;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.webkit.WebView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Test stand-in for the device's WebView engine, which Robolectric lacks: a page given to
 * loadDataWithBaseURL finishes loading, and the print adapter writes that page's markup into a
 * one-page PDF file.
 */
@Implements(WebView.class)
public class PrintingWebView extends ShadowWebView {
    /**
     * Starts empty, so an adapter made before any load writes only the header, an empty comment
     * line and the end marker.
     */
    private String html = "";

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        // The markup is kept before the callbacks run, so a client that creates the print adapter
        // when the page finishes already sees the new page.
        html = data;
        performSuccessfulPageLoadClientCallbacks();
        // The call to super lets ShadowWebView record the load, which getLastLoadDataWithBaseURL
        // returns to tests.
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Implementation
    protected PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
        // The markup is captured when the adapter is made; later loads do not change what this
        // adapter writes.
        final String page = html;
        return new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal signal,
                                 LayoutResultCallback callback, Bundle extras) {
                // The layout always reports one page and changed content, whatever attributes are
                // given.
                callback.onLayoutFinished(new PrintDocumentInfo.Builder(documentName).setPageCount(1).build(), true);
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal signal,
                                WriteResultCallback callback) {
                try (FileOutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                    // Line breaks become spaces so the whole markup stays on one '%' comment line:
                    // "<b>\nx</b>" is written as "% <b> x</b>" between "%PDF-1.4" and "%%EOF".
                    out.write(("%PDF-1.4\n% " + page.replace('\n', ' ') + "\n%%EOF\n").getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    // On an I/O error only onWriteFailed is reported; the return keeps
                    // onWriteFinished from also being called.
                    callback.onWriteFailed(e.getMessage());
                    return;
                }
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }
        };
    }
}
