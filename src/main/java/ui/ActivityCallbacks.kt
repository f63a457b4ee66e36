package ui

import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import mok.android.ui.activity.base.BaseActivity
import mok.android.ui.activity.main.MainActivity

/** BaseActivity의 액티비티 결과 콜백과 윈도우 인셋 처리. */
class ActivityCallbacks(@JvmField val activity: BaseActivity) : ActivityResultCallback<ActivityResult>, OnApplyWindowInsetsListener {
    /**
     * The callback fires once. It is cleared after each result, so a later result never reaches
     * an old handler.
     */
    override fun onActivityResult(t: ActivityResult) {
        t.let { activity.resultCallback?.invoke(it) }
        activity.resultCallback = null
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val impl = insets
        // 7: 시스템 바, 8: IME
        val sysBars = impl.getInsets(7)
        val imeVisible = impl.isVisible(8)
        activity.insetsDelegate?.let {
            val main = it as MainActivity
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
