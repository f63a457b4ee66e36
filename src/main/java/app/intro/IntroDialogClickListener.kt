/*
 * Handles a button press on an intro-screen dialog, choosing the action by the type given at
 * construction. Types 0 and 1 finish only the activity, while 2 and any other value close the
 * whole task and end the process.
 */
package app.intro

import android.content.DialogInterface
import mok.android.ui.activity.intro.IntroActivity
import app.auth.AppStoreUtils
import kotlin.system.exitProcess

class IntroDialogClickListener(val activity: IntroActivity, val type: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                dialog.dismiss()
                activity.finish()
            }

            1 -> {
                dialog.dismiss()
                activity.finish()
            }

            // The store page for this app's own package is launched before finishAffinity and
            // exitProcess end the task.
            2 -> {
                dialog.dismiss()
                AppStoreUtils.openAppStore(activity, activity.packageName)
                activity.finishAffinity()
                exitProcess(0)
            }

            else -> {
                dialog.dismiss()
                activity.finishAffinity()
                exitProcess(0)
            }
        }
    }
}
