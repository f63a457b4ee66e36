package ui

import mok.android.ui.activity.intro.IntroActivity
import app.prefs.PrefsStore
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task

/**
 * Handles the analytics app instance id task for the intro screen. A successful, non-empty result
 * is saved as gaCid, and the shared PrefsStore is created first if needed. Only onFailure resumes
 * the intro, by calling continueIntro with the activity's current introState.
 */
class IntroTaskListener(@JvmField val activity: IntroActivity) : OnCompleteListener<String>, OnFailureListener {
    override fun onFailure(e: Exception) {
        e.message
        activity.continueIntro(activity.introState)
    }

    override fun onComplete(task: Task<String>) {
        // An unsuccessful task does nothing here; the failure path is handled in onFailure.
        if (task.isSuccessful) {
            val csq = task.result as CharSequence?
            if (!csq.isNullOrEmpty()) {
                if (PrefsStore.instance == null) {
                    PrefsStore.instance = PrefsStore(activity)
                }
                val prefs = PrefsStore.instance!!
                prefs.putString("gaCid", task.result as String)
            }
        }
    }
}
