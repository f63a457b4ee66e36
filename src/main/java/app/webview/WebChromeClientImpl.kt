/*
 * Routes WebView chrome events to LiveData that the host activity observes, and handles fullscreen
 * video itself. onShowCustomView places the video in a black touch-consuming overlay on the decor
 * view, saves the orientation and hides system bars. onHideCustomView reverses each step and
 * clears the shared fields, so a show must come before its hide. JavaScript alert and confirm
 * become non-cancelable dialogs whose buttons pass the JsResult to JsResultClickListener with
 * codes 0, 1 and 2.
 */
package app.webview

import android.app.Activity
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Message
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import mok.android.R
import mok.android.model.FileChooserModel

class WebChromeClientImpl(mActivity: AppCompatActivity) : WebChromeClient() {
    /**
     * Used for both the video inside the overlay and the overlay on the decor view, so each fills
     * its parent.
     */
    val layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT
    )

    /**
     * Chrome callbacks run on the main thread, so these are set with setValue.
     */
    val progressLiveData = MutableLiveData<Int>()
    val fileChooserLiveData = MutableLiveData<FileChooserModel>()
    /**
     * A single model is reused for every chooser request and holds the pending callback until the
     * observer answers it.
     */
    val fileChooserModel = FileChooserModel(null, null)

    val fullscreenLiveData = MutableLiveData<Boolean>()
    val newWindowLiveData = MutableLiveData<Pair<Message, String>>()
    val closeWindowLiveData = MutableLiveData<WebView?>()

    val activity: Activity = mActivity
    /**
     * A non-null customView marks fullscreen as active. It is set together with fullscreenView and
     * customViewCallback in onShowCustomView and cleared in onHideCustomView.
     */
    var customView: View? = null
    var fullscreenView: TouchConsumerLayout? = null
    /**
     * Holds the orientation requested before fullscreen, restored on hide.
     */
    var originalOrientation = 0
    var customViewCallback: CustomViewCallback? = null

    @Suppress("DEPRECATION")
    fun setFullscreen(enabled: Boolean) {
        try {
            val window = this.activity.window

            // On Android 11 and later the insets controller does the work and true skips the older
            // flags; below that, false routes to systemUiVisibility.
            val stateWillChange: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.setDecorFitsSystemWindows(!enabled)
                val controller = window.insetsController
                if (controller != null) {
                    if (enabled) {
                        controller.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                        // A swipe shows the bars briefly without leaving fullscreen.
                        controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    } else {
                        controller.show(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                    }
                }
                true
            } else {
                false
            }

            if (!stateWillChange) {
                if (enabled) {
                    window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE)
                } else {
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                }
            }
        } catch (e: Exception) {
            e.message
            // If anything above throws, the code falls back to toggling FLAG_FULLSCREEN, and
            // reassigning window.attributes applies the change.
            val window: Window = activity.window
            val winParams: WindowManager.LayoutParams = window.attributes
            val bits = WindowManager.LayoutParams.FLAG_FULLSCREEN
            if (enabled) {
                winParams.flags = winParams.flags or bits
            } else {
                // Clears only the fullscreen bit and keeps every other window flag.
                winParams.flags = winParams.flags and bits.inv()
                customView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            }

            window.attributes = winParams
        }
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        // WebView reports progress from 0 to 100.
        this.progressLiveData.setValue(newProgress)
        super.onProgressChanged(view, newProgress)
    }

    override fun onHideCustomView() {
        // With nothing shown, a hide request does nothing, so a second call is ignored.
        if (customView == null) return
        setFullscreen(false)
        // The as? cast means a decor view that is not a FrameLayout only skips removing the
        // overlay; state is still reset.
        val decorView = activity.window.decorView as? FrameLayout
        if (fullscreenView != null && decorView != null) {
            decorView.removeView(fullscreenView)
        }
        customView?.clearFocus()
        fullscreenView = null
        customView = null
        // WebView is told the view is gone only after local state is cleared.
        customViewCallback?.onCustomViewHidden()
        activity.requestedOrientation = originalOrientation
        fullscreenLiveData.setValue(true)
    }

    override fun onCloseWindow(view: WebView?) {
        closeWindowLiveData.setValue(view)
        super.onCloseWindow(view)
    }

    override fun onShowCustomView(
        view: View?,
        callback: CustomViewCallback
    ) {
        // A second request while one is active is answered at once as hidden, and the first stays
        // on screen.
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }

        originalOrientation = activity.requestedOrientation

        val decorView = activity.window.decorView as FrameLayout
        // TouchConsumerLayout returns true for every touch, so taps never reach the views beneath
        // the video.
        fullscreenView = TouchConsumerLayout(activity).apply {
            setBackgroundColor(
                ContextCompat.getColor(
                    this@WebChromeClientImpl.activity,
                    android.R.color.black
                )
            )
            addView(view, this@WebChromeClientImpl.layoutParams)
        }
        decorView.addView(fullscreenView, layoutParams)

        customView = view
        setFullscreen(true)

        customViewCallback = callback
        // The video may rotate freely until onHideCustomView restores originalOrientation.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        super.onShowCustomView(view, callback)
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        // Only protected media (DRM) requests are granted here; all other resources fall through
        // to the base class.
        if (request != null && request.resources != null) {
            request.resources.run {
                if (contains(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID)) {
                    request.grant(arrayOf(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID))
                    return
                }
            }
        }
        super.onPermissionRequest(request)
    }

    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
    ): Boolean {
        // The URL is the opener's current page, not the new window's target, because it is read
        // from view.
        val pair = Pair(
            resultMsg,
            view.url ?: ""
        )
        newWindowLiveData.setValue(pair)
        // Returning true commits to a new window, so the observer must deliver a WebView through
        // resultMsg for it to open.
        return true
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        with(fileChooserModel) {
            // An earlier unanswered callback gets null, so WebView treats that request as
            // cancelled before this one replaces it.
            if (this.filePathCallback != null) {
                this.filePathCallback!!.onReceiveValue(null)
            }
            this.filePathCallback = filePathCallback
            this.fileChooserParams = fileChooserParams

            fileChooserLiveData.setValue(this)
        }

        // True tells WebView the chooser is handled, so the observer must later call
        // onReceiveValue.
        return true
    }

    @Suppress("unused")
    override fun onJsAlert(view: WebView, url: String?, message: String?, result: JsResult): Boolean {
        when (val context = view.context) {
            // With no context, or a finishing or destroyed activity, no dialog is shown, yet true
            // still suppresses WebView's own dialog.
            null -> return true
            is Activity -> {
                if (context.isFinishing || context.isDestroyed)
                    return true
            }
        }

        val context = view.context
        val title = view.context.getString(R.string.title_alert)
        val okText = view.context.getString(android.R.string.ok)
        val okListener = JsResultClickListener(result, 0)
        val builder = AlertDialog.Builder(context, R.style.CustomDialogStyle)
        builder.setTitle(title)
        builder.setMessage(message)
        // Because the dialog cannot be cancelled, only the OK button closes the alert.
        builder.setCancelable(false)
        builder.setPositiveButton(okText, okListener)
        builder.create().show()

        return true
    }

    @Suppress("unused")
    override fun onJsConfirm(view: WebView, url: String?, message: String?, result: JsResult): Boolean {
        when (val context = view.context) {
            null -> return true
            is Activity -> {
                if (context.isFinishing || context.isDestroyed)
                    return true
            }
        }

        val context = view.context
        // A null message is shown as empty text.
        val confirmMessage = message ?: ""
        // Codes 1 and 2 tell the shared listener class which button was pressed.
        val cancelListener = JsResultClickListener(result, 1)
        val confirmListener = JsResultClickListener(result, 2)
        if (context != null) {
            val builder = AlertDialog.Builder(context, R.style.CustomDialogStyle)
            builder.setMessage(confirmMessage)
            builder.setCancelable(false)
            builder.setPositiveButton(android.R.string.ok, confirmListener)
            builder.setNegativeButton(R.string.button_cancel, cancelListener)
            builder.create().show()
        }

        return true
    }
}
