/*
 * Renders an HTML string in an offscreen WebView and, once the page has loaded, writes it to a PDF
 * in the app's cache directory. It can also open the system print dialog. Chained setters store
 * the content, base URL, PDF name, print flag and callbacks, and then loadAndPrint starts the
 * load. Results come back through Callbacks as the PDF path and name, or as an error message. A
 * companion field holds the loading WebView until the page finishes.
 */
package app.print

import android.annotation.SuppressLint
import android.content.Context
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.webkit.WebView
import android.webkit.WebViewClient
import app.pdf.PdfPrinter

open class HtmlPrinter(private val context: Context) {
    private var printEnabled: Boolean = false
    private var callbacks: Callbacks? = null

    /**
     * The default is empty, so loadAndPrint reports an error until setHtml gives content.
     */
    private var html: String? = ""
    private var baseUrl: String? = null
    private var mimeType: String = "text/html"
    private var encoding: String = "utf-8"
    private var pdfName: String = ""

    fun setPrintEnabled(printEnabled: Boolean): HtmlPrinter {
        this.printEnabled = printEnabled
        return this
    }

    fun setCallbacks(callbacks: Callbacks): HtmlPrinter {
        this.callbacks = callbacks
        return this
    }

    fun setHtml(html: String?): HtmlPrinter {
        this.html = html
        return this
    }

    fun setBaseUrl(baseUrl: String?): HtmlPrinter {
        this.baseUrl = baseUrl
        return this
    }

    fun setPdfName(pdfName: String): HtmlPrinter {
        this.pdfName = pdfName.toString()
        return this
    }

    private fun writeToPdf(adapter: PrintDocumentAdapter) {
        // The PDF is always ISO A4 at 600x600 dpi with no margins, whatever the print dialog uses.
        val attributes =
            PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).setResolution(PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build()

        // On success, PdfPrinter's callback passes the path on together with pdfName. Errors are
        // passed on unchanged.
        PdfPrinter(attributes).print(adapter, context.cacheDir, pdfName, object : PdfPrinter.Callback2 {
            override fun onSuccess(path: String?) {
                callbacks?.onSuccess(path!!, pdfName)
            }
            override fun onError(str: String?) {
                callbacks?.onError(str!!)
            }
        })
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun loadAndPrint() {
        var webView: WebView? = WebView(context)

        val html = html

        // A null html is not expected here and fails fast
        if (html?.isNotEmpty()!!) {
            // This static reference holds the WebView strongly until onPageFinished clears it.
            loadingWebView = webView
            webView?.loadDataWithBaseURL(this.baseUrl, html, this.mimeType, this.encoding, null)
            webView?.settings?.javaScriptEnabled = true
            webView?.clearCache(true)

            webView?.setWebViewClient(object : WebViewClient() {
                override fun onPageFinished(view: WebView? , url: String?) {
                    // Separate adapters feed the print dialog and the PDF writer. They are created
                    // only after the page has loaded, so they hold the rendered content.
                    val current = webView ?: return
                    val adapter = current.createPrintDocumentAdapter(pdfName)

                    // The PDF is written whether or not printing is enabled. The print job is
                    // named after pdfName.
                    if (printEnabled) {
                        val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
                        val jobName: String = pdfName

                        printManager.print(jobName, current.createPrintDocumentAdapter(jobName), PrintAttributes.Builder().build())
                    }

                    writeToPdf(adapter)
                    // Clearing both references means a later onPageFinished call returns early at
                    // the null check.
                    webView = null
                    loadingWebView = null
                }
            })

        } else callbacks?.onError("Boş içerik")
    }

    companion object {
        private var loadingWebView: WebView? = null
    }

    /**
     * onError receives either PdfPrinter's message or the empty-content message.
     */
    interface Callbacks {
        fun onSuccess(path: String, name: String)
        fun onError(message: String)
    }
}
