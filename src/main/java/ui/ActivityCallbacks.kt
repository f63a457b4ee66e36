package ui

import android.view.View
import androidx.activity.result.ActivityResult
import insets.InsetsListener
import insets.InsetsState
import mok.android.ui.activity.base.BaseActivity
import mok.android.ui.activity.main.MainActivity
import results.ResultCallback

/** BaseActivity의 액티비티 결과 콜백과 윈도우 인셋 처리. */
class ActivityCallbacks(@JvmField val activity: BaseActivity) : ResultCallback<ActivityResult>, InsetsListener {
    /**
     * The callback fires once. It is cleared even for a null result, so a later result never
     * reaches an old handler.
     */
    override fun onResult(t: ActivityResult?) {
        t?.let { activity.resultCallback?.invoke(it) }
        activity.resultCallback = null
    }

    override fun onApplyInsets(view: View, insets: InsetsState): InsetsState {
        val impl = insets.impl
        // 7: 시스템 바, 8: IME
        val sysBars = impl.getInsets(7)
        val imeVisible = impl.isVisible(8)
        activity.insetsDelegate?.let {
            val main = it.b as MainActivity
            // The keyboard is reported as shown only when MainActivity's keyboard handling is on
            // and the IME is visible.
            main.setKeyboardShown(main.keyboardHandling && imeVisible)
        }
        val ime = impl.getInsets(8)
        // Bottom padding follows the IME while it is visible, otherwise the system bar.
        val imeBottom = if (imeVisible) ime.bottom else sysBars.bottom
        view.setPadding(sysBars.left, sysBars.top, sysBars.right, imeBottom)
        return insets
    }
}
