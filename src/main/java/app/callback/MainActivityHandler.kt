/*
 * Maps callbacks from the main activity's web view and view model to actions in that activity. The
 * integer kind, fixed at construction, chooses the action, and the untyped argument is cast to the
 * shape that kind expects. Billing bridges set up the activity's billing manager with a result
 * handler. Other kinds launch intents, run scripts, switch loading and refresh views, open and
 * close child web views, request permissions, restore cookies before loading a URL, and handle the
 * ending banner or exit. Kind 8 registers a kind-15 instance, so a child web view's close event
 * returns here to remove that view.
 */
package app.callback

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Message
import android.os.Process
import android.view.View
import android.webkit.CookieManager
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkManager
import app.analytics2.AdBannerDialog
import app.auth.AppStoreUtils
import app.auth.SetPushEnabledCoroutine
import app.billing.BillingManager
import app.codereader.ObserverAdapter
import app.core2.MiscUtils
import app.core2.UrlPayloadRouter
import app.session.CookieSyncTransport
import app.util.StatusException
import app.prefs.PrefsStore
import app.dispatch.RunnableTask
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mok.android.R
import mok.android.model.EndingDialogInfoDataModelV2
import mok.android.model.EndingType
import mok.android.model.FileChooserModel
import mok.android.model.ShakeModel
import mok.android.ui.activity.main.MainActivity
import mok.android.ui.webview.FenvovikWebView
import mok.android.ui.webview.common.model.Bridge
import mok.android.ui.webview.common.model.BridgeMethod
import ui.DialogClickListener2

/**
 * Implementing Function1 lets one instance be passed wherever an (Any?) -> Unit callback is
 * expected. The caller must pair each kind with the argument type that kind's branch casts to, or
 * invoke throws ClassCastException.
 */
