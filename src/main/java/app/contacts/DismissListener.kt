package app.contacts

import android.content.DialogInterface

/** A dialog button that only closes its dialog ([kind] tells the dialogs apart). */
class DismissListener(val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
