/*
 * Kinds 0 and 1 dismiss the dialog before forwarding. Kind 0 forwards to a DialogClickListener,
 * and kind 1 calls a one-argument callback with true. Kind 2 passes the dialog and the button to a
 * two-argument function without dismissing. Other kinds do the same through a nullable callback
 * and do nothing when it is null.
 */
package ui

import android.content.DialogInterface
import mok.android.ui.activity.base.BaseActivity

/** 종류별 다이얼로그 버튼 처리: 닫은 뒤 위임하거나 콜백을 호출한다. */
class DialogClickListener2 : DialogInterface.OnClickListener {
    @JvmField val kind: Int
    @JvmField val target: Any?

    constructor(activity: BaseActivity, l: DialogClickListener) {
        kind = 0
        target = l
    }

    constructor(callback: Function<*>?, kind: Int) {
        this.kind = kind
        target = callback
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                dialog.dismiss()
                (target as DialogClickListener).onClick(dialog, which)
            }
            1 -> {
                dialog.dismiss()
                (target as (Boolean) -> Any?).invoke(true)
            }
            2 -> (target as (Any?, Any?) -> Any?).invoke(dialog, which)
            else -> (target as ((DialogInterface, Int) -> Any?)?)?.invoke(dialog, which)
        }
    }
}
