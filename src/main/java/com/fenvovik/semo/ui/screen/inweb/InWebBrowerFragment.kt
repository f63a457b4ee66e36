/*
 * Hosts an in-app web page whose content depends on navArgs.type: ETC loads the passed url,
 * DELIVERY_TRACK loads the delivery page under a base sub-domain, and any other type asks
 * inWebViewModel to load terms by the type's name. setupWebView configures the WebView, attaches
 * the two client objects and exposes this fragment to page scripts as "SemoBridge", so
 * showToastMessage and moveToSemoPage can be called from JavaScript. The back press either steps
 * back in the page history or leaves the screen, depending on the type. binding is set in
 * onCreateView and navController in onViewCreated, so loadPage, moveBack and the bridge calls only
 * work once the view has been created.
 */
package com.fenvovik.semo.ui.screen.inweb

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ScrollView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.net.toUri
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.fenvovik.semo.common.InWebType
import com.fenvovik.semo.common.StringConstants
import com.fenvovik.semo.ui.ActivityViewModel
import com.fenvovik.semo.ui.screen.login.LoginViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentWebcomposeBinding
import inwebbrowser.BaseFragment
import inwebbrowser.InWebBrowerFragmentArgs
import inwebbrowser.WebViewClientImpl
import logging.Logger
import mok.android.R
import shared.WebChromeClientImpl

@AndroidEntryPoint(BaseFragment::class)
class InWebBrowerFragment: Hilt_InWebBrowerFragment() {
    companion object {
        const val ZERO = 0
    }

    /**
     * Both clients are built once per fragment and kept as fields, so setupWebView attaches these
     * same instances.
     */
    private val webViewClient = WebViewClientImpl(this, 0)

    private val webChromeClient = WebChromeClientImpl(this, 1)

    private lateinit var navController: NavController

    val activityViewModel: ActivityViewModel by activityViewModels()

    val loginViewModel: LoginViewModel by viewModels()

    val inWebViewModel: InWebViewModel by viewModels()

    private lateinit var binding: FragmentWebcomposeBinding

    val navArgs: InWebBrowerFragmentArgs by navArgs()

    /**
     * Declared as a WebView extension inside the fragment so it can reach WebView members and
     * fragment fields together; inside apply an unqualified webViewClient or webChromeClient is
     * the WebView's own property, which is why the values are qualified with
     * this@InWebBrowerFragment.
     */
    fun WebView.setupWebView() {
        this.apply {
            webViewClient = this@InWebBrowerFragment.webViewClient
            webChromeClient = this@InWebBrowerFragment.webChromeClient
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            with(settings) {
                this.domStorageEnabled = true
                this.javaScriptEnabled = true
                this.javaScriptCanOpenWindowsAutomatically = true
                this.builtInZoomControls = false
                this.setSupportMultipleWindows(true) // 새창 열기 허용
                this.databaseEnabled = true
                this.blockNetworkImage = false
                this.loadsImagesAutomatically = true
                this.allowFileAccess = true
                this.loadWithOverviewMode = false
                this.useWideViewPort = true
                this.textZoom = 100
                // The whole user agent is replaced by the package name, and only for
                // DELIVERY_TRACK with a non-empty packageName; every other case keeps the default
                // user agent.
                if (navArgs.type == InWebType.DELIVERY_TRACK && navArgs.packageName.isNotEmpty()) {
                    this.userAgentString = navArgs.packageName
                }

                // Cache is turned off and both history and cache (including disk files, because of
                // true) are cleared, so each setup starts without earlier pages.
                this.cacheMode = WebSettings.LOAD_NO_CACHE
                this@apply.clearHistory()
                this@apply.clearCache(true)

                this.defaultTextEncodingName = "utf-8"
            }
            // Only methods marked @JavascriptInterface are reachable from the page, so scripts can
            // call SemoBridge.showToastMessage(msg) and SemoBridge.moveToSemoPage(path).
            addJavascriptInterface(this@InWebBrowerFragment, "SemoBridge")
            overScrollMode = View.OVER_SCROLL_NEVER
            CookieManager.getInstance().apply {
                setAcceptCookie(true)
                // Third-party cookies are accepted for this WebView instance specifically, while
                // setAcceptCookie applies to the whole app.
                setAcceptThirdPartyCookies(this@setupWebView, true)
            }
            scrollBarStyle = ScrollView.SCROLLBARS_INSIDE_OVERLAY
            isScrollbarFadingEnabled = false
            setPadding(0, 0, 0, 0)
        }
    }

    @JavascriptInterface
    fun showToastMessage(msg: String) {
        Logger.e("showToastMessage :::::: $msg")
        // Bridge calls arrive on a WebView thread, so the toast is posted to the UI thread; when
        // the fragment has no activity, the toast is dropped.
        activity?.runOnUiThread { Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show() }
    }

    /** Opens [url] in the page view. */
    fun loadPage(url: String) {
        // An empty url is ignored rather than loaded.
        if (url.isNotEmpty()) binding.infoWebview.loadUrl(url)
    }

    /** Leaves the browser. */
    fun moveBack() {
        // Relies on navController having been set in onViewCreated.
        navController.popBackStack()
    }

    @JavascriptInterface
    fun moveToSemoPage(deepLinkPath: String) {
        Logger.e("moveToSemoPage :::::: $deepLinkPath")
        // deepLinkPath 처리
        var deepLink = "https://app.semokids/" + deepLinkPath.removePrefix("/")
        var deepLinkUri: Uri = deepLink.toUri()
        // 딥링크 처리 (JS calls come on a background thread; navigation runs on the main one)
        activity?.runOnUiThread {
            // navigate throws for a request the graph cannot match, so unknown paths are checked
            // first and then ignored.
            if (navController.graph.hasDeepLink(deepLinkUri)) {
                var deepLinkRequest = NavDeepLinkRequest.Builder.fromUri(deepLinkUri).build()
                navController.navigate(deepLinkRequest)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_webcompose, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.lifecycleOwner = viewLifecycleOwner
        navController = findNavController()
        if (activity != null) {
            // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed.
            // ETC and DELIVERY_TRACK pages always leave the screen on back, even when they have
            // history; other types step back in the page first.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
                if ( binding.infoWebview.canGoBack()
                    && navArgs.type != InWebType.ETC && navArgs.type != InWebType.DELIVERY_TRACK) {
                    binding.infoWebview.goBack()
                } else {
                    navController.popBackStack()
                }
            }
        }
        // Only the terms types load data through the view model; ETC and DELIVERY_TRACK get their
        // URL directly below.
        if (navArgs.type != InWebType.ETC && navArgs.type != InWebType.DELIVERY_TRACK) {
            inWebViewModel.loadTerms(navArgs.type.name)
        }

        // The top bar is drawn in Compose and receives the fragment, so it can use members such as
        // moveBack.
        binding.composeView.apply {
            // Dispose of the Composition when the view's LifecycleOwner is destroyed
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )
            setContent {
                MaterialTheme {
                    TopBar(this@InWebBrowerFragment)
                }
            }
        }

        binding.infoWebview.let {
            // Setup must run before loadUrl so that the first load already uses these settings,
            // clients and the bridge.
            it.setupWebView()
            if (navArgs.type == InWebType.ETC) {
                it.loadUrl(navArgs.url)
            } else if (navArgs.type == InWebType.DELIVERY_TRACK) {
                it.loadUrl(StringConstants.BASE_SUB_DOMAIN + "/app/delivery")
            }
        }
    }
}
