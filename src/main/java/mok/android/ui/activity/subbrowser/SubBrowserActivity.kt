package mok.android.ui.activity.subbrowser

import android.os.Bundle
import app.codereader.ObserverAdapter
import app.dradaro.ui.DradaRoClickListener
import app.dradaro.ui.DradaRoEventHandler
import mok.android.databinding.ActivitySubBrowserBinding
import mok.android.ui.activity.base.BaseActivity

/**
 * The in-app browser for the links the site opens outside itself (AppStoreUtils.openLink, "url"):
 * close, a popup menu (copy the URL, open in another browser); a window the page opens goes to
 * ACTION_VIEW, a window the page closes closes the browser.
 */
class SubBrowserActivity : BaseActivity() {

    lateinit var binding: ActivitySubBrowserBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubBrowserBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val webView = binding.webView
        webView.setCommonChromeClient(this)
        binding.closeButton.setOnClickListener(DradaRoClickListener(this, 0))
        binding.menuButton.setOnClickListener(DradaRoClickListener(this, 1))
        webView.commonViewClient.finishedUrls.observe(this) { DradaRoEventHandler(this, 0).invoke(Pair(webView.title ?: "", it)) }
        webView.commonChromeClient.newWindowLiveData.observe(this, ObserverAdapter(DradaRoEventHandler(this, 3), 2))
        webView.commonChromeClient.closeWindowLiveData.observe(this, ObserverAdapter(DradaRoEventHandler(this, 4), 2))
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    /** A page event: its title ([key]), else its URL ([sub]), shows in the top bar. */
    fun handleEvent(key: String, sub: String) {
        binding.titleText.text = key.ifEmpty { sub }
    }
}
