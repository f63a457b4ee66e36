package app.camera

import android.content.Intent
import app.auth.PermissionModel
import app.callback.ActivityResultHandler
import mok.android.ui.activity.codereader.v2.CodeReaderActivityV2
import mok.android.ui.activity.main.MainActivity

/**
 * With the camera permission granted, opens the barcode reader for the page's [siteCode] and
 * [returnType]; the page's [callback] hears whether the reader ended with OK.
 */
class CameraLauncher(
    private val activity: MainActivity,
    private val siteCode: String,
    private val returnType: String,
    private val callback: String,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        if ((value as PermissionModel).isAllGranted) {
            val intent = Intent(activity, CodeReaderActivityV2::class.java)
                .putExtra("siteCode", siteCode)
                .putExtra("returnType", returnType)
            activity.launchForResult(intent, ActivityResultHandler(activity, callback, 0))
        }
        return Unit
    }
}
