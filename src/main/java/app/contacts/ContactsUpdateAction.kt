/*
 * Applies values delivered by LiveData to the contacts screen: mode 0 binds a loaded contact array
 * to the list, and any other mode acts on the (JSON, count) pair built by ContactsClickListener.
 * The count picks the outcome: zero shows a dismissible notice, exactly maxCount returns the JSON
 * to the caller at once, and any other count asks for confirmation first.
 */
package app.contacts

import android.content.Intent
import android.app.Activity
import androidx.appcompat.app.AlertDialog
import ui.DialogClickListener
import app.contacts2.ContactsAdapter
import android.util.Log
import mok.android.R
import mok.android.model.ContactsModel
import mok.android.ui.activity.contacts.ContactsActivity

class ContactsUpdateAction(val activity: ContactsActivity, val mode: Int) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        val unit = Unit
        when (mode) {
            0 -> {
                val models = obj as Array<ContactsModel>?
                if (models != null) {
                    val adapter = ContactsAdapter(models, activity.maxCount)
                    // Each item click goes through ContactsFunctionHandler mode 0, which recounts
                    // checked contacts into viewModel.checkedCount; a null array leaves the
                    // current adapter in place.
                    adapter.clickListener = ContactsFunctionHandler(activity, 0)
                    activity.binding.contactsList.adapter = adapter
                }
            }
            else -> {
                val pair = obj as Pair<*, *>
                val json = pair.first as String
                val count = (pair.second as Number).toInt()
                Log.d("msg", "checked contacts : " + count)
                if (count == 0) {
                    val title = activity.getString(R.string.noti_popup_title)
                    val message: String = activity.getString(R.string.contacts_selected_count_zero)
                    val builder = AlertDialog.Builder(activity, R.style.CustomDialogStyle)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(true)
                    builder.setPositiveButton(R.string.button_ok, DismissListener(4))
                    builder.create().show()
                } else if (count == activity.maxCount) {
                    val resultData = Intent()
                    resultData.putExtra("contactsResult", json)
                    activity.setResult(Activity.RESULT_OK, resultData)
                    activity.finish()
                } else {
                    val message: String = activity.getString(R.string.contacts_selected_count, count)
                    val title = activity.getString(R.string.noti_popup_title)
                    val ok = activity.getString(R.string.button_ok)
                    val cancel = activity.getString(R.string.button_cancel)
                    // Confirming hands the JSON to DialogClickListener mode 2; the dialog cannot
                    // be cancelled by back or an outside touch, so one of the two buttons must be
                    // pressed.
                    val confirmListener = DialogClickListener(activity, json, 2)
                    val cancelListener = DismissListener(0)
                    val builder = AlertDialog.Builder(activity, R.style.CustomDialogStyle)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setCancelable(false)
                    builder.setPositiveButton(ok, confirmListener)
                    builder.setNegativeButton(cancel, cancelListener)
                    builder.create().show()
                }
            }
        }
        return unit
    }
}