class MainActivityHandler(val activity: MainActivity, val kind: Int) :
    Function1<Any?, Unit> {

    // Escapes a value for use inside a single-quoted JavaScript string
    private fun escapeJs(value: String): String =
        value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")

    /**
     * Each branch returns after handling its argument. Any kind outside 0–15 falls to the ending
     * branch, which expects a Pair of nullable ending dialog info and an EndingType.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val bridge = p1 as Bridge
                // Only bridges whose method equals the in-app billing value are handled; other
                // kind-0 bridges are ignored.
                if (bridge.method == BridgeMethod.IN_APP_BILLING.value) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
                    (bridge.params?.get("skuType") as Int? ?: -1).let iap@{ skuType ->
                        var orderId: String = bridge.params?.get("code") as String? ?: ""
                        var inkMemoNo: String =
                            bridge.params?.get("inkMemNo") as String? ?: ""
                        // A missing skuType becomes -1 and stops the flow. A missing or empty code
                        // also stops it, and in both cases nothing is reported back to the page.
                        if (skuType == -1) return@iap
                        if (orderId.isEmpty()) return@iap
                        // Spaces are removed only after the emptiness check, so a code of "12 34"
                        // becomes "1234".
                        orderId = orderId.replace(" ", "")
                        val callback: String = bridge.callback ?: ""
                        // Any queued unique work named IAP_CHECK_BILLINGS is cancelled before the
                        // new purchase is set up.
                        WorkManager.getInstance(activity).cancelUniqueWork("IAP_CHECK_BILLINGS")
                        activity.webViewModel().run {
                            // The member number is saved under iap_last_mem_no only when
                            // convertMemberNo returns a non-null, non-empty string.
                            AppStoreUtils.convertMemberNo(inkMemoNo)
                                ?.takeIf(String::isNotEmpty)
                                ?.let { prefs.putString("iap_last_mem_no", it) }
                        }
                        activity.billingManager.apply {
                            mMemNo = inkMemoNo
                            mOderId = orderId
                            // BillingResultHandler receives the same sku type, order id and member
                            // number, plus the page callback name, for reporting the purchase
                            // result.
                            resultCallback = (BillingResultHandler(
                                activity,
                                skuType,
                                orderId,
                                inkMemoNo,
                                callback
                            ))
                            // The client is initialised only after the member number, order id and
                            // result callback are set on the manager, so they are in place when
                            // results arrive.
                            BillingManager.initBillingClient(this)
                        }
                    }

                }
                return
            }

            1 -> {
                // Expects Pair<Intent, String>. The string goes to ActivityResultHandler in mode
                // 0, which handles the launched activity's result.
                p1 as Pair<*, *>
                val intent = p1.first as Intent
                val urlData = p1.second as String
                activity.launchForResult(intent, ActivityResultHandler(activity, urlData, 0))
                return
            }

            2 -> {
                p1 as Pair<*, *>
                // Expects a Pair of two strings. The first string is passed as the last argument,
                // and MiscUtils.emptyText turns its non-emptiness into the middle argument.
                val jsona = p1.first as String
                val jsonb = p1.second as String
                activity.webViewModel().runJavascript(
                    jsonb,
                    MiscUtils.emptyText(jsona.isNotEmpty()),
                    jsona
                )
                return
            }

            3 -> {
                // Kinds 3 and 5 turn the loading state on and off, and kind 4 sets the progress
                // bar to the given Int.
                activity.setLoading(true)
                return
            }

            4 -> {
                p1 as Int
                activity.binding.progressBar.let { it.progress = p1 }
                return
            }

            5 -> {
                activity.setLoading(false)
                return
            }

            6 -> {
                p1 as Boolean
                // Moves the single web view between the refresh layout and the Lottie refresh
                // container. Each call resets the animation, but the visibility checks make a
                // repeated call with the same flag change nothing else.
                activity.binding.let { binding ->
                    binding.lottieRefresh.resetAnimation()
                    if (p1) {
                        if (binding.lottieRefresh.visibility != View.VISIBLE) {
                            // Removing the view from its old parent must come before addView,
                            // because addView throws when the child already has a parent.
                            binding.refreshLayout.removeView(binding.webView)
                            binding.lottieRefresh.addView(binding.webView)
                            binding.lottieRefresh.visibility = View.VISIBLE
                            binding.refreshLayout.visibility = View.INVISIBLE
                        }
                    } else {
                        if (binding.refreshLayout.visibility != View.VISIBLE) {
                            binding.lottieRefresh.removeView(binding.webView)
                            binding.lottieRefresh.visibility = View.INVISIBLE
                            binding.refreshLayout.visibility = View.VISIBLE
                            binding.refreshLayout.addView(binding.webView)
                        }
                    }
                }
                return
            }

            7 -> {
                p1 as String
                // Shows the app version error alert. OK runs DialogCallback in mode 0 with the
                // given string, wrapped in DialogClickListener2 mode 2; Cancel only dismisses the
                // alert.
                val callback = DialogCallback(activity, p1, 0)
                val msg = activity.getString(R.string.intent_app_ver_error_msg)
                val builder = AlertDialog.Builder(
                    activity,
                    R.style.CustomDialogStyle
                )
                builder.setTitle(R.string.title_alert)
                builder.setMessage(msg)
                builder.setCancelable(true)
                builder.setPositiveButton(R.string.button_ok, DialogClickListener2(callback, 2))
                builder.setNegativeButton(
                    R.string.button_cancel, null
                )
                builder.create().show()
                return
            }

            8 -> {
                p1 as Pair<*, *>
                val msg = p1.first as Message
                val url = p1.second as String

                // 새로운 WebView 생성
                val newWebView = FenvovikWebView(activity)
                newWebView.initWebView()
                newWebView.setCommonChromeClient(activity)
                // 새로운 탭 리스트에 추가
                activity.addWebView(newWebView)

                // html에 추가(Container)
                val viewCount = activity.binding.webContainer.childCount
                // Only the current top child is hidden. With children A and B, adding C hides B,
                // and A was already hidden when B was added.
                if (viewCount > 0) {
                    activity.binding.webContainer.getChildAt(viewCount - 1).visibility = View.GONE
                }

                activity.binding.webContainer.addView(newWebView)
                newWebView.run {
                    layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT
                    layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
                    // When the child's chrome client reports that the window closed, the observer
                    // passes the event to a kind-15 handler, which removes the top web view.
                    commonChromeClient.closeWindowLiveData.observe(activity, ObserverAdapter(MainActivityHandler(activity,
                        15), 2))
                }
                // RunnableTask mode 6 gets the window message and the new view. It is posted, so
                // it runs on a later pass of the UI thread, after the view has been added to the
                // container.
                newWebView.post(RunnableTask(msg, newWebView, 6))
                return
            }

            9 -> {
                p1 as FileChooserModel
                // From API 33 (TIRAMISU), image access uses READ_MEDIA_IMAGES; earlier versions
                // request the legacy storage permissions with CAMERA. The result reaches
                // MainObserver in file-chooser mode.
                val sdkVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_MEDIA_IMAGES
                    )
                }
                else {
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    )
                }
                activity.permissionRequester.requestPermissions(sdkVersion, MainObserver(activity, p1))
                return
            }

            10 -> {
                p1 as ShakeModel
                // Vibrates for 100 ms only when the count is exactly 2 and MiscUtils.isEmptyUpper
                // accepts the state.
                if (MiscUtils.isEmptyUpper(p1.state) && p1.count == 2) {
                    activity.lifecycleScope.launch(Dispatchers.Main) {
                        activity.vibrator.vibrate(100)
                    }
                }
                return
            }

            11 -> {
                p1 as Boolean
                // This scope is new and Main-bound, not the activity's lifecycleScope, so it is
                // not cancelled with the activity.
                CoroutineScope(Dispatchers.Main).launch {
                    SetPushEnabledCoroutine(p1, activity).invoke(this)
                }
                return
            }

            12 -> {
                p1 as String
                // CookieSyncTransport is created on first use and kept as the shared instance. Its
                // pendingTasks value is cast to the Context that PrefsStore is built with.
                val cookieSync =
                    CookieSyncTransport.instance ?: CookieSyncTransport(activity).also {
                        CookieSyncTransport.instance = it
                    }
                val context = cookieSync.pendingTasks as Context
                // Cookies are restored only for URLs in the cookie domain; every URL is still
                // loaded at the end.
                if (p1.contains(".bookshop.example")) {
                    if (PrefsStore.instance == null) {
                        PrefsStore.instance = PrefsStore(context)
                    }
                    val refreshToken = PrefsStore.instance!!.getString("refresh_token", "")
                    if (PrefsStore.instance == null) {
                        PrefsStore.instance = PrefsStore(context)
                    }
                    val expires = CookieSyncTransport.convertExpiry(
                        PrefsStore.instance!!.getString("refresh_token_expires", "")
                    )
                    if (PrefsStore.instance == null) {
                        PrefsStore.instance = PrefsStore(context)
                    }
                    val autoLogin: String =
                        PrefsStore.instance!!.getString("auto-login", "Y")
                    // Runs when the URL has no refresh cookie yet but a stored token and a
                    // converted expiry both exist. The refreshToken and autoLogin cookies
                    // (autoLogin defaults to "Y") are then written with that expiry and flushed.
                    // The event is recorded in Crashlytics as a non-fatal StatusException.
                    if (!cookieSync.hasRefreshCookie(p1)) {
                        if (refreshToken.isNotEmpty() && expires.isNotEmpty()) {
                            val cookieManager = CookieManager.getInstance()
                            cookieManager.setCookie(
                                ".bookshop.example",
                                "refreshToken=${refreshToken}; Domain=.bookshop.example; Path=/; Expires=$expires;"
                            )
                            cookieManager.setCookie(
                                ".bookshop.example",
                                "autoLogin=${autoLogin}; Domain=.bookshop.example; Path=/; Expires=$expires;"
                            )
                            cookieManager.flush()
                            val message = "최초 loadUrl 에서 RefreshToken 삭제됨.!!!"
                            FirebaseCrashlytics.getInstance().apply {
                                cookieSync.logCookieEvent(this, p1)
                                recordException(StatusException(message))
                            }
                        }
                    }
                }
                activity.binding.webView.loadUrl(p1)
                return
            }

            13 -> {
                p1 as Boolean
                // Sets whether the refresh container is enabled.
                p1.let { activity.binding.lottieRefresh.isEnabled = it }
                return
            }

            14 -> {
                p1 as String
                // Out-link URLs open through an ACTION_VIEW intent, and an exception such as a
                // missing handler activity is caught and dropped. All other URLs go to
                // AppStoreUtils.openBrowser.
                if (UrlPayloadRouter.isOutLinkUrl(p1)) {
                    try {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = p1.toUri()
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        e.message
                    }
                } else {
                    AppStoreUtils.openBrowser(activity, p1)
                }
                return
            }

            15 -> {
                p1 as android.webkit.WebView
                try {
                    // The view removed is the one at the last index, not looked up from p1, so the
                    // closing view is expected to be on top. Any exception, including a failed
                    // cast to FenvovikWebView, is swallowed.
                    val cnt = activity.binding.webContainer.childCount
                    if (cnt > 0) {
                        val webview = p1 as FenvovikWebView
                        // The child's download and script observers are detached from the view
                        // model's LiveData before the view is destroyed.
                        val downloadObserver = webview.downloadObserver
                        if (downloadObserver != null) {
                            activity.webViewModel().pushLiveData.removeObserver(downloadObserver)
                        }
                        val jsObserver = webview.jsObserver
                        if (jsObserver != null) {
                            activity.webViewModel().scriptLiveData.removeObserver(jsObserver)
                        }
                        p1.visibility = View.GONE
                        p1.destroy()
                        activity.binding.webContainer.removeViewAt(cnt - 1)
                        // With cnt 3, index 2 is removed and index 1 becomes visible again,
                        // reversing the hiding done when that child was added.
                        if (cnt - 1 > 0) {
                            activity.binding.webContainer.getChildAt(cnt - 2).apply {
                                visibility = View.VISIBLE
                            }
                        }
                    }
                } catch (e: Exception) {
                }
                return
            }

            else -> {
                p1 as Pair<*, *>
                val endingDialog = p1.first as EndingDialogInfoDataModelV2?
                val endingType = p1.second as EndingType
                when (endingType) {
                    EndingType.NORMALLY, EndingType.DIALOG -> {
                        if (endingDialog != null) {
                            val imgAltTagCntt = endingDialog.imgAltTagCntt
                            val queryParameter =
                                endingDialog.linkUrl?.let { Uri.parse(it).getQueryParameter("adsno") }
                            val list = endingDialog.imgFileUrl?.split("/")
                            val publisherId = list?.get(list.size - 2)
                            // The analytics push runs only when alt text, ad id and publisher id
                            // are all present. Each value is passed through escapeJs, so quotes or
                            // newlines cannot end the script's string literals.
                            if (imgAltTagCntt != null && queryParameter != null && publisherId != null) {
                                // GA4 impression event for the exit popup banner
                                val script = ("\n            dataLayer.push(\n            {\n            'event': 'ad_banner',\n            'event_name': 'view_ad_banner',\n            'type': '모바일 앱 종료 팝업 배너',\n             'title': '"
                                        + escapeJs(imgAltTagCntt)
                                        + "',\n            'device_type': '모바일',\n             'ad_id': '"
                                        + escapeJs(queryParameter) + "',\n             'publisher_id': '" + escapeJs(publisherId)
                                        + "'\n            });\n        ").trimIndent()
                                activity.binding.webView.evaluateJavascript(script, null)
                            }

                            // The banner dialog opens only when both the image and link URLs exist
                            // and no activity dialog is showing. A missing outUrl becomes "N".
                            if (endingDialog.imgFileUrl != null && endingDialog.linkUrl != null) {
                                val src: String = endingDialog.imgFileUrl!!
                                val link: String = endingDialog.linkUrl!!
                                val dst: String = endingDialog.outUrl ?: "N"
                                val enabled = activity.dialog?.isShowing == true
                                if (!enabled) {
                                    activity.dialog = AdBannerDialog(
                                        activity,
                                        src,
                                        dst,
                                        MainActivityCallback(activity, endingDialog, link)
                                    ).apply { show() }
                                }
                            }
                        }
                        return
                    }

                    EndingType.CONFIRM, EndingType.TOAST -> {
                        // Confirm and toast endings only show the press-back-again message.
                        activity.getString(R.string.msg_double_backbtn_shutdown)
                            .run { MiscUtils.showToast(activity, this) }
                        return
                    }

                    EndingType.FORCE, EndingType.FINISH -> {
                        // Force and finish endings kill the current process and remove the
                        // activity's task.
                        Process.killProcess(Process.myPid())
                        activity.finishAndRemoveTask()
                        return
                    }
                }
            }
        }
    }
}
