package app.callback

import android.app.Activity
import android.net.Uri
import androidx.activity.result.ActivityResult
import mok.android.model.EndingDialogInfoDataModelV2
import mok.android.model.FileChooserModel
import mok.android.ui.activity.main.MainActivity
import mok.android.ui.webview.common.model.Bridge
import app.auth.AppStoreUtils
import app.core2.MiscUtils

/**
 * The main screen's result callbacks, by constructor: the file chooser's result (the picked image,
 * or the camera's [uri]), a click on the exit banner (opens its link: outside the app for outUrl "Y",
 * else in the page), and the push service's answer to a push-setting change (answers the page).
 */
class MainActivityCallback private constructor(
    private val kind: Int,
    private val activity: MainActivity,
    private val first: Any?,
    private val second: Any?
) : (Any?) -> Any? {

    constructor(model: FileChooserModel, uri: Uri?, activity: MainActivity) : this(0, activity, model, uri)

    constructor(activity: MainActivity, endingDialog: EndingDialogInfoDataModelV2, link: String) : this(1, activity, endingDialog, link)

    constructor(pushType: String, activity: MainActivity, bridge: Bridge, kind: Int) : this(kind, activity, bridge, pushType)

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val model = first as FileChooserModel
                val result = value as ActivityResult
                val picked = result.data?.data ?: second as Uri?
                val uris = if (result.resultCode == Activity.RESULT_OK && picked != null) arrayOf(picked) else null
                model.filePathCallback?.onReceiveValue(uris)
                model.filePathCallback = null
            }
            1 -> if (value == "Y") AppStoreUtils.openBrowser(activity, second as String) else activity.webViewModel().urlLiveData.value = second as String
            else -> {
                val bridge = first as Bridge
                activity.webViewModel().runJavascript(bridge.callback, MiscUtils.emptyText(value as Boolean), second as String)
            }
        }
        return Unit
    }
}
