// Out of the build: ResultObserver's kind 1 (a VisibilityEvent applied to MainActivity), as the first commit had it; no caller observes with it, and it needs the missing app.layout.VisibilityEvent and MainActivity's visibilityEnabled and applyVisibility.
package app.callback

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.appcompat.app.AlertController
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import app.auth.AppStoreUtils
import app.log.NotificationChannels
import app.common.ObjectUtils
import app.contacts.DismissListener
import app.handlers.DefinitionFactory
import ui.DialogClickListener2
import app.handlers.ChannelFactory
import app.layout.VisibilityEvent
import app.log.BigTextStyle
import app.log.NotificationBuilder
import app.workflow.WorkflowState
import mok.android.R
import mok.android.ui.activity.base.BaseActivity
import mok.android.ui.activity.codereader.v2.CodeReaderActivityV2
import mok.android.ui.activity.main.MainActivity

/**
 * `type` fixes the expected payload and host. 0 expects Triple<Boolean, String, Uri?> with
 * MainActivity, 1 expects VisibilityEvent with MainActivity, and any other value expects
 * WorkflowState? with CodeReaderActivityV2. A mismatch or a null activity throws on the cast.
 */
class ResultObserver(private val activity: BaseActivity?, private val type: Int) : Observer<Any?> {

    /**
     * A fixed id means each new result notification replaces the previous one instead of stacking.
     */
    private val RESULT_NOTI_ID = 9555

    override fun onChanged(t: Any?) {
        when (type) {
            // kind 0 (the download result) and the else kind (the scanner's workflow state) stand in ResultObserver.kt, which is built.
            1 -> {
                val act = activity as MainActivity
                val permit = t as VisibilityEvent

                // The element is shown only when the activity allows it and the event says
                // VISIBLE. Every other case hides it.
                if (act.visibilityEnabled && permit.visibility == View.VISIBLE) {
                    act.applyVisibility(true)
                } else {
                    act.applyVisibility(false)
                }
            }
        }
    }
}
