/*
 * Watches WebView navigation and publishes each started, finished or intercepted URL, paired with
 * the page title, through three LiveData streams. URLs that are not http or https are handed to
 * other apps through an ACTION_VIEW intent. The public getters expose the same mutable objects
 * that the class holds privately. setValue requires the main thread, which is where WebView calls
 * its client callbacks.
 */
package app.webview

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.MutableLiveData

class CustomWebViewClient : WebViewClient() {

    private val urlLoadingEvents =
        MutableLiveData<Pair<String, String>>()
    val urlLoadingState: MutableLiveData<Pair<String, String>>
        get() = urlLoadingEvents

    private val pageStartedEvents =
        MutableLiveData<Pair<String, String>>()
    val pageStartedState: MutableLiveData<Pair<String, String>>
        get() = pageStartedEvents

    private val pageFinishedEvents =
        MutableLiveData<Pair<String, String>>()
    val pageFinishedState: MutableLiveData<Pair<String, String>>
        get() = pageFinishedEvents

    /**
     * The title falls back to the URL when the view or its title is null. Cookies are flushed to
     * persistent storage after every finished page.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        "url : $url".logi()


        val title = if (view != null) view.title ?: url.orEmpty() else url.orEmpty()
        pageFinishedEvents.setValue(Pair(url.orEmpty(), title))

        CookieManager.getInstance().flush()

    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

        "url : $url".logi()


        // A URL that is not http or https is sent out through an intent, and the method returns
        // without publishing anything or calling super.
        if (openExternalUrl(view, url.orEmpty()))
            return


        val title = if (view != null) view.title ?: url else url.orEmpty()
        pageStartedEvents.setValue(Pair(url.orEmpty(), title.orEmpty()))

        super.onPageStarted(view, url, favicon)
    }

    /**
     * Older overload that takes the URL string. The event is published before the decision, so
     * external URLs are published too. Here the title also falls back to the URL when it is empty,
     * not only when it is null.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

        "url : $url".logi()


        val title = if (view?.title.isNullOrEmpty()) url.orEmpty() else view?.title
        urlLoadingEvents.setValue(Pair(url.orEmpty(), title.orEmpty()))

        return openExternalUrl(view, url.orEmpty())
    }

    /**
     * Newer overload that takes the URL from the request and applies the same logic.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {


        val url = request?.url?.toString().orEmpty()

        "url : $url".logi()


        val title = if (view?.title.isNullOrEmpty()) url else view?.title
        urlLoadingEvents.setValue(Pair(url, title.orEmpty()))

        return openExternalUrl(view, url)
    }

    companion object {

        fun openExternalUrl(view: WebView?, url: String): Boolean {

            if (url.isEmpty())
                return false

            if (!url.startsWith("http://") && !url.startsWith("https://")) {

                try {

                    // Without a view there is no context, yet the URL is still reported as
                    // handled.
                    val context = view?.context ?: return true

                    val intent = Intent().also {
                        it.action = Intent.ACTION_VIEW
                        it.data = Uri.parse(url)
                    }
                    context.startActivity(intent)

                } catch (e: Exception) {
                    // When no app can handle the scheme, the exception is only logged, and true is
                    // still returned.
                    e.message?.loge()
                }

                return true
            }

            return false
        }
    }
}
