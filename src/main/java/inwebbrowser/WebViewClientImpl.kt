package inwebbrowser

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import com.fenvovik.semo.ui.screen.inweb.InWebBrowerFragment
import loading.LoadingState

/** The in-app browser's page client: keeps pages in the WebView and reports their loading. */
class WebViewClientImpl(private val fragment: InWebBrowerFragment, private val kind: Int) : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        fragment.inWebViewModel.pageLoading.value = LoadingState.loading
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        fragment.inWebViewModel.pageLoading.value = LoadingState.finished
    }
}
