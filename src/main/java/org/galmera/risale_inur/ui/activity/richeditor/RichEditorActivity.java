/*
 * Builds an editable HTML page from the current ContentRegistry item and changes it through
 * document.execCommand scripts run in the WebView; on save, it reads the page back as HTML for
 * HtmlPrinter. All panels share the fl_action container, which showPanel fills or toggles and
 * closePanel hides. A picked image returns through onActivityResult and is inserted as an img tag.
 * The title read in onCreate is kept to name the PDF.
 */
package org.galmera.risale_inur.ui.activity.richeditor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.StringReader;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import content.ContentItem;
import content.ContentRegistry;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.cikti.editor.fragment.EditHyperlinkFragment;
import org.galmera.risale_inur.extension.cikti.editor.fragment.EditTableFragment;
import org.galmera.risale_inur.extension.cikti.editor.fragment.EditorMenuFragment;

import app.print.HtmlPrinter;

/**
 * The print/export (çıktı) editor: the document handed over through ContentRegistry is shown as
 * editable HTML in a WebView; the toolbar and the menu fragment format it (document.execCommand),
 * and the save button turns it into a PDF and opens the print dialog.
 */
public class RichEditorActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult checks to recognise the image picker's result.
     */
    private static final int PICK_IMAGE = 4101;

    WebView mWebView;
    FrameLayout flAction;
    LinearLayout llActionBarContainer;
    TextView tvKaydet;
    ProgressBar progressBar;

    private Unbinder unbinder;
    /**
     * Stays empty when there is no item or item title, and onClickGetHtml then names the PDF
     * cikti.pdf.
     */
    private String title = "";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_editor);
        unbinder = ButterKnife.bind(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The progress bar is hidden once the generated page has loaded.
                progressBar.setVisibility(View.GONE);
            }
        });
        ContentItem item = ContentRegistry.getCurrentItem();
        if (item != null && item.title != null) title = item.title;
        mWebView.loadDataWithBaseURL(null, buildDocument(item), "text/html", "utf-8", null);
        flAction.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }

    /** The editable page: the title, the subtitle, then each entry with its source line and note. */
    private String buildDocument(ContentItem item) {
        // contenteditable on the body makes the whole page editable, so execCommand calls act on
        // the user's selection within it.
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head>"
                + "<body contenteditable=\"true\" style=\"font-family:serif;padding:8px\">");
        if (item != null) {
            // The title, entry titles and source line are escaped with htmlEncode, while the
            // subtitle and note are appended as markup.
            b.append("<h2>").append(TextUtils.htmlEncode(nonNull(item.title))).append("</h2>");
            if (!nonNull(item.subtitle).isEmpty()) b.append("<p>").append(item.subtitle).append("</p>");
            for (app.list.ContentItem entry : item.text) {
                if (!nonNull(entry.title).isEmpty())
                    b.append("<blockquote>").append(TextUtils.htmlEncode(entry.title)).append("</blockquote>");
                // Example: bookName "Kitap" and indexText "12" give "Kitap - 12"; when both are
                // null or empty the source is "" and its paragraph is skipped.
                String source = nonNull(entry.bookName) + (nonNull(entry.indexText).isEmpty() ? "" : " - " + entry.indexText);
                if (!source.trim().isEmpty()) b.append("<p><i>").append(TextUtils.htmlEncode(source)).append("</i></p>");
                if (!nonNull(entry.note).isEmpty()) b.append("<div>").append(entry.note).append("</div>");
                b.append("<hr/>");
            }
        }
        return b.append("</body></html>").toString();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** Runs a formatting command on the document (document.execCommand). */
    public void execCommand(String command, String value) {
        // The value becomes a single-quoted JS string, with backslashes doubled before quotes are
        // escaped, so it's\ becomes 'it\'s\\'; a null value passes JS null.
        String arg = value == null ? "null" : "'" + value.replace("\\", "\\\\").replace("'", "\\'") + "'";
        runScript("document.execCommand('" + command + "', false, " + arg + ");");
    }

    /** Runs a script in the document. */
    public void runScript(String script) {
        // The null callback discards the script's result.
        mWebView.evaluateJavascript(script, null);
    }

    /** Inserts HTML at the caret. */
    public void insertHtml(String html) {
        execCommand("insertHTML", html);
    }

    /** Shows a panel (menu, link or table form) below the toolbar, or hides it when it is shown. */
    public void showPanel(Fragment panel) {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fl_action);
        // Pressing the button of the open panel again closes it; this is detected as the same
        // fragment class with the container visible.
        if (current != null && current.getClass() == panel.getClass() && flAction.getVisibility() == View.VISIBLE) {
            closePanel();
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_action, panel).commit();
        flAction.setVisibility(View.VISIBLE);
    }

    public void closePanel() {
        // Only the container is hidden and the fragment stays attached; showing the same class
        // again while hidden replaces it with a fresh instance.
        flAction.setVisibility(View.GONE);
    }

    void onClickAction() {
        showPanel(new EditorMenuFragment());
    }

    void onClickUndo() {
        execCommand("undo", null);
    }

    void onClickRedo() {
        execCommand("redo", null);
    }

    void onClickTextColor() {
        // Text colour, highlight and line height all open the same menu panel.
        showPanel(new EditorMenuFragment());
    }

    void onClickHighlight() {
        showPanel(new EditorMenuFragment());
    }

    void onClickLineHeight() {
        showPanel(new EditorMenuFragment());
    }

    /** Lets the user pick an image, which is then inserted at the caret. */
    public void onClickInsertImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        try {
            startActivityForResult(intent, PICK_IMAGE);
        } catch (android.content.ActivityNotFoundException e) {
            Toast.makeText(this, R.string.birsorunolustu, Toast.LENGTH_SHORT).show();
        }
    }

    void onClickInsertLink() {
        showPanel(new EditHyperlinkFragment());
    }

    void onClickInsertTable() {
        showPanel(new EditTableFragment());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // The URI is escaped for the attribute, and max-width keeps a wide image inside the
            // page width.
            insertHtml("<img src=\"" + TextUtils.htmlEncode(uri.toString()) + "\" style=\"max-width:100%\"/>");
        }
    }

    /** Saves the edited document as a PDF (in the cache directory) and opens the print dialog. */
    void onClickGetHtml() {
        // The bar stays visible until one of the printer callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);
        mWebView.evaluateJavascript("document.documentElement.outerHTML", value -> {
            String html = unquote(value);
            // Each run of characters that are neither letters nor digits becomes one underscore,
            // so "Ders 1: Giriş" gives Ders_1_Giriş.pdf.
            String name = (title.isEmpty() ? "cikti" : title.replaceAll("[^\\p{L}\\p{N}]+", "_")) + ".pdf";
            new HtmlPrinter(this).setHtml(html).setPdfName(name).setPrintEnabled(true)
                    .setCallbacks(new HtmlPrinter.Callbacks() {
                        @Override
                        public void onSuccess(String path, String pdfName) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(RichEditorActivity.this, getString(R.string.kaydedildi) + ": " + path, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onError(String message) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(RichEditorActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    }).loadAndPrint();
        });
    }

    // evaluateJavascript hands a string result back as a JSON string literal.
    private static String unquote(String json) {
        // A missing result, or the JSON null, gives an empty document string.
        if (json == null || json.equals("null")) return "";
        try (JsonReader reader = new JsonReader(new StringReader(json))) {
            // Strict mode rejects a top-level string, so lenient mode is needed to read the
            // literal.
            reader.setLenient(true);
            // A string literal comes back with its quotes and escapes removed; any other token
            // returns the raw text unchanged.
            return reader.peek() == JsonToken.STRING ? reader.nextString() : json;
        } catch (IOException e) {
            return json;
        }
    }
}
