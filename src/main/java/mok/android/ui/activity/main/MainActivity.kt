package mok.android.ui.activity.main

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import app.analytics2.RefreshCallback
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.core.view.ViewCompat
import app.auth.ShakeDetector
import app.core2.MiscUtils
import com.android.billingclient.api.Purchase
import shake.ShakeState
import ui.ActivityCallbacks
import app.billing.BillingManager
import app.billing.BridgeDispatcher
import app.billing2.GoogleSignInViewModel
import app.billing2.HomeViewModel
import app.billing2.WebViewModel
import app.biometrics.BiometricAuthenticator
import app.callback.ActivityCallback
import app.callback.DownloadStartHandler
import app.callback.MainActivityHandler
import app.callback.MainObserver
import app.callback.ResultObserver
import app.codereader.ObserverAdapter
import androidx.lifecycle.lifecycleScope
import app.billing2.DataLoadCoroutine
import app.billing2.IntroBannerViewModel
import app.billing2.SplashBannerCoroutine
import app.callback.ActivityComposable
import app.callback.ComposeFunction
import app.callback.MainUiAction
import app.callback.SplashDelayTask
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import java.io.File
import mok.android.R
import mok.android.databinding.ActivityMainBinding
import mok.android.ui.activity.base.BaseActivity
import mok.android.ui.customview.RefreshLayout
import mok.android.ui.webview.FenvovikWebView
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn

/**
 * The shell's main screen: the site in a FenvovikWebView with its JS bridges, pull-to-refresh,
 * windows the page opens, file chooser, downloads, out-links and the exit flow, driven through
 * MainActivityHandler's kinds.
 */
class MainActivity : BaseActivity(), RefreshCallback {

    lateinit var binding: ActivityMainBinding

    val webViewModel: WebViewModel by viewModel()
    fun webViewModel(): WebViewModel = webViewModel

    val homeViewModel: HomeViewModel by viewModel()

    val introBannerViewModel: IntroBannerViewModel by viewModel()

    val googleSignInViewModel: Lazy<GoogleSignInViewModel> = viewModel()
    fun googleSignInViewModel(): GoogleSignInViewModel = googleSignInViewModel.value

    lateinit var billingManager: BillingManager
    lateinit var biometricUtil: BiometricAuthenticator
    lateinit var shakeUtil: ShakeState
    private var shakeDetector: ShakeDetector? = null

    /** The page's shortcut-keyboard state (SET_SHORTCUT_KEYBOARD). */
    var shortcutKeyboard = false

    /** The window brightness before the page asked for full brightness; -1 when not changed. */
    var savedBrightness = -1.0f

    /** The exit banner dialog, while one is showing. */
    var dialog: Dialog? = null

    val vibrator: Vibrator by lazy { getSystemService(Context.VIBRATOR_SERVICE) as Vibrator }

    val locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /** True while the screen follows the keyboard (insets). */
    var keyboardHandling = false

