/*
 * Handles a WebView download start by requesting storage or media permissions, then hands the
 * download details to DownloadCallback once the permission result arrives through a LiveData. That
 * LiveData is both the sink given to the requester through ForwardingObserver and the source
 * observed under the activity's lifecycle.
 */
package app.callback

import android.Manifest
import android.os.Build
import android.webkit.DownloadListener
import androidx.lifecycle.MutableLiveData
import app.auth.ForwardingObserver
import app.auth.PermissionModel
import app.codereader.ObserverAdapter
import mok.android.ui.activity.main.MainActivity
import mok.android.ui.webview.FenvovikWebView

class DownloadStartHandler(
    private val activity: MainActivity,
    private val webView: FenvovikWebView
) : DownloadListener {

    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimeType: String?,
        contentLength: Long
    ) {
        val intOwner = activity
        // A fresh LiveData per call, so each download's permission result reaches only its own
        // callback.
        val liveDataPar = MutableLiveData<Any?>()

        val apiVer = Build.VERSION.SDK_INT
        // API 33 and above ask only for READ_MEDIA_IMAGES; older versions need both external
        // storage read and write.
        val permiosionParam = if (apiVer >= 33) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        //Permission request - download
        val requester = activity.permissionRequester
        val observerPer = ForwardingObserver(liveDataPar, 4)

        requester.requestPermissions(permiosionParam, observerPer)

        val callback = DownloadCallback(url, intOwner, mimeType, webView, contentDisposition, userAgent)
        // Observing after the request still works, since LiveData hands its latest value to a new
        // observer once the activity is active; the lambda casts the value to PermissionModel, so
        // any other type throws.
        liveDataPar.observe(intOwner, ObserverAdapter({ callback(it as PermissionModel) }, 2))
    }
}
