package com.fenvovik.semo.ui.screen.addr

import android.os.Build
import android.webkit.JavascriptInterface
import android.webkit.WebSettings

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs

import com.google.accompanist.web.AccompanistWebChromeClient
import com.google.accompanist.web.AccompanistWebViewClient
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewNavigator
import com.google.accompanist.web.rememberWebViewState
import com.fenvovik.semo.common.StringConstants
import com.fenvovik.semo.ui.base.BaseComposeFragment

import dagger.hilt.android.AndroidEntryPoint

import header.BackHeader

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseComposeFragment::class)
class SearchAddrFragment : Hilt_SearchAddrFragment() {
    var isPageLoaded = false
    private val viewModel: SearchAddrFragmentArgs by navArgs()
    private val webViewClient = object : AccompanistWebViewClient() {}
    private val webChromeClient = object : AccompanistWebChromeClient() {}

    override fun getRoute(): String {

        return "fragment_search_address"
    }

    override fun setupComposeView() {
        binding.composeView.run {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { renderAddrContent() }
        }
    }

    @Composable
    private fun renderAddrContent() {
        val navigator = rememberWebViewNavigator()

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
        ) {
            val state = rememberWebViewState(
                StringConstants.BASE_FILE_REL_URL + "/contents/web/e842a293-93ef-4b9b-a693-702e2d2bfffa-upload.html"
            )

            BackHeader { navController.navigateUp() }

            WebView(
                state = state,
                navigator = navigator,
                onCreated = { webView ->
                    webView.addJavascriptInterface(this@SearchAddrFragment, "android")
                    webView.settings.apply {
                        // 자바스크립트 허용
                        javaScriptEnabled = true
                        // Lets page script open windows without a user gesture.
                        javaScriptCanOpenWindowsAutomatically = true
                        // Turns on localStorage and sessionStorage for the page.
                        domStorageEnabled = true
                        useWideViewPort = true
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                    }
                },
                client = webViewClient,
                chromeClient = webChromeClient
            )

            BackHandler(enabled = true) {
                // Back steps through the page's own history first. navController.navigateUp() is called
                // only when there is no history left.
                if (navigator.canGoBack) {
                    navigator.navigateBack()
                } else {
                    navController.navigateUp()
                }
            }
        }
    }

    // 웹 페이지의 자바스크립트에서 호출하는 콜백에는 @JavascriptInterface를 붙여야 한다
    @JavascriptInterface
    fun daumAddress(data: String) {
        // An empty string calls navController.navigateUp() without setting any fragment result.
        if (data.isEmpty()) {
            CoroutineScope(Dispatchers.Main).launch { navController.navigateUp() }
        } else {
            // Methods called from page script run on a WebView background thread, so setting the
            // fragment result and calling navController.navigateUp() are moved to the main thread.
            CoroutineScope(Dispatchers.Main).launch {
                // The result is set before navController.navigateUp() runs. Listeners must use the key
                // "daumAddress" and read the string under "data".
                setFragmentResult("daumAddress", bundleOf("data" to data))
                navController.navigateUp()
            }
        }
    }
}
