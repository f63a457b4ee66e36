package shared

import android.webkit.WebChromeClient
import android.webkit.WebView
import com.fenvovik.semo.ui.screen.inweb.InWebBrowerFragment

/** The in-app browser's chrome client: the page's title stands in while the screen has none. */
class WebChromeClientImpl(private val fragment: InWebBrowerFragment, private val kind: Int) : WebChromeClient() {
    override fun onReceivedTitle(view: WebView?, title: String?) {
        val titleText = fragment.inWebViewModel.titleText
        if (titleText.value.isEmpty() && title != null) titleText.value = title
    }
}