    /** The main WebView and the windows the page opened, oldest first. */
    val webViews = ArrayList<FenvovikWebView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        instanceCount++
        // The splash (with the banner image saved by an earlier start) for 2 s; the banner under it
        ComposeFunction.setContent(binding.composeView)
        introBannerViewModel.introBannerUtil.prefs.getString("bannerFileName", "").takeIf { it.isNotEmpty() }?.let {
            Glide.with(this).load(File(filesDir, it)).into(binding.imageView)
        }
        ActivityComposable(this).setContent(binding.composeBanner)
        lifecycleScope.launch { SplashDelayTask(this@MainActivity).invoke(this) }
        // The next start's splash banner image
        lifecycleScope.launch { SplashBannerCoroutine(getString(R.string.api_splash_banners), introBannerViewModel).run() }
        billingManager = BillingManager(this, 12)
        biometricUtil = BiometricAuthenticator(this)
        shakeUtil = ShakeState(webViewModel.prefs)
        shakeUtil.liveData.observe(this, ObserverAdapter(MainActivityHandler(this, 10), 2))
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ActivityCallbacks(this))

        val webView = binding.webView
        webView.setCommonChromeClient(this)
        webView.androidBridge.activity = this
        addWebView(webView)

        // Page → native: the JSON bridge, in-app purchases
        webView.androidBridge.bridgeQueue.observe(this, ObserverAdapter(BridgeDispatcher(this, webView, 4), 2))
        webView.iapBridge.bridgeEvents.observe(this, ObserverAdapter(MainActivityHandler(this, 0), 2))
        // Downloads the page starts: data URLs saved through ActionHandler, blobs through Android.processBase64Data
        webView.setDownloadListener(DownloadStartHandler(this, webView))
        // The saved file's result: a notification on mok_local that opens it, or a dialog
        webViewModel.pushLiveData.observe(this, ResultObserver(this, 0))
        // Loading, progress, windows, file chooser
        webView.commonViewClient.startedUrls.observe(this, ObserverAdapter(MainActivityHandler(this, 3), 2))
        webView.commonViewClient.finishedUrls.observe(this, ObserverAdapter(MainActivityHandler(this, 5), 2))
        webView.commonViewClient.pendingUrls.observe(this, ObserverAdapter(MainActivityHandler(this, 7), 2))
        // The home page sits in the Lottie pull-to-refresh, other pages in refreshLayout
        webView.commonViewClient.historyUrls.observe(this, ObserverAdapter(MainActivityHandler(this, 6), 2))
        webView.commonChromeClient.progressLiveData.observe(this, ObserverAdapter(MainActivityHandler(this, 4), 2))
        webView.commonChromeClient.newWindowLiveData.observe(this, ObserverAdapter(MainActivityHandler(this, 8), 2))
        webView.commonChromeClient.fileChooserLiveData.observe(this, ObserverAdapter(MainActivityHandler(this, 9), 2))
        // Native → page: scripts; the start URL (cookie restore, then load); out-links; exit
        webViewModel.scriptLiveData.observe(this, MainObserver(this, webView))
        webViewModel.urlLiveData.observe(this, ObserverAdapter(MainActivityHandler(this, 12), 2))
        webViewModel.outlinkLiveData.observe(this, ObserverAdapter(MainActivityHandler(this, 14), 2))
        homeViewModel.eventLiveData.observe(this, ObserverAdapter(MainActivityHandler(this, 16), 2))
        // The page's push flag (push settings, alive flag) → the push SDK
        webViewModel.pushEnabled.observe(this, ObserverAdapter(MainActivityHandler(this, 11), 2))
        // Google login (googleAccess): the sign-in screen for the page's callback; the profile, or "", back to the page
        googleSignInViewModel().signInResult.observe(this) {
            launchForResult(GoogleSignIn.getClient(this, googleSignInViewModel().googleSignInUtil.options).signInIntent, ActivityCallback(this, it as String, 0))
        }
        googleSignInViewModel().loginResult.observe(this, ObserverAdapter(MainActivityHandler(this, 2), 2))
        googleSignInViewModel().signInError.observe(this, ObserverAdapter(MainActivityHandler(this, 2), 2))

        binding.refreshLayout.setCallback(this)
        binding.lottieRefresh.onRefreshListeners.add(MainUiAction(this, 0))
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val top = webViews.last()
                if (top.canGoBack()) {
                    top.goBack()
                } else if (webViews.size > 1) {
                    MainActivityHandler(this@MainActivity, 15).invoke(top)
                    webViews.remove(top)
                } else {
                    // The ending banner from the server, or without one the back-press rule
                    lifecycleScope.launch { DataLoadCoroutine(getString(R.string.api_ending_dialog), homeViewModel).run() }
                }
            }
        })

        webViewModel.handleDeepLink(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        webViewModel.handleDeepLink(intent)
    }

    override fun onDestroy() {
        shakeDetector?.let { (getSystemService(Context.SENSOR_SERVICE) as SensorManager).unregisterListener(it) }
        shakeDetector = null
        instanceCount--
        super.onDestroy()
    }

    /** Pull-to-refresh: reload the page. */
    override fun onRefreshWebView() {
        RefreshLayout.handleRefresh(this)
    }

    /** The splash's time is over: the splash, the progress bar and the banner image are hidden. */
    fun onSplashFinished() {
        MainUiAction(this, 1).invoke()
        MainUiAction(this, 2).invoke()
        MainUiAction(this, 3).invoke()
    }

    fun addWebView(webView: FenvovikWebView) {
        if (!webViews.contains(webView)) webViews.add(webView)
    }

    fun setLoading(loading: Boolean) {
        binding.progressLayout.visibility = if (loading) View.VISIBLE else View.GONE
    }

    fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun requestLocation(callback: String) {
        webViewModel.requestLocation(callback)
    }

    fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    /** The page's shortcut keyboard on: the screen follows the keyboard. */
    fun applyShortcutKeyboard(state: Boolean) {
        keyboardHandling = state
        insetsDelegate = if (state) this else null
        ViewCompat.requestApplyInsets(binding.root)
    }

    /** Shake detection follows the page's setting (shakeOnOff). */
    fun applyShakeSettings() {
        val sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        shakeDetector?.let { sensorManager.unregisterListener(it) }
        shakeDetector = null
        if (MiscUtils.isEmptyUpper(webViewModel.prefs.getString("shakeOnOff", "N"))) {
            val detector = ShakeDetector(shakeUtil)
            sensorManager.registerListener(detector, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI)
            shakeDetector = detector
        }
    }

    /** A purchase that the server did not confirm: the message, or the billing error. */
    fun onPurchaseFailed(purchase: Purchase, message: String?) {
        showLoading("", false)
        showAlert(message ?: getString(R.string.billing_error), false, false, null)
    }

    fun setKeyboardShown(shown: Boolean) {
        binding.refreshLayout.isEnabled = !shown
    }

    /** A message with OK (opens [intent], its result goes to [callback]) and cancel. */
    fun varyDialog(message: String, intent: Intent, callback: (Any?) -> Any?) {
        AlertDialog.Builder(this, R.style.CustomDialogStyle)
            .setMessage(message)
            .setPositiveButton(R.string.button_ok) { _, _ -> launchForResult(intent) { callback.invoke(it) } }
            .setNegativeButton(R.string.button_cancel, null)
            .create()
            .show()
    }

    companion object {
        /** MainActivity instances alive. */
        @JvmStatic
        var instanceCount = 0

        @JvmStatic
        fun showAlert(activity: BaseActivity, message: String) {
            activity.showAlert(message, false, false, null)
        }
    }

    /**
     * Ends a purchase: the billing client closes, the screen may rotate again and the check of
     * purchases left unfinished (IAP_CHECK_BILLINGS, stopped when a purchase starts) is queued again.
     */
    fun finishBilling() {
        billingManager.release()
        requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        androidx.work.WorkManager.getInstance(this).enqueueUniquePeriodicWork("IAP_CHECK_BILLINGS",
            androidx.work.ExistingPeriodicWorkPolicy.KEEP,
            androidx.work.PeriodicWorkRequest.Builder(mok.android.util.worker.BillingCheckWorker::class.java, 15, java.util.concurrent.TimeUnit.MINUTES).build())
    }

    /** A purchase the store holds as finished: the page reloads with the message, or the success text. */
    fun onPurchaseCompleted(purchase: Purchase, message: String?) {
        showLoading("", false)
        binding.webView.reload()
        showMessage(message ?: getString(R.string.billing_charging_e_cash_success))
        finishBilling()
    }
}
