/*
 * Acts as a LiveData observer in one of two modes, fixed by the constructor used. For a web view,
 * it runs each emitted script string in that view. For a file chooser request, it receives a
 * permission result and either launches an image picker with a camera option or cancels the
 * request. Chooser-mode instances are created by the permission request in MainActivityHandler.
 */
package app.callback

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.auth.PermissionModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mok.android.R
import mok.android.model.FileChooserModel
import mok.android.ui.activity.main.MainActivity
import mok.android.ui.webview.FenvovikWebView

/**
 * The private constructor keeps kind and context paired: kind 0 always holds a FenvovikWebView and
 * kind 1 a FileChooserModel, which the casts in onChanged rely on.
 */
class MainObserver private constructor(val kind: Int, val activity: MainActivity, val context: Any?) :
    Observer<Any?> {

    constructor(activity: MainActivity, model: FileChooserModel) : this(1, activity, model)

    constructor(activity: MainActivity, webView: FenvovikWebView) : this(0, activity, webView)

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val webView = context as FenvovikWebView
                val scope = value as String
                // Scripts emitted while the view is detached from its window are dropped, not
                // queued.
                if (webView.isAttachedToWindow) {
                    activity.lifecycleScope.launch(Dispatchers.Main) {
                        // The script already starts with "javascript:" (runJavascript)
                        webView.evaluateJavascript(scope, null)
                    }
                }
                return
            }

            else -> {
                context as FileChooserModel
                val value = value as PermissionModel
                var uri: Uri? = null
                if (value.isAllGranted) {
                    // The camera intent writes to a new MediaStore entry named with the current
                    // time in milliseconds. If no camera app resolves, the intent gets no output
                    // and uri stays null.
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    if (intent.resolveActivity(activity.packageManager) != null) {
                        val values = ContentValues()
                        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis().toString())
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                        uri = activity.contentResolver.insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values
                        )
                        if (uri != null) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                        }
                    }
                    val pickIntent: Intent =
                        Intent(Intent.ACTION_PICK).setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "vnd.android.cursor.dir/image"
                        )
                    val intents = arrayOf(intent)
                    // The chooser offers the gallery pick as its main option and the camera intent
                    // as an extra one. MainActivityCallback receives the model and the camera uri
                    // to deliver the chosen file.
                    val create = Intent.createChooser(pickIntent, activity.getString(R.string.file_upload_msg))
                        .also { it.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents) }
                    activity.launchForResult(
                        create,
                        MainActivityCallback(
                            context,
                            uri,
                            activity
                        )
                    )
                }
                else {
                    // On denial, the page's pending file callback receives null so the web file
                    // chooser finishes. The callback is then cleared so it cannot be answered
                    // twice.
                    context.filePathCallback?.onReceiveValue(null)
                    context.filePathCallback = null
                    val msg = activity.getString(R.string.storage_camera_permission_error)
                    activity.showAlert(msg, false, value.isRationale, null)
                }
                return
            }
        }
    }

}
