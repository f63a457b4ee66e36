/*
 * Toggles a contact row's selection when it is tapped, capping the number of checked contacts at
 * the adapter's limit.
 */
package app.contacts2

import android.view.View
import mok.android.model.ContactsModel

class ContactClickListener(
    val adapter: ContactsAdapter, val model: ContactsModel,
    val holder: ContactViewHolder, val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val adapter = adapter
        val list = adapter.items.filter { it.checkState == true }

        // With limit 3 and 3 checked, tapping an unchecked row gives 4 > 3 and returns; tapping a
        // checked row still passes, so it can be unchecked.
        if (list.size + 1 > adapter.limit && model.checkState != true) return

        adapter.let { adapter ->
            holder.checkBox.also { it.isChecked = !it.isChecked }
            // The model mirrors the checkbox, so rebinding the recycled row restores the same
            // state.
            model.checkState = holder.checkBox.isChecked
            adapter.clickListener?.invoke(model, position)
            adapter.notifyItemChanged(position, model)
        }
    }
}
